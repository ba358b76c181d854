// Stand-in for Minecraft's Enchantments (intermediary class_1893).
package net.minecraft;

/** net.minecraft.enchantment.Enchantments: the keys, and the game's enchantments for a server's registry. */
public final class class_1893 {
    /** BREACH (minecraft:breach). */
    public static final class_5321<class_1887> field_50158 = of("breach");
    /** LUNGE (minecraft:lunge). */
    public static final class_5321<class_1887> field_63420 = of("lunge");
    /** LOYALTY (minecraft:loyalty). */
    public static final class_5321<class_1887> field_9120 = of("loyalty");

    static class_5321<class_1887> of(String id) {
        return class_5321.method_29179(class_7924.field_41265, class_2960.method_60656(id));
    }

    /** Fills a server's enchantment registry with the enchantments used here (name and highest level). */
    public static void bootstrap(class_2378<class_1887> registry) {
        String[] all = {"sharpness=5", "protection=4", "blast_protection=4", "projectile_protection=4", "loyalty=3", "riptide=3",
                "quick_charge=3", "breach=4", "density=5", "lunge=3"};
        for (String e : all) {
            String[] kv = e.split("=");
            ((class_2370<class_1887>) registry).add(of(kv[0]), new class_1887(kv[0], Integer.parseInt(kv[1])));
        }
    }
}
