package de.jalreto.pvptrainer.paths;

import java.util.Map;
import java.util.TreeMap;

/**
 * Per-lesson records of all paths, keyed by {@link LessonId#toString()}, e.g. "crystal:3".
 */
public final class PathBook {

    public static final class Rec {
        public int stars;
        public int bestTimeSeconds;
        public int attempts;
        /** Best exam quota in percent, -1 = never measured. */
        public int bestQuotaPct = -1;
    }

    /** An older record for one sword lesson, merged in by {@link #migrateSword}. */
    public record Legacy(int stars, int bestTimeSeconds, int attempts, int bestQuotaPct) {}

    /**
     * This public field can be set to null from outside, so every access goes through map(), which
     * recreates an empty map.
     */
    public TreeMap<String, Rec> records = new TreeMap<>();

    private TreeMap<String, Rec> map() {
        if (records == null) {
            records = new TreeMap<>();
        }
        return records;
    }

    // Normalise on read AND write so bare sword numbers and canonical keys share one record.
    private static String norm(String id) {
        // "16" and "sword:16" both become "sword:16". An id that doesn't parse is kept verbatim as
        // its own key.
        LessonId l = LessonId.parse(id);
        return l == null ? id : l.toString();
    }

    public Rec get(String id) {
        return map().get(norm(id));
    }

    public boolean passed(String id) {
        Rec r = get(id);
        return r != null && r.stars > 0;
    }

    public int stars(String id) {
        Rec r = get(id);
        return r == null ? 0 : r.stars;
    }

    /**
     * Records one attempt. {@code stars <= 0} only counts the attempt (a failure never erases a
     * pass). The best time only ratchets down among passing runs; the best quota up; stars up.
     */
    public void record(String id, int stars, int seconds, int quotaPct) {
        // The attempt counts even for a failure, and the record is created on first use.
        Rec r = map().computeIfAbsent(norm(id), k -> new Rec());
        r.attempts++;
        if (stars <= 0) {
            return;
        }
        // The first pass must overwrite the default time of 0, or 0 would stay the best forever.
        boolean first = r.stars == 0;
        // Stars are capped at 3 and never lowered: a 1-star run after a 3-star run keeps 3.
        r.stars = Math.max(r.stars, Math.min(3, stars));
        if (first || seconds < r.bestTimeSeconds) {
            r.bestTimeSeconds = seconds;
        }
        // Quota starts at -1, so any measured value, even 0, replaces it. After that it only
        // rises.
        if (quotaPct > r.bestQuotaPct) {
            r.bestQuotaPct = quotaPct;
        }
    }

    /**
     * Merges legacy sword records into the records under their sword ids, keeping the better
     * value of each field.
     */
    public void migrateSword(Map<Integer, Legacy> legacy) {
        if (legacy == null) {
            return;
        }
        for (var e : legacy.entrySet()) {
            // Null keys, ids below 1 and null values are skipped without error.
            if (e.getKey() == null || e.getKey() < 1 || e.getValue() == null) {
                continue;
            }
            Legacy l = e.getValue();
            Rec r = map().computeIfAbsent(LessonId.sword(e.getKey()).toString(), k -> new Rec());
            // Only passing times count: the faster of two passes, or the legacy pass alone.
            boolean bothPassed = r.stars > 0 && l.stars() > 0;
            if (bothPassed) {
                r.bestTimeSeconds = Math.min(r.bestTimeSeconds, l.bestTimeSeconds());
            } else if (l.stars() > 0) {
                r.bestTimeSeconds = l.bestTimeSeconds();
            }
            r.stars = Math.max(r.stars, l.stars());
            // Attempts take the larger count, not the sum of both.
            r.attempts = Math.max(r.attempts, l.attempts());
            r.bestQuotaPct = Math.max(r.bestQuotaPct, l.bestQuotaPct());
        }
    }

    /** Total stars earned on the given lessons. */
    public int totalStars(Iterable<String> ids) {
        int s = 0;
        // Each id is normalised on lookup. Ids without a record add 0.
        for (String id : ids) {
            s += stars(id);
        }
        return s;
    }

    public void clear() {
        map().clear();
    }
}
