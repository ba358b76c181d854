package de.jalreto.pvptrainer.logic;

import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;

/**
 * Konfiguration einer Lektion mit Übungsziel, Quoten und Prüfungsbedingungen.
 *
 * @param number           Nummer der Lektion (1..12)
 * @param key              Schlüssel der Lektion
 * @param practiceTarget   Ziel der Übungsphase
 * @param practiceProgress Fortschritt der Übung aus den Kampfwerten
 * @param quota            Quote aus den Kampfwerten
 * @param passQuota        Mindestquote zum Bestehen
 * @param highQuota        Quote für eine besonders gute Wertung
 * @param extra            zusätzliche Bedingung zum Bestehen
 * @param examBotLevel     Stufe des Prüfungsbots
 * @param examBots         Anzahl der Prüfungsbots
 * @param tipKey           Übersetzungsschlüssel des Tipps
 */
public record LessonDef(
        int number,
        String key,
        int practiceTarget,
        ToIntFunction<CombatStats> practiceProgress,
        ToDoubleFunction<CombatStats> quota,
        double passQuota,
        double highQuota,
        Predicate<CombatStats> extra,
        int examBotLevel,
        int examBots,
        String tipKey) {

    /**
     * Übersetzungsschlüssel {@code lesson.<n>.title} und die folgenden.
     */
    public String titleKey() { return "lesson." + number + ".title"; }

    /**
     * Like the other keys, this is built from the number alone, never from key. Lesson 3 gives
     * lesson.3.desc.
     */
    public String descKey() { return "lesson." + number + ".desc"; }

    /**
     * Lesson 3 gives lesson.3.goal.
     */
    public String goalKey() { return "lesson." + number + ".goal"; }

    /**
     * Lesson 3 gives lesson.3.exam.
     */
    public String examKey() { return "lesson." + number + ".exam"; }
}
