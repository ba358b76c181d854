// Stand-in for Minecraft's FishingBobberEntity (intermediary class_1536).
package net.minecraft;

/** net.minecraft.entity.projectile.FishingBobberEntity: a rod's bobber, possibly hooked to an entity. */
public class class_1536 extends class_1676 {
    protected class_1297 hookedEntity;

    public class_1536(class_1657 thrower, class_1937 world) {
        super(class_1299.FISHING_BOBBER, world, thrower);
    }

    /** getHookedEntity. */
    public class_1297 method_26957() { return hookedEntity; }
    public void setHookedEntity(class_1297 e) { this.hookedEntity = e; }
}
