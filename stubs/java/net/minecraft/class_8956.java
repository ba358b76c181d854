// Stand-in for Minecraft's WindChargeEntity (intermediary class_8956).
package net.minecraft;

/** net.minecraft.entity.projectile.WindChargeEntity: bursts on impact and knocks entities back. */
public class class_8956 extends class_1676 {
    public class_8956(class_1657 owner, class_1937 world, double x, double y, double z) {
        super(class_1299.WIND_CHARGE, world);
        setOwner(owner);
        method_5808(x, y, z, owner == null ? 0 : owner.method_36454(), owner == null ? 0 : owner.method_36455());
        this.gravity = 0f;
        this.drag = 1f;
    }
}
