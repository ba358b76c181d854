// Stand-in for Minecraft's FishingBobberEntity (intermediary class_1536).
package net.minecraft;

/** net.minecraft.entity.projectile.FishingBobberEntity: a rod's bobber; it hooks the entity it hits. */
public class class_1536 extends class_1676 {
    protected class_1297 hookedEntity;

    public class_1536(class_1657 thrower, class_1937 world) {
        super(class_1299.FISHING_BOBBER, world, thrower);
    }

    /** getHookedEntity. */
    public class_1297 method_26957() { return hookedEntity; }

    @Override public void onEntityHit(class_1297 target) { hookedEntity = target; }

    @Override public void onBlockHit(class_2338 pos) { velocity = class_243.field_1353; }

    /** Hooked, it rides on the entity; it goes when its owner is gone or 32 blocks away. */
    @Override public void tick() {
        if (owner == null || !owner.method_5805() || method_5858(owner) > 32 * 32
                || hookedEntity != null && !hookedEntity.method_5805()) { method_31472(); return; }
        if (hookedEntity == null) { super.tick(); return; }
        field_6012++;
        setPosition(hookedEntity.method_23317(), hookedEntity.method_23323(0.8), hookedEntity.method_23321());
    }

    /** Reeling in: a hooked entity is pulled toward the owner, and the bobber is gone. */
    public void reel() {
        if (hookedEntity != null) hookedEntity.method_18799(hookedEntity.method_18798()
                .method_1019(owner.method_73189().method_1020(hookedEntity.method_73189()).method_1021(0.1)));
        method_31472();
    }
}
