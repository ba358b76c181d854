package de.jalreto.pvptrainer.ui;

/**
 * Alles, was das Panel von außen braucht: Übersetzungen mit Argumenten, Befehle,
 * Klänge und Menünavigation.
 */
public interface Host {
    enum Sound {
        CLICK,
        HOVER,
        STAR,
        PASS,
        FAIL
    }

    enum Key {
        UP,
        DOWN,
        LEFT,
        RIGHT,
        ENTER,
        TAB,
        OTHER
    }

    String tr(String key, Object... args);

    void command(String cmd);

    void sound(Sound s, float pitch);

    void openMenu(int tab, String lessonId);

    void close();

    /** Übersetzt einen Tr; ohne Schlüssel wird das erste Argument als Text genutzt. */
    default String tr(Tr t) {
        // A keyless Tr with no arguments yields "", otherwise String.valueOf of its first
        // argument, so a null argument shows as "null".
        return t.key() == null ? (t.args().length == 0 ? "" : String.valueOf(t.args()[0])) : tr(t.key(), t.args());
    }
}
