// Stand-in for Minecraft's BlockHitResult (intermediary class_3965).
package net.minecraft;

/** net.minecraft.util.hit.BlockHitResult: where a block was hit, on which face. */
public record class_3965(class_243 pos, class_2350 side, class_2338 blockPos, boolean insideBlock) {
}
