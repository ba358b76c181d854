// Stand-in for Minecraft's DamageSource (intermediary class_1282).
package net.minecraft;

/** net.minecraft.entity.damage.DamageSource: a damage type with its direct source and attacker. */
public class class_1282 {
    private final class_6880<class_8110> type;
    private final class_1297 source;
    private final class_1297 attacker;
    private final class_243 position;

    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker, class_243 position) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
        this.position = position;
    }

    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker) { this(type, source, attacker, null); }

    public class_1282(class_6880<class_8110> type, class_1297 attacker) { this(type, attacker, attacker); }

    public class_1282(class_6880<class_8110> type, class_243 position) { this(type, null, null, position); }

    public class_8110 getType() { return type.comp_349(); }
    /** getSource: the direct source (the projectile, or the attacker itself). */
    public class_1297 method_5526() { return source; }
    /** getAttacker. */
    public class_1297 method_5529() { return attacker; }
    public class_243 getPosition() { return position != null ? position : source != null ? source.method_73189() : null; }
    /** isIn(tag). */
    public boolean method_48789(class_6862<class_8110> tag) { return class_8103.holds(tag, type); }
    /** isOf(key). */
    public boolean method_49708(class_5321<class_8110> key) { return type.matchesKey(key); }

    @Override public String toString() {
        // This shows the registry id of the type, where the game shows the type's message id.
        return "DamageSource (" + type.method_40230().map(k -> k.method_29177().toString()).orElse("?") + ")";
    }
}
