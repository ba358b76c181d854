package de.jalreto.pvptrainer.logic;

/**
 * Schlussergebnis einer Sitzung.
 *
 * @param quota         erreichte Quote
 * @param damageTaken   erlittener Schaden
 * @param stars         Sterne (0 = nicht bestanden)
 * @param tipKey        Übersetzungsschlüssel des Tipps
 */
public record Result(
        boolean won,
        boolean passed,
        double quota,
        float damageTaken,
        int seconds,
        int stars,
        String tipKey) {
}
