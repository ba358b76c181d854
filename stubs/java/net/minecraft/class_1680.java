// Stand-in for Minecraft's SnowballEntity (intermediary class_1680).
package net.minecraft;

/** net.minecraft.entity.projectile.thrown.SnowballEntity: a thrown snowball. */
public class class_1680 extends class_1676 {
    public class_1680(class_1937 world, class_1309 owner, class_1799 stack) {
        super(class_1299.SNOWBALL, world, owner);
    }

    /** A hit does no damage, but it is a hit (knockback, the hurt reaction). */
    @Override public void onEntityHit(class_1297 target) {
        target.method_64397((class_3218) world, source(class_8111.THROWN), 0);
        method_31472();
    }
}
