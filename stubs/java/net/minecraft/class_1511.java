// Stand-in for Minecraft's EndCrystalEntity (intermediary class_1511).
package net.minecraft;

/** net.minecraft.entity.decoration.EndCrystalEntity: explodes (power 6) when damaged. */
public class class_1511 extends class_1297 {
    public class_1511(class_1937 world, double x, double y, double z) {
        super(class_1299.END_CRYSTAL, world);
        method_5808(x, y, z, 0, 0);
    }

    /** setShowBottom. */
    public void method_6839(boolean b) { }

    /** damage: any damage makes it explode where it stands. */
    @Override public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (method_31481()) return false;
        method_31472();
        class_1297 attacker = source.method_5529();
        world.method_55117(this, world.method_48963().create(class_8111.PLAYER_EXPLOSION, this, attacker), null,
                method_23317(), method_23318(), method_23321(), 6.0F, false, class_1937.class_7867.field_40889);
        return true;
    }
}
