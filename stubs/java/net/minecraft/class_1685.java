// Stand-in for Minecraft's TridentEntity (intermediary class_1685).
package net.minecraft;

/** net.minecraft.entity.projectile.TridentEntity: a thrown trident (8 damage; loyalty brings it back). */
public class class_1685 extends class_1665 {
    public boolean dealtDamage;
    public int returnTimer;

    public class_1685(class_1937 world, class_1309 owner, class_1799 stack) {
        super(class_1299.TRIDENT, world, owner, stack, null);
        this.damage = 8.0;
    }
}
