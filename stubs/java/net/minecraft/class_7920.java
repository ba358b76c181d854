// Stand-in for Minecraft's skin model type (intermediary class_7920): slim or wide arms.
package net.minecraft;

/** net.minecraft.client.util.SkinTextures.Model. */
public enum class_7920 {
    /** SLIM. */ field_41122,
    WIDE
}
