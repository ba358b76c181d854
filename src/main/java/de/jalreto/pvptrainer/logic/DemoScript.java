package de.jalreto.pvptrainer.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * Die Demonstration einer Lektion als feste Kaskade.
 *
 * Einleitung, dann 3 × (Vorbereitung → markierter Schlüsselschritt → Ergebnis), dann Schluss.
 * Die Zeilen sind Übersetzungsschlüssel {@code demo.<lektion>.<schritt>}.
 */
public final class DemoScript {

    /** Was dieser Schritt am Gegner zeigt. */
    public enum Action {
        /** Pause. */
        IDLE,
        /** Der Gegner nähert sich. */
        APPROACH,
        /** Aufladebalken füllt sich. */
        WAIT_CHARGE,
        /** Treffer, ganzer Schaden. */
        HIT_FULL,
        /** Treffer mit kleinem Sprung → Krit (Lektion 2). */
        JUMP_CRIT,
        /** Sprinttreffer (Lektion 3). */
        SPRINT_HIT,
        /** Seitwärts ausweichen (Lektion 4). */
        STRAFE,
        /** Schritt zurück auf Abstand. */
        BACK_OFF,
        /** Treffer aus der Distanz (Lektion 5). */
        REACH_HIT,
        /** Treffer auf ein bewegtes Ziel (Lektion 6). */
        TRACK_HIT,
        /** Kombokette (Lektion 7). */
        COMBO_HIT,
        /** Der Gegner blockt (Lektion 8). */
        BLOCK,
        /** Wechsel zur Axt (Lektion 9). */
        SWITCH_AXE,
        /** Axttreffer. */
        AXE_HIT,
        /** Zurück zum Schwert. */
        SWITCH_SWORD,
        /** Kurz zurückweichen (Lektion 10). */
        RETREAT,
        /** Essen zur Heilung (Lektion 10). */
        EAT,
        /** Trank benutzen (Lektion 12). */
        POTION,
        /** Schwungschlag (Lektion 11). */
        SWEEP_HIT
    }

    /**
     * Ein Schritt der Kaskade.
     *
     * @param textKey  Übersetzungsschlüssel der Zeile
     * @param ticks    Dauer des Schritts
     * @param action   was am Gegner angezeigt wird
     * @param marked   ob dies der hervorgehobene Schlüsselschritt ist
     */
    public record Step(String textKey, int ticks, Action action, boolean marked) {
    }

    /** Dauer der Abschnitte in Ticks. */
    public static final int INTRO = 60;
    /**
     * With these durations every script runs 60 + 3 × (40 + 30 + 40) + 40 = 430 ticks.
     */
    public static final int PREPARE = 40;
    public static final int KEY = 30;
    public static final int RESULT = 40;
    public static final int OUTRO = 40;
    /** Anzahl der Wiederholungen der Kernfolge. */
    public static final int REPEATS = 3;

    private final int lesson;
    private final List<Step> steps;

    private DemoScript(int lesson, List<Step> steps) {
        this.lesson = lesson;
        // The steps are held as an unmodifiable copy, so steps() can hand the list out directly.
        // List.copyOf also rejects null steps with an exception.
        this.steps = List.copyOf(steps);
    }

    public int lesson() {
        return lesson;
    }

    public List<Step> steps() {
        return steps;
    }

    /**
     * This is 430 for every script built by make().
     */
    public int totalTicks() {
        int t = 0;
        for (Step s : steps) {
            t += s.ticks();
        }
        return t;
    }

    /**
     * Der Schritt, der zu diesem `demoTick` gehört – oder `null` nach dem Ende.
     */
    public Step stepAt(int demoTick) {
        // Each step covers the half-open range from its start up to its end. Ticks 0–59 give the
        // intro, 60 gives the first preparation, 429 gives the outro and 430 or more give null. A
        // negative tick returns the first step.
        int t = 0;
        for (Step s : steps) {
            t += s.ticks();
            if (demoTick < t) {
                return s;
            }
        }
        return null;
    }

    /**
     * Der Index des Schritts, der zu diesem Tick gehört – oder `-1` nach dem Ende.
     */
    public int indexAt(int demoTick) {
        // Keep the boundaries identical to stepAt. Index 0 is the intro, indices 1 + 3k, 2 + 3k
        // and 3 + 3k are repeat k, and 10 is the outro.
        int t = 0;
        for (int i = 0; i < steps.size(); i++) {
            t += steps.get(i).ticks();
            if (demoTick < t) {
                return i;
            }
        }
        return -1;
    }

    private static DemoScript make(int n, Action prepare, Action key, Action result) {
        List<Step> l = new ArrayList<>();
        // Keys run from demo.<n>.0 to demo.<n>.4. All three repeats reuse keys 1–3, so the same
        // lines are shown again.
        String p = "demo." + n + ".";
        l.add(new Step(p + "0", INTRO, Action.APPROACH, false));
        for (int i = 0; i < REPEATS; i++) {
            l.add(new Step(p + "1", PREPARE, prepare, false));
            // Only the key step is marked, three times per script.
            l.add(new Step(p + "2", KEY, key, true));
            l.add(new Step(p + "3", RESULT, result, false));
        }
        l.add(new Step(p + "4", OUTRO, Action.IDLE, false));
        return new DemoScript(n, l);
    }

    /**
     * Die Kaskade einer Lektion.
     *
     * @throws IllegalArgumentException außerhalb von 1..12
     */
    public static DemoScript forLesson(int lesson) {
        // The numbers must match LessonCatalog 1..12, and each case passes its own label to
        // make().
        return switch (lesson) {
            case 1 -> make(1, Action.WAIT_CHARGE, Action.HIT_FULL, Action.IDLE);
            case 2 -> make(2, Action.WAIT_CHARGE, Action.JUMP_CRIT, Action.IDLE);
            case 3 -> make(3, Action.BACK_OFF, Action.SPRINT_HIT, Action.IDLE);
            case 4 -> make(4, Action.APPROACH, Action.STRAFE, Action.STRAFE);
            case 5 -> make(5, Action.BACK_OFF, Action.REACH_HIT, Action.BACK_OFF);
            case 6 -> make(6, Action.WAIT_CHARGE, Action.TRACK_HIT, Action.IDLE);
            case 7 -> make(7, Action.COMBO_HIT, Action.COMBO_HIT, Action.COMBO_HIT);
            case 8 -> make(8, Action.APPROACH, Action.BLOCK, Action.HIT_FULL);
            case 9 -> make(9, Action.SWITCH_AXE, Action.AXE_HIT, Action.SWITCH_SWORD);
            case 10 -> make(10, Action.RETREAT, Action.EAT, Action.APPROACH);
            case 11 -> make(11, Action.WAIT_CHARGE, Action.SWEEP_HIT, Action.BACK_OFF);
            case 12 -> make(12, Action.POTION, Action.HIT_FULL, Action.IDLE);
            default -> throw new IllegalArgumentException("lesson " + lesson);
        };
    }
}
