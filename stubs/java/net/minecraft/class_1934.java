// Stand-in for Minecraft's GameMode (intermediary class_1934).
package net.minecraft;

/** net.minecraft.world.GameMode. */
public enum class_1934 {
    /** SURVIVAL. */ field_9215("survival"),
    /** CREATIVE. */ field_9220("creative"),
    /** ADVENTURE. */ field_9216("adventure"),
    /** SPECTATOR. */ field_9219("spectator");

    private final String name;

    class_1934(String name) { this.name = name; }

    /** getName (the id, e.g. "survival"). */
    public String method_8381() { return name; }

    /** byName(name): SURVIVAL when unknown. */
    public static class_1934 method_8385(String name) {
        for (class_1934 m : values()) if (m.name.equals(name)) return m;
        return field_9215;
    }
}
