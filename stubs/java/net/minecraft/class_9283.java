// Stand-in for Minecraft's FireworkExplosionComponent (intermediary class_9283).
package net.minecraft;

import it.unimi.dsi.fastutil.ints.IntList;

/** net.minecraft.component.type.FireworkExplosionComponent: one firework star. */
public record class_9283(class_1782 shape, IntList colors, IntList fadeColors, boolean hasTrail, boolean hasTwinkle) {
    /** net.minecraft.component.type.FireworkExplosionComponent.Type. */
    public enum class_1782 {
        /** SMALL_BALL. */ field_7976,
        /** LARGE_BALL. */ field_7977,
        /** STAR. */ field_7973,
        /** CREEPER. */ field_7974,
        /** BURST. */ field_7970
    }
}
