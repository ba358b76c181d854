// Stand-in for Minecraft's EnderPearlEntity (intermediary class_1684).
package net.minecraft;

/** net.minecraft.entity.projectile.thrown.EnderPearlEntity: a thrown ender pearl; it teleports its owner where it lands. */
public class class_1684 extends class_1676 {
    public class_1684(class_1937 world, class_1309 owner, class_1799 stack) {
        super(class_1299.ENDER_PEARL, world, owner);
    }

    @Override public void onEntityHit(class_1297 target) {
        target.method_64397((class_3218) world, source(class_8111.THROWN), 0);
        onBlockHit(null);
    }

    /** Where it lands its owner arrives, taking 5 damage. */
    @Override public void onBlockHit(class_2338 pos) {
        method_31472();
        if (owner instanceof class_1309 o && o.method_5805() && o.method_73183() == world) {
            o.method_48105((class_3218) world, x, y, z, java.util.Set.of(), o.method_36454(), o.method_36455(), false);
            o.method_64397((class_3218) world, method_48923().create(class_8111.ENDER_PEARL, this, owner), 5.0F);
        }
    }
}
