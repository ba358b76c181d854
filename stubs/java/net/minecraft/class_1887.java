// Stand-in for Minecraft's Enchantment (intermediary class_1887).
package net.minecraft;

/** net.minecraft.enchantment.Enchantment: a kind of enchantment with its maximum level. */
public record class_1887(String name, int maxLevel) {
}
