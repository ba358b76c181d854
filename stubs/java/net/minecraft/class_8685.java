// Stand-in for Minecraft's SkinTextures (intermediary class_8685): a skin's body texture and arm model.
package net.minecraft;

/** net.minecraft.client.util.SkinTextures: body (comp_1626) and model (comp_1629). */
public record class_8685(Texture comp_1626, class_7920 comp_1629) {
    /** A texture asset: its path (comp_3627). */
    public record Texture(class_2960 comp_3627) {
    }
}
