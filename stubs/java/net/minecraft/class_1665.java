// Stand-in for Minecraft's PersistentProjectileEntity (intermediary class_1665).
package net.minecraft;

/** net.minecraft.entity.projectile.PersistentProjectileEntity: arrows and tridents; they stick where they land. */
public abstract class class_1665 extends class_1676 {
    /** pickupType. */
    public class_1666 field_7572 = class_1666.field_7592;
    protected boolean critical;
    protected class_1799 stack;
    protected double damage = 2.0;
    public boolean inGround;

    protected class_1665(class_1299<? extends class_1665> type, class_1937 world, class_1309 owner, class_1799 stack,
                         class_1799 weapon) {
        super(type, world, owner);
        this.stack = stack == null ? class_1799.field_8037 : stack.method_7972();
        this.gravity = 0.05f;
        if (owner instanceof class_1657 p && !p.isCreative()) this.field_7572 = class_1666.field_7593;
    }

    /** Stuck in a block it stays put (and goes after a minute). */
    @Override public void tick() {
        if (!inGround) { super.tick(); return; }
        if (++field_6012 > 1200) method_31472();
    }

    /** An arrow hurts by its speed (more when critical) and is gone; a trident hurts by its damage and bounces off. */
    @Override public void onEntityHit(class_1297 target) {
        float dmg = this instanceof class_1685 ? (float) damage : (float) Math.ceil(velocity.method_1033() * damage);
        if (critical) dmg += (float) Math.floor(dmg / 4) + 1;
        target.method_64397((class_3218) world, source(this instanceof class_1685 ? class_8111.TRIDENT : class_8111.ARROW), dmg);
        if (!(this instanceof class_1685 t)) { method_31472(); return; }
        t.dealtDamage = true;
        velocity = velocity.method_18805(-0.01, -0.1, -0.01);
    }

    @Override public void onBlockHit(class_2338 pos) {
        inGround = true;
        velocity = class_243.field_1353;
    }

    /** setCritical. */
    public void method_7439(boolean c) { this.critical = c; }
    /** isCritical. */
    public boolean method_7443() { return critical; }
    /** getItemStack: the item this projectile stands for. */
    public class_1799 method_54759() { return stack.method_7972(); }

    /** net.minecraft.entity.projectile.PersistentProjectileEntity.PickupPermission. */
    public enum class_1666 {
        /** DISALLOWED. */ field_7592,
        /** ALLOWED. */ field_7593
    }
}
