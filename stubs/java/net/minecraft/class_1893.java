// Stand-in for Minecraft's Enchantments (intermediary class_1893).
package net.minecraft;

/** net.minecraft.enchantment.Enchantments */
public final class class_1893 {
    /** BREACH (minecraft:breach). */
    public static final class_5321<class_1887> field_50158 = of("breach");
    /** LUNGE (minecraft:lunge). */
    public static final class_5321<class_1887> field_63420 = of("lunge");
    /** LOYALTY (minecraft:loyalty). */
    public static final class_5321<class_1887> field_9120 = of("loyalty");

    private class_1893() {}

    static class_5321<class_1887> of(String id) {
        return class_5321.method_29179(class_7924.field_41265, class_2960.method_60656(id));
    }
}
