// Stand-in for Minecraft's PositionedSoundInstance (intermediary class_1109): a sound to play.
package net.minecraft;

/** net.minecraft.client.sound.PositionedSoundInstance. */
public record class_1109(class_3414 sound, float pitch) {
    /** master(entry, pitch): a ui sound. */
    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return new class_1109(sound.comp_349(), pitch);
    }

    /** master(sound, pitch). */
    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109(sound, pitch);
    }
}
