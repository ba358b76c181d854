// Stand-in for Minecraft's ProjectileEntity (intermediary class_1676).
package net.minecraft;

/** net.minecraft.entity.projectile.ProjectileEntity: a flying entity with an owner. */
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
    public float getGravity() { return gravity; }
    public float getDrag() { return drag; }

    /** setVelocity(x, y, z, speed, divergence): the direction normalized and scaled to speed. */
    public void method_7485(double dx, double dy, double dz, float speed, float divergence) {
        class_243 v = new class_243(dx, dy, dz).method_1029().method_1021(speed);
        method_18799(v);
        double h = v.method_37267();
        method_36456((float) (class_3532.method_15349(v.field_1352, v.field_1350) * 180.0 / Math.PI));
        method_36457((float) (class_3532.method_15349(v.field_1351, h) * 180.0 / Math.PI));
        this.prevYaw = yaw;
        this.prevPitch = pitch;
    }

    /** setVelocity(shooter, pitch, yaw, roll, speed, divergence): along the given look direction. */
    public void setVelocity(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        class_243 dir = class_1297.getRotationVector(pitch + roll, yaw);
        method_7485(dir.field_1352, dir.field_1351, dir.field_1350, speed, divergence);
    }

    /** What happens when this projectile hits an entity (the game calls it); discards by default. */
    public void onEntityHit(class_1297 target) { method_31472(); }

    /** What happens when this projectile hits a block; discards by default. */
    public void onBlockHit(class_2338 pos) { method_31472(); }
}
