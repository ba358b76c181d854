// Stand-in for Minecraft's DamageSources (intermediary class_8109).
package net.minecraft;

/** net.minecraft.entity.damage.DamageSources: damage sources built from the damage type registry. */
public class class_8109 {
    private final class_2378<class_8110> registry;

    public class_8109(class_5455 registries) {
        this.registry = registries.method_30530(class_7924.field_42534);
    }

    /** The entry of a damage type; registered with a plain definition if the data lacks it. */
    public class_6880<class_8110> entry(class_5321<class_8110> key) {
        return registry.method_46746(key).orElseGet(() ->
                ((class_2370<class_8110>) registry).add(key, new class_8110(key.method_29177().method_12832(), 0.1f)));
    }

    public class_1282 create(class_5321<class_8110> key, class_1297 source, class_1297 attacker) {
        return new class_1282(entry(key), source, attacker);
    }

    /** generic. */
    public class_1282 method_48830() { return create(class_8111.GENERIC, null, null); }
    /** playerAttack(player). */
    public class_1282 method_48802(class_1657 player) { return create(class_8111.PLAYER_ATTACK, player, player); }
    /** mobAttack(mob). */
    public class_1282 method_48812(class_1309 mob) { return create(class_8111.MOB_ATTACK, mob, mob); }
    /** maceSmash(attacker). */
    public class_1282 method_61398(class_1297 attacker) { return create(class_8111.field_52431, attacker, attacker); }
    /** badRespawnPoint(position). */
    public class_1282 method_48808(class_243 pos) { return new class_1282(entry(class_8111.field_42334), pos); }
    public class_1282 explosion(class_1297 source) { return create(class_8111.EXPLOSION, source, source); }
    public class_1282 fall() { return create(class_8111.FALL, null, null); }
}
