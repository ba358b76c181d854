// Stand-in for Minecraft's Potions (intermediary class_1847).
package net.minecraft;

/** net.minecraft.potion.Potions */
public final class class_1847 {
    /** STRENGTH (minecraft:strength). */
    public static final class_6880<class_1842> field_8978 = register("strength");
    /** STRONG_HEALING (minecraft:strong_healing). */
    public static final class_6880<class_1842> field_8980 = register("strong_healing");
    /** SWIFTNESS (minecraft:swiftness). */
    public static final class_6880<class_1842> field_9005 = register("swiftness");

    static class_6880<class_1842> register(String id) {
        // Unlike the game's Potion, which is given its effects here, this one gets only its id and
        // derives effects from it.
        return ((class_2370<class_1842>) class_7923.field_41179).add(
                class_5321.method_29179(class_7924.POTION, class_2960.method_60656(id)), new class_1842(id));
    }
}
