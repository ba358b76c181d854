// Stand-in for Minecraft's EggEntity (intermediary class_1681).
package net.minecraft;

/** net.minecraft.entity.projectile.thrown.EggEntity: a thrown egg. */
public class class_1681 extends class_1676 {
    public class_1681(class_1937 world, class_1309 owner, class_1799 stack) {
        super(class_1299.EGG, world, owner);
    }

    /** A hit does no damage, but it is a hit (knockback, the hurt reaction). */
    @Override public void onEntityHit(class_1297 target) {
        target.method_64397((class_3218) world, source(class_8111.THROWN), 0);
        method_31472();
    }
}
