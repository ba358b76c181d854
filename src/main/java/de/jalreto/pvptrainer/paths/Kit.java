/*
 * Holds an immutable list of slot-tagged item stacks, filled through the fluent Builder and frozen
 * by build. Builder calls append Items in call order, adding the "minecraft:" namespace to bare
 * ids. Lookups then scan that list: at finds a stack by slot, and count and has match by full id.
 */
package de.jalreto.pvptrainer.paths;

import java.util.ArrayList;
import java.util.List;

/**
 * A compact, declarative loadout.
 */
public record Kit(List<Item> items) {

    /** One stack in a named slot. */
    public record Item(String slot, String id, int count, String enchants, String potion, float wear, int stars) {

        /**
         * Compares the full namespaced id, so callers pass "minecraft:bow", not "bow"; only the
         * builder adds the prefix.
         */
        public boolean is(String itemId) {
            return id.equals(itemId);
        }
    }

    public static final Kit NONE = new Kit(List.of());

    public static Builder of() {
        return new Builder();
    }

    /**
     * Returns the first stack in list order, so a later put to the same slot is shadowed; returns
     * null when the slot is empty.
     */
    public Item at(String slot) {
        for (Item i : items) {
            if (i.slot().equals(slot)) {
                return i;
            }
        }
        return null;
    }

    /** Sum of a single item across all stacks. */
    public int count(String itemId) {
        int n = 0;
        for (Item i : items) {
            if (i.is(itemId)) {
                // Adds the raw counts of every matching stack, e.g. two arrow stacks of 32 and 16
                // give 48.
                n += i.count();
            }
        }
        return n;
    }

    public boolean has(String itemId) {
        return count(itemId) > 0;
    }

    public static final class Builder {

        private final List<Item> list = new ArrayList<>();

        private static String mc(String id) {
            // "bow" becomes "minecraft:bow", while "mod:thing" already has a namespace and is kept
            // as is.
            return id.contains(":") ? id : "minecraft:" + id;
        }

        public Builder put(String slot, String id) {
            return put(slot, id, 1);
        }

        public Builder put(String slot, String id, int count) {
            list.add(new Item(slot, mc(id), count, null, null, 0F, 0));
            return this;
        }

        public Builder ench(String slot, String id, String enchants) {
            list.add(new Item(slot, mc(id), 1, enchants, null, 0F, 0));
            return this;
        }

        public Builder potion(String slot, String type, String potion, int count) {
            list.add(new Item(slot, mc(type), count, null, potion, 0F, 0));
            return this;
        }

        public Builder fireworks(String slot, int count, int stars) {
            list.add(new Item(slot, "minecraft:firework_rocket", count, null, null, 0F, stars));
            return this;
        }

        /** A full armour set in one call: {@code armor("iron")}. */
        public Builder armor(String material) {
            return armor(material, null, 0F);
        }

        public Builder armor(String material, String enchants, float wear) {
            // Both arrays are index-aligned, so armor("iron") puts iron_helmet in head through
            // iron_boots in feet.
            String[] slots = {"head", "chest", "legs", "feet"};
            String[] parts = {"_helmet", "_chestplate", "_leggings", "_boots"};
            for (int i = 0; i < 4; i++) {
                list.add(new Item(slots[i], mc(material + parts[i]), 1, enchants, null, wear, 0));
            }
            return this;
        }

        public Kit build() {
            // Snapshots the list, so later builder calls never change a Kit that is already built.
            return new Kit(List.copyOf(list));
        }
    }
}
