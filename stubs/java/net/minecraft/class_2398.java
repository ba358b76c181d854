// Stand-in for Minecraft's ParticleTypes (intermediary class_2398).
package net.minecraft;

/** net.minecraft.particle.ParticleTypes */
public final class class_2398 {
    /** HEART (minecraft:heart). */
    public static final class_2400 field_11201 = register("heart");
    /** POOF (minecraft:poof). */
    public static final class_2400 field_11203 = register("poof");
    /** CRIT (minecraft:crit). */
    public static final class_2400 field_11205 = register("crit");
    /** END_ROD (minecraft:end_rod). */
    public static final class_2400 field_11207 = register("end_rod");
    /** ENCHANTED_HIT (minecraft:enchanted_hit). */
    public static final class_2400 field_11208 = register("enchanted_hit");
    /** TOTEM_OF_UNDYING (minecraft:totem_of_undying). */
    public static final class_2400 field_11220 = register("totem_of_undying");
    /** SWEEP_ATTACK (minecraft:sweep_attack). */
    public static final class_2400 field_11227 = register("sweep_attack");
    /** BUBBLE (minecraft:bubble). */
    public static final class_2400 field_11247 = register("bubble");
    /** WITCH (minecraft:witch). */
    public static final class_2400 field_11249 = register("witch");
    /** GLOW (minecraft:glow). */
    public static final class_2400 field_28479 = register("glow");
    /** ELECTRIC_SPARK (minecraft:electric_spark). */
    public static final class_2400 field_29644 = register("electric_spark");
    /** GUST_EMITTER_SMALL (minecraft:gust_emitter_small). */
    public static final class_2400 field_49139 = register("gust_emitter_small");

    static class_2400 register(String id) {
        // Unlike Minecraft's SimpleParticleType, which takes an always-show flag and holds no id,
        // this stub's type is a record that carries its own identifier.
        class_2400 type = new class_2400(class_2960.method_60656(id));
        return class_2378.method_39197(class_7923.PARTICLE_TYPE,
                class_5321.method_29179(class_7924.PARTICLE_TYPE, class_2960.method_60656(id)), type);
    }
}
