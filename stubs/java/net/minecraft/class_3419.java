// Stand-in for Minecraft's SoundCategory (intermediary class_3419).
package net.minecraft;

/** net.minecraft.sound.SoundCategory. */
public enum class_3419 {
    /** BLOCKS. */ field_15245,
    /** NEUTRAL. */ field_15254,
    /** PLAYERS. */ field_15248
}
