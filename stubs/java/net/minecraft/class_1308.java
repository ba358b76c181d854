// Stand-in for Minecraft's MobEntity (intermediary class_1308).
package net.minecraft;

/** net.minecraft.entity.mob.MobEntity: a mob with move and jump controls, a target and mobTick, run each tick. */
public abstract class class_1308 extends class_1309 {
    /** experiencePoints. */
    public int field_6194 = 5;
    /** moveControl. */
    public class_1335 field_6207;
    protected class_1334 jumpControl;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        this.field_6207 = new class_1335(this);
        this.jumpControl = new class_1334(this);
    }

    /** createMobAttributes: max health, follow range, movement speed, attack damage, attack speed. */
    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133().add(class_5134.field_23716).add(class_5134.field_23717)
                .add(class_5134.field_23719).add(class_5134.field_23721).add(class_5134.field_23723);
    }

    /** mobTick(world): the mob's own server-side logic; the game calls it each tick. */
    protected void method_5958(class_3218 world) {}

    /** Each tick: mobTick, then the move control, then the jump control. */
    @Override protected void tickAi(class_3218 world) {
        method_5958(world);
        field_6207.method_6240();
        jumpControl.tick();
    }

    /** setForwardSpeed. */
    public void method_5930(float s) { this.forwardSpeed = s; }
    /** setSidewaysSpeed. */
    public void method_5938(float s) { this.sidewaysSpeed = s; }
    /** setPersistent. */
    public void method_5971() { }
    /** canImmediatelyDespawn(distanceSquared). */
    public boolean method_5974(double distanceSquared) { return true; }
    /** setTarget. */
    public void method_5980(class_1309 target) { }
    /** getJumpControl. */
    public class_1334 method_5993() { return jumpControl; }
}
