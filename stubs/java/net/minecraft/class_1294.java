// Stand-in for Minecraft's StatusEffects (intermediary class_1294).
package net.minecraft;

/** net.minecraft.entity.effect.StatusEffects */
public final class class_1294 {
    /** RESISTANCE (minecraft:resistance). */
    public static final class_6880<class_1291> field_5907 = register("resistance");
    /** SLOWNESS (minecraft:slowness). */
    public static final class_6880<class_1291> field_5909 = register("slowness");
    /** STRENGTH (minecraft:strength). */
    public static final class_6880<class_1291> field_5910 = register("strength");
    /** HASTE (minecraft:haste). */
    public static final class_6880<class_1291> field_5917 = register("haste");
    /** BLINDNESS (minecraft:blindness). */
    public static final class_6880<class_1291> field_5919 = register("blindness");

    /**
     * Only these eleven effects exist in this stub; the game registers many more.
     */
    public static final class_6880<class_1291> SPEED = register("speed");
    public static final class_6880<class_1291> WEAKNESS = register("weakness");
    public static final class_6880<class_1291> INSTANT_HEALTH = register("instant_health");
    public static final class_6880<class_1291> REGENERATION = register("regeneration");
    public static final class_6880<class_1291> ABSORPTION = register("absorption");
    public static final class_6880<class_1291> FIRE_RESISTANCE = register("fire_resistance");

    static class_6880<class_1291> register(String id) {
        return ((class_2370<class_1291>) class_7923.STATUS_EFFECT).add(
                class_5321.method_29179(class_7924.STATUS_EFFECT, class_2960.method_60656(id)), new class_1291(id));
    }
}
