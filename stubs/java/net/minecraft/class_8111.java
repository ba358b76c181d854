// Stand-in for Minecraft's DamageTypes (intermediary class_8111).
package net.minecraft;

/** net.minecraft.entity.damage.DamageTypes */
public final class class_8111 {
    /** BAD_RESPAWN_POINT (minecraft:bad_respawn_point). */
    public static final class_5321<class_8110> field_42334 = of("bad_respawn_point");
    /** MACE_SMASH (minecraft:mace_smash). */
    public static final class_5321<class_8110> field_52431 = of("mace_smash");

    public static final class_5321<class_8110> GENERIC = of("generic");
    public static final class_5321<class_8110> PLAYER_ATTACK = of("player_attack");
    public static final class_5321<class_8110> MOB_ATTACK = of("mob_attack");
    public static final class_5321<class_8110> EXPLOSION = of("explosion");
    public static final class_5321<class_8110> PLAYER_EXPLOSION = of("player_explosion");
    public static final class_5321<class_8110> ARROW = of("arrow");
    public static final class_5321<class_8110> TRIDENT = of("trident");
    public static final class_5321<class_8110> THROWN = of("thrown");
    public static final class_5321<class_8110> FIREWORKS = of("fireworks");
    public static final class_5321<class_8110> WIND_CHARGE = of("wind_charge");
    public static final class_5321<class_8110> FALL = of("fall");
    public static final class_5321<class_8110> ON_FIRE = of("on_fire");
    public static final class_5321<class_8110> DROWN = of("drown");
    public static final class_5321<class_8110> ENDER_PEARL = of("ender_pearl");

    static class_5321<class_8110> of(String id) {
        return class_5321.method_29179(class_7924.field_42534, class_2960.method_60656(id));
    }
}
