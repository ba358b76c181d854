// Stand-in for Minecraft's ModelPart (intermediary class_630): the model part baked for a model layer.
package net.minecraft;

/** net.minecraft.client.model.ModelPart. */
public record class_630(class_5601 layer) {
}
