/*
 * Turns Kit definitions into item stacks and loads them into a player's inventory. stack resolves
 * an item id, then applies potion contents, a clamped count, enchantments parsed from text,
 * per-star entries and wear damage. givePlayer clears the inventory and sends each stack either to
 * an equipment slot found by equipSlot or to a numbered slot. It fills slot 8 if the kit leaves it
 * empty, then selects slot 0 and pushes the changes to the client.
 */
package de.jalreto.pvptrainer.session;

import de.jalreto.pvptrainer.PvpTrainer;
import de.jalreto.pvptrainer.paths.Kit;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1304;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_1887;
import net.minecraft.class_2378;
import net.minecraft.class_2735;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9283;
import net.minecraft.class_9284;
import net.minecraft.class_9334;

/** Materializes kit definitions into item stacks and player inventories. */
public final class KitItems {

    private KitItems() {}

    public static class_1792 item(String id) {
        return class_7923.field_41178.method_63535(class_2960.method_60654(id));
    }

    public static class_1799 stack(class_3218 level, Kit.Item kitItem) {
        class_1792 item = item(kitItem.id());
        // An unknown id resolves to this item, and the empty stack returned leaves the kit slot
        // empty.
        if (item == class_1802.field_8162) {
            PvpTrainer.LOGGER.warn("[PvPTrainer] unknown kit item {}", kitItem.id());
            return class_1799.field_8037;
        }
        class_1799 stack;
        if (kitItem.potion() != null) {
            Optional<class_6880.class_6883<class_1842>> holder =
                    class_7923.field_41179.method_10223(class_2960.method_60656(kitItem.potion()));
            // An unknown potion id quietly yields a plain stack of the item.
            stack = holder.isPresent() ? class_1844.method_57400(item, holder.get()) : new class_1799(item);
        } else {
            stack = new class_1799(item);
        }
        // Clamped to 1..max stack size: a count of 64 on an item with max 16 gives 16, and 0 gives
        // 1.
        stack.method_7939(Math.max(1, Math.min(kitItem.count(), stack.method_7914())));
        if (kitItem.enchants() != null) {
            class_2378<class_1887> reg = level.method_30349().method_30530(class_7924.field_41265);
            // Comma-separated id=level pairs; "x=3, y" gives x at level 3 and y at level 1. A
            // non-numeric level throws from parseInt, while unknown ids are logged and skipped.
            for (String part : kitItem.enchants().split(",")) {
                String[] kv = part.trim().split("=");
                class_5321<class_1887> key = class_5321.method_29179(class_7924.field_41265,
                        class_2960.method_60656(kv[0]));
                int lvl = kv.length > 1 ? Integer.parseInt(kv[1]) : 1;
                reg.method_46746(key).ifPresentOrElse(
                        ench -> stack.method_7978(ench, lvl),
                        () -> PvpTrainer.LOGGER.warn("[PvPTrainer] unknown enchantment {}", kv[0]));
            }
        }
        if (kitItem.stars() > 0) {
            List<class_9283> ex = new ArrayList<>();
            // Adds one identical entry, with the same two colors, per star.
            for (int i = 0; i < kitItem.stars(); i++) {
                ex.add(new class_9283(class_9283.class_1782.field_7976, IntList.of(0xE8413A, 0xF2B33D),
                        IntList.of(), false, false));
            }
            stack.method_57379(class_9334.field_49616, new class_9284(1, ex));
        }
        if (kitItem.wear() > 0 && stack.method_7963()) {
            // Damage is round(max × wear), capped at max - 1 so at least one point remains. With
            // max 250, wear 0.5 gives 125 and wear 1.0 gives 249.
            stack.method_7974(Math.min(stack.method_7936() - 1, Math.round(stack.method_7936() * kitItem.wear())));
        }
        return stack;
    }

    /**
     * Any other text gives null, which givePlayer treats as a numeric slot index.
     */
    public static class_1304 equipSlot(String slot) {
        return switch (slot) {
            case "head" -> class_1304.field_6169;
            case "chest" -> class_1304.field_6174;
            case "legs" -> class_1304.field_6172;
            case "feet" -> class_1304.field_6166;
            case "offhand" -> class_1304.field_6171;
            default -> null;
        };
    }

    public static void givePlayer(class_3222 player, Kit kit) {
        class_3218 level = player.method_51469();
        class_1661 inv = player.method_31548();
        inv.method_5448();
        // slot 8 gets a default stack unless the kit fills it
        boolean slot8 = false;
        for (Kit.Item kitItem : kit.items()) {
            class_1799 stack = stack(level, kitItem);
            class_1304 equip = equipSlot(kitItem.slot());
            if (equip != null) {
                player.method_5673(equip, stack);
                continue;
            }
            // Slots that are not equipment must be integers; any other text throws
            // NumberFormatException.
            int i = Integer.parseInt(kitItem.slot());
            if (i == 8) {
                slot8 = true;
            }
            inv.method_5447(i, stack);
        }
        if (!slot8) {
            // A stack of 8 of a fixed item fills slot 8 when the kit leaves it out.
            inv.method_5447(8, new class_1799(class_1802.field_8176, 8));
        }
        // Selects hotbar slot 0 on the server, sends the matching packet so the client agrees,
        // then flushes the inventory changes.
        inv.method_61496(0);
        player.field_13987.method_14364(new class_2735(0));
        player.field_7512.method_7623();
    }
}
