// Stand-in for Minecraft's TridentEntity (intermediary class_1685).
package net.minecraft;

/** net.minecraft.entity.projectile.TridentEntity: a thrown trident (8 damage; loyalty brings it back). */
public class class_1685 extends class_1665 {
    public boolean dealtDamage;

    public class_1685(class_1937 world, class_1309 owner, class_1799 stack) {
        super(class_1299.TRIDENT, world, owner, stack, null);
        this.damage = 8.0;
    }

    @Override protected boolean canHit(class_1297 e) { return !dealtDamage; }

    /** With loyalty, once it hit or landed it flies back to its owner and into a player's inventory. */
    @Override public void tick() {
        int loyalty = stack.enchantmentLevel("loyalty");
        if (loyalty == 0 || !(dealtDamage || inGround) || owner == null || !owner.method_5805() || owner.method_73183() != world) {
            super.tick();
            return;
        }
        field_6012++;
        inGround = false;
        class_243 d = owner.method_33571().method_1020(method_73189());
        if (d.method_1033() < 1.5) {
            if (owner instanceof class_1657 p && !p.isCreative()) p.method_31548().method_7394(stack.method_7972());
            method_31472();
            return;
        }
        velocity = d.method_1029().method_1021(Math.min(d.method_1033(), 0.3 + 0.15 * loyalty));
        setPosition(x + velocity.field_1352, y + velocity.field_1351, z + velocity.field_1350);
    }
}
