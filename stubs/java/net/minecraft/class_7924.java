// Stand-in for Minecraft's RegistryKeys (intermediary class_7924).
package net.minecraft;

/** net.minecraft.registry.RegistryKeys: the keys of the registries the code uses. */
public final class class_7924 {
    private static <T> class_5321<class_2378<T>> of(String id) {
        return class_5321.ofRegistry(class_2960.method_60656(id));
    }

    /** WORLD. */
    public static final class_5321<class_2378<class_1937>> field_41223 = of("dimension");
    /** ENCHANTMENT. */
    public static final class_5321<class_2378<class_1887>> field_41265 = of("enchantment");
    /** ENTITY_TYPE. */
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = of("entity_type");
    /** DAMAGE_TYPE. */
    public static final class_5321<class_2378<class_8110>> field_42534 = of("damage_type");
    public static final class_5321<class_2378<class_1792>> ITEM = of("item");
    public static final class_5321<class_2378<class_1842>> POTION = of("potion");
    public static final class_5321<class_2378<class_2248>> BLOCK = of("block");
    public static final class_5321<class_2378<class_1291>> STATUS_EFFECT = of("mob_effect");
    public static final class_5321<class_2378<class_3414>> SOUND_EVENT = of("sound_event");
    public static final class_5321<class_2378<class_1320>> ATTRIBUTE = of("attribute");
    public static final class_5321<class_2378<class_5363>> DIMENSION = of("dimension");
    public static final class_5321<class_2378<class_2394>> PARTICLE_TYPE = of("particle_type");
}
