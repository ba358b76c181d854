// Stand-in for Minecraft's ProjectileEntity (intermediary class_1676).
package net.minecraft;

/**
 * net.minecraft.entity.projectile.ProjectileEntity: flies by its velocity with gravity and drag;
 * the first entity box on its path (its owner only after a few ticks) or a solid block stops it.
 */
public abstract class class_1676 extends class_1297 {
    protected class_1297 owner;
    protected float gravity = 0.03f;
    protected float drag = 0.99f;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    /** Starts at the shooter's eyes, slightly lowered, facing where it looks. */
    protected class_1676(class_1299<? extends class_1676> type, class_1937 world, class_1297 owner) {
        this(type, world);
        setOwner(owner);
        if (owner != null) {
            method_5808(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321(), owner.method_36454(), owner.method_36455());
        }
    }

    /** getOwner. */
    public class_1297 method_24921() { return owner; }
    public void setOwner(class_1297 owner) { this.owner = owner; }

    /** setVelocity(x, y, z, speed, divergence): the direction normalized and scaled to speed. */
    public void method_7485(double dx, double dy, double dz, float speed, float divergence) {
        class_243 v = new class_243(dx, dy, dz).method_1029().method_1021(speed);
        method_18799(v);
        double h = v.method_37267();
        method_36456((float) (class_3532.method_15349(v.field_1352, v.field_1350) * 180.0 / Math.PI));
        method_36457((float) (class_3532.method_15349(v.field_1351, h) * 180.0 / Math.PI));
    }

    /** setVelocity(shooter, pitch, yaw, roll, speed, divergence): along the given look direction. */
    public void setVelocity(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        class_243 dir = class_1297.getRotationVector(pitch + roll, yaw);
        method_7485(dir.field_1352, dir.field_1351, dir.field_1350, speed, divergence);
    }

    /** The source of this projectile's damage: its type, itself as the direct source, the owner as attacker. */
    protected class_1282 source(class_5321<class_8110> type) { return method_48923().create(type, this, owner); }

    /** Flight: an entity on the path is hit, else the move stops at a block; then drag and gravity. */
    @Override public void tick() {
        super.tick();
        if (removed || !(world instanceof class_3218 sw)) return;
        class_243 from = method_73189(), to = from.method_1019(velocity);
        class_1297 hit = null;
        double best = Double.MAX_VALUE;
        for (class_1297 e : sw.method_8333(this, method_5829().stretch(velocity.field_1352, velocity.field_1351, velocity.field_1350)
                .method_1014(1), e -> (e instanceof class_1309 l && l.method_5805() || e instanceof class_1511)
                && !(e instanceof class_1657 p && p.isSpectator()) && (e != owner || field_6012 > 5) && canHit(e))) {
            var at = e.method_5829().method_1014(0.3).method_992(from, to);
            if (at.isPresent() && at.get().method_1025(from) < best) { best = at.get().method_1025(from); hit = e; }
        }
        if (hit != null) {
            setPosition(from.field_1352 + velocity.field_1352 * 0.5, from.field_1351 + velocity.field_1351 * 0.5, from.field_1350 + velocity.field_1350 * 0.5);
            onEntityHit(hit);
            return;
        }
        class_243 v = velocity;
        move(v);
        if (!velocity.equals(v)) { onBlockHit(class_2338.method_49637(to.field_1352, to.field_1351, to.field_1350)); return; }
        velocity = velocity.method_1021(drag).method_1031(0, -gravity, 0);
    }

    /** Whether this projectile may still hit that entity. */
    protected boolean canHit(class_1297 e) { return true; }

    /** Hitting an entity; discards by default. */
    public void onEntityHit(class_1297 target) { method_31472(); }

    /** Hitting a block; discards by default. */
    public void onBlockHit(class_2338 pos) { method_31472(); }
}
