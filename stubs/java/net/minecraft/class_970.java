// Stand-in for Minecraft's ArmorFeatureRenderer (intermediary class_970): the armour layer of a biped
// renderer (nothing is drawn).
package net.minecraft;

/** net.minecraft.client.render.entity.feature.ArmorFeatureRenderer. */
public class class_970 {
    public class_970(class_909<?, ?, ?> context, class_11677<? extends class_572> models, class_10197 equipment) {
    }
}
