// Stand-in for Minecraft's LoadedEntityModels (intermediary class_5599): model parts by layer.
package net.minecraft;

/** net.minecraft.client.render.entity.model.LoadedEntityModels. */
public class class_5599 {
    /** The part baked for a layer. */
    public class_630 part(class_5601 layer) { return new class_630(layer); }
}
