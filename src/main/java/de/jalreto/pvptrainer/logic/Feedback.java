package de.jalreto.pvptrainer.logic;

/**
 * Sofort-Rückmeldung an den Spieler: ein Übersetzungsschlüssel + optionale Argumente.
 */
public record Feedback(String key, Object... args) {

    /**
     * Without extra arguments, args is an empty array, not null.
     */
    public static Feedback of(String key, Object... args) {
        return new Feedback(key, args);
    }
}
