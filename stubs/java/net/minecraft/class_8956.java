// Stand-in for Minecraft's WindChargeEntity (intermediary class_8956).
package net.minecraft;

/** net.minecraft.entity.projectile.WindChargeEntity: flies straight, bursts on impact and throws entities back. */
public class class_8956 extends class_1676 {
    public class_8956(class_1657 owner, class_1937 world, double x, double y, double z) {
        super(class_1299.WIND_CHARGE, world);
        setOwner(owner);
        method_5808(x, y, z, owner == null ? 0 : owner.method_36454(), owner == null ? 0 : owner.method_36455());
        this.gravity = 0f;
        this.drag = 1f;
    }

    @Override public void onEntityHit(class_1297 target) {
        target.method_64397((class_3218) world, source(class_8111.WIND_CHARGE), 1.0F);
        onBlockHit(null);
    }

    /** The burst: everything within 2 blocks is thrown away from it, the more the closer. */
    @Override public void onBlockHit(class_2338 pos) {
        method_31472();
        for (class_1297 e : world.method_8335(this, method_5829().method_1014(2.5))) {
            class_243 d = e.method_73189().method_1031(0, e.method_17682() / 2, 0).method_1020(method_73189());
            double k = 1 - d.method_1033() / 2.5;
            if (!(e instanceof class_1309) || k <= 0) continue;
            e.method_18799(e.method_18798().method_1019(d.method_1029().method_1031(0, 0.5, 0).method_1021(k * 1.2)));
            e.field_6017 = 0;
            e.field_64356 = true;
        }
    }
}
