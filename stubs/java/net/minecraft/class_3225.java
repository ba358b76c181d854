// Stand-in for Minecraft's ServerPlayerInteractionManager (intermediary class_3225).
package net.minecraft;

/**
 * net.minecraft.server.network.ServerPlayerInteractionManager: what using an item does, on a block
 * (place blocks where no one stands, end crystals on top of obsidian, pour water, charge or set off
 * a respawn anchor) or in the air.
 */
public class class_3225 {
    /**
     * The player argument is ignored in this stub, unlike the game's manager, which keeps the
     * player it acts for.
     */
    public class_3225(class_3222 player) { }

    /** interactItem(player, world, stack, hand). */
    public class_1269 method_14256(class_3222 p, class_1937 world, class_1799 stack, class_1268 hand) {
        return !stack.method_7960() && stack.method_7909().use(world, p, hand) ? class_1269.field_5812 : class_1269.field_5811;
    }

    /** interactBlock(player, world, stack, hand, hit). */
    public class_1269 method_14262(class_3222 p, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        class_2338 on = hit.blockPos(), at = on.offset(hit.side());
        class_2680 state = world.method_8320(on);
        if (state.method_27852(class_2246.field_23152)) {
            int charges = state.get(class_4969.field_23153) == null ? 0 : state.get(class_4969.field_23153);
            if (stack.method_7909().id().method_12832().equals("glowstone") && charges < 4) {
                world.method_8501(on, state.method_11657(class_4969.field_23153, charges + 1));
                return consumed(p, stack);
            }
            // A charged anchor explodes here in any dimension; in the game an anchor explodes only
            // outside the Nether and sets the respawn point in the Nether.
            if (charges == 0 || !(world instanceof class_3218 sw)) return class_1269.field_5811;
            world.method_8650(on, false);
            class_243 c = on.method_46558();
            sw.method_55117(null, world.method_48963().method_48808(c), null, c.field_1352, c.field_1351, c.field_1350, 5.0F, true,
                    class_1937.class_7867.field_40889);
            return class_1269.field_5812;
        }
        String item = stack.method_7909().id().method_12832();
        if (item.equals("end_crystal")) {
            at = on.method_10084();
            class_238 space = new class_238(at.method_10263(), at.method_10264(), at.method_10260(), at.method_10263() + 1,
                    at.method_10264() + 2, at.method_10260() + 1);
            if (!(state.method_27852(class_2246.field_10540) || state.method_27852(class_2246.field_9987))
                    || !world.method_22347(at) || !world.method_22347(at.method_10084()) || !world.method_8335(null, space).isEmpty())
                return class_1269.field_5811;
            world.method_8649(new class_1511(world, at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5));
            return consumed(p, stack);
        }
        class_2248 block = item.equals("water_bucket") ? class_2246.field_10382 : class_7923.BLOCK.method_63535(stack.method_7909().id());
        if (block == class_2246.field_10124 || !world.method_22347(at) || class_1297.solid(block.method_9564()) && !world.method_8333(null, new class_238(at.method_10263(),
                at.method_10264(), at.method_10260(), at.method_10263() + 1, at.method_10264() + 1, at.method_10260() + 1),
                e -> e instanceof class_1309).isEmpty()) return class_1269.field_5811;
        world.method_8501(at, block.method_9564());
        return consumed(p, stack);
    }

    private static class_1269 consumed(class_3222 p, class_1799 stack) {
        if (!p.isCreative()) stack.decrement(1);
        return class_1269.field_5812;
    }
}
