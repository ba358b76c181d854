// Stand-in for Minecraft's JumpControl (intermediary class_1334).
package net.minecraft;

/** net.minecraft.entity.ai.control.JumpControl: asks the mob to jump on the next tick. */
public class class_1334 {
    private final class_1308 entity;
    protected boolean active;

    public class_1334(class_1308 entity) { this.entity = entity; }

    /** setActive. */
    public void method_6233() { this.active = true; }

    /** tick: passes the jump on to the mob and clears the request. */
    public void tick() {
        entity.setJumping(active);
        active = false;
    }
}
