// Stand-in for Minecraft's SoundCategory (intermediary class_3419).
package net.minecraft;

/** net.minecraft.sound.SoundCategory. */
public enum class_3419 {
    MASTER("master"), MUSIC("music"), RECORDS("record"), WEATHER("weather"),
    /** BLOCKS. */ field_15245("block"),
    HOSTILE("hostile"),
    /** NEUTRAL. */ field_15254("neutral"),
    /** PLAYERS. */ field_15248("player"),
    AMBIENT("ambient"), VOICE("voice");

    private final String name;

    class_3419(String name) { this.name = name; }

    public String getName() { return name; }
}
