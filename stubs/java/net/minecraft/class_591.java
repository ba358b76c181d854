// Stand-in for Minecraft's PlayerEntityModel (intermediary class_591): a biped with wide or slim arms.
package net.minecraft;

/** net.minecraft.client.render.entity.model.PlayerEntityModel. */
public class class_591 extends class_572 {
    public class_591(class_630 root, boolean slim) {
        super(root);
    }
}
