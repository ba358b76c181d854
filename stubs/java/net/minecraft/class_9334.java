// Stand-in for Minecraft's DataComponentTypes (intermediary class_9334).
package net.minecraft;

import java.util.Map;

/** net.minecraft.component.DataComponentTypes: the item stack components the code uses. */
public final class class_9334 {
    private static <T> class_9331<T> of(String id) { return new class_9331<>(class_2960.method_60656(id)); }

    /** FIREWORKS. */
    public static final class_9331<class_9284> field_49616 = of("fireworks");
    /** CUSTOM_NAME. */
    public static final class_9331<class_2561> field_49631 = of("custom_name");
    /** POTION_CONTENTS. */
    public static final class_9331<class_1844> field_49651 = of("potion_contents");
    /** PIERCING_WEAPON. */
    public static final class_9331<class_12125> field_63631 = of("piercing_weapon");
    /** CHARGED_PROJECTILES (what a loaded crossbow holds). */
    public static final class_9331<class_1799> CHARGED_PROJECTILES = of("charged_projectiles");
    /** DAMAGE (the stack's wear). */
    public static final class_9331<Integer> DAMAGE = of("damage");
    /** ENCHANTMENTS (enchantment entry to level). */
    public static final class_9331<Map<class_6880<class_1887>, Integer>> ENCHANTMENTS = of("enchantments");
}
