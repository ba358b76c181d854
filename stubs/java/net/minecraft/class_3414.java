// Stand-in for Minecraft's SoundEvent (intermediary class_3414).
package net.minecraft;

/** net.minecraft.sound.SoundEvent: a sound by id (playing it is a no-op here). */
public record class_3414(class_2960 id) {
}
