// Stand-in for Minecraft's SoundManager (intermediary class_1144): sounds are not played here.
package net.minecraft;

/** net.minecraft.client.sound.SoundManager. */
public class class_1144 {
    /** play(sound): a no-op. */
    public void method_4873(class_1109 sound) {
    }
}
