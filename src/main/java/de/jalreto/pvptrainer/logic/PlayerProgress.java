package de.jalreto.pvptrainer.logic;

import de.jalreto.pvptrainer.paths.PathBook;

import java.util.Map;
import java.util.TreeMap;

/**
 * Fortschritt eines Spielers: Sterne, Bestzeit und Versuche pro Lektion sowie
 * Rang, Siege und Niederlagen.
 */
public final class PlayerProgress {

    /**
     * Ergebnisse einer Lektion.
     */
    public static final class LessonRecord {

        /** Sterne 0–3; ab 1 gilt die Lektion als bestanden. */
        public int stars;

        /**
         * This stays 0 until the first pass, because failed attempts never set it.
         */
        public int bestTimeSeconds;

        /**
         * Every recorded attempt counts, including failed ones.
         */
        public int attempts;

        /** Beste Quote in Prozent, -1 ohne Wertung. */
        public int bestQuotaPct = -1;
    }

    /**
     * The map is keyed by lesson number and may be null, so every reader goes through lesson() or
     * checks for null.
     */
    public TreeMap<Integer, LessonRecord> lessons = new TreeMap<>();

    public PathBook records = new PathBook();

    /** Erreichter Rang als Schlüssel (null = noch kein Rang). */
    public String rank;

    /** Rangkämpfe gewonnen / verloren. */
    public int wins;

    public int losses;

    /**
     * This replaces a null map but never creates a record, so an unplayed lesson returns null.
     */
    public LessonRecord lesson(int n) {
        if (lessons == null) {
            lessons = new TreeMap<>();
        }
        return lessons.get(n);
    }

    public boolean isPassed(int n) {
        LessonRecord r = lesson(n);
        return r != null && r.stars > 0;
    }

    /**
     * Lektionen werden der Reihe nach freigeschaltet; Lektion 1 ist immer offen.
     */
    public boolean isUnlocked(int n) {
        // Any n of 1 or less counts as unlocked. Lesson n needs at least one star in lesson n − 1.
        return n <= 1 || isPassed(n - 1);
    }

    public int stars(int n) {
        LessonRecord r = lesson(n);
        return r == null ? 0 : r.stars;
    }

    public void recordLesson(int n, int stars, int seconds) {
        recordLesson(n, stars, seconds, -1);
    }

    /**
     * Zählt den Versuch und übernimmt Sterne, Zeit und Quote nur, wenn bestanden und
     * besser. {@code quotaPct} ist -1 ohne Wertung.
     */
    public void recordLesson(int n, int stars, int seconds, int quotaPct) {
        // Calling lesson() first guarantees the map exists before put.
        LessonRecord r = lesson(n);
        if (r == null) {
            r = new LessonRecord();
            lessons.put(n, r);
        }
        // The attempt is counted before the pass check, so failures raise it too.
        r.attempts++;
        if (stars <= 0) {
            return;
        }
        // This must be read before stars is updated below.
        boolean firstPass = r.stars == 0;
        // Stars are capped at 3 and never drop. For example, stored 2 and new 5 give 3, while
        // stored 3 and new 1 keep 3.
        r.stars = Math.max(r.stars, Math.min(3, stars));
        // The first pass always sets the time, even though the initial 0 would otherwise never be
        // beaten.
        if (firstPass || seconds < r.bestTimeSeconds) {
            r.bestTimeSeconds = seconds;
        }
        // The quota is kept independently of stars. A -1 never replaces a score, and stored 80
        // with new 75 keeps 80.
        if (quotaPct > r.bestQuotaPct) {
            r.bestQuotaPct = quotaPct;
        }
    }

    /**
     * Liefert das Buch und übernimmt die Lektionsergebnisse als Altdaten.
     */
    public PathBook book() {
        if (records == null) {
            records = new PathBook();
        }
        // The legacy table is rebuilt from all lessons on every call.
        Map<Integer, PathBook.Legacy> legacy = new TreeMap<>();
        if (lessons != null) {
            for (Map.Entry<Integer, LessonRecord> e : lessons.entrySet()) {
                LessonRecord r = e.getValue();
                // Null entries are skipped rather than passed on.
                if (r != null) {
                    legacy.put(e.getKey(), new PathBook.Legacy(r.stars, r.bestTimeSeconds, r.attempts, r.bestQuotaPct));
                }
            }
        }
        records.migrateSword(legacy);
        return records;
    }

    /**
     * Rangkämpfe sind nach bestandener Lektion 12 offen.
     */
    public boolean ranksUnlocked() {
        // Lesson 12 is the last one in LessonCatalog.
        return isPassed(LessonCatalog.COUNT);
    }

    public Rank currentRank() {
        // A stored key that byKey does not recognise yields null, the same as having no rank.
        return rank == null ? null : Rank.byKey(rank);
    }

    /** Nächster Rang, oder null nach dem höchsten. */
    public Rank nextRank() {
        Rank cur = currentRank();
        // Without a rank, the first fight is for BRONZE.
        return cur == null ? Rank.BRONZE : cur.next();
    }

    /** Rang, um den gekämpft wird; nach dem höchsten bleibt es dieser. */
    public Rank fightRank() {
        Rank n = nextRank();
        // At CHAMPION, the player keeps fighting for CHAMPION.
        return n == null ? Rank.CHAMPION : n;
    }

    /**
     * Zählt einen Rangkampf; ein Sieg hebt den Rang um eine Stufe.
     */
    public void recordRankFight(boolean won) {
        if (won) {
            wins++;
            // A win at CHAMPION is counted but leaves the rank unchanged.
            Rank n = nextRank();
            if (n != null) {
                rank = n.key();
            }
        } else {
            losses++;
        }
    }
}
