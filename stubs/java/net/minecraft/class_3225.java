// Stand-in for Minecraft's ServerPlayerInteractionManager (intermediary class_3225).
package net.minecraft;

/** net.minecraft.server.network.ServerPlayerInteractionManager: a player's block interactions. */
public class class_3225 {
    private final class_3222 player;

    /** What using an item on a block does; the game installs the real rules. */
    public static volatile BlockUse blockUse = (p, w, s, h, hit) -> class_1269.field_5811;

    public class_3225(class_3222 player) { this.player = player; }

    public class_3222 getPlayer() { return player; }

    /** interactBlock(player, world, stack, hand, hit). */
    public class_1269 method_14262(class_3222 p, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        return blockUse.use(p, world, stack, hand, hit);
    }

    /** The rules of using an item on a block. */
    @FunctionalInterface
    public interface BlockUse {
        class_1269 use(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit);
    }
}
