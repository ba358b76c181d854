// Stand-in for Minecraft's PiercingWeaponComponent (intermediary class_12125).
package net.minecraft;

/** net.minecraft.component.type.PiercingWeaponComponent: a spear's jab. */
public record class_12125(float reach) {
    /** stab(user, slot): the user jabs with the item in that slot (the game supplies the hit). */
    public void method_75242(class_1309 user, class_1304 slot) {
        user.onPiercingJab(this, slot);
    }
}
