// Stand-in for Minecraft's EntityAttributes (intermediary class_5134).
package net.minecraft;

/** net.minecraft.entity.attribute.EntityAttributes */
public final class class_5134 {
    /** MAX_HEALTH (minecraft:max_health). */
    public static final class_6880<class_1320> field_23716 = register("max_health");
    /** FOLLOW_RANGE (minecraft:follow_range). */
    public static final class_6880<class_1320> field_23717 = register("follow_range");
    /** MOVEMENT_SPEED (minecraft:movement_speed). */
    public static final class_6880<class_1320> field_23719 = register("movement_speed");
    /** ATTACK_DAMAGE (minecraft:attack_damage). */
    public static final class_6880<class_1320> field_23721 = register("attack_damage");
    /** ATTACK_SPEED (minecraft:attack_speed). */
    public static final class_6880<class_1320> field_23723 = register("attack_speed");

    static class_6880<class_1320> register(String id) {
        // These defaults match Minecraft's, but the minimum and maximum that Minecraft clamps each
        // attribute to are not given here.
        double def = switch (id) { case "max_health" -> 20; case "movement_speed" -> 0.7; case "attack_damage" -> 2;
            case "attack_speed" -> 4; case "follow_range" -> 32; default -> 0; };
        return ((class_2370<class_1320>) class_7923.ATTRIBUTE).add(
                class_5321.method_29179(class_7924.ATTRIBUTE, class_2960.method_60656(id)), new class_1320(id, def));
    }
}
