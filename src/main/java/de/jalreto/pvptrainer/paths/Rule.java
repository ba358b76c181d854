package de.jalreto.pvptrainer.paths;

/**
 * The practice goal and exam rule of a lesson.
 *
 * @param emptyQuota quota of a {@link Kind#RATIO} rule while the denominator is still zero
 * @param pass       statistical bar to pass
 * @param high       threshold for top stars
 */
public record Rule(Ev[] practice, int target, Kind kind,
                   Ev[] num, Ev[] den, int countGoal,
                   double emptyQuota, double pass, double high,
                   Ev extraEv, int extraMin) {

    public enum Kind { RATIO, INVERSE, COUNT, WIN }

    /** Exam quota in 0..1. */
    public double quota(Stats s) {
        return switch (kind) {
            case RATIO -> {
                int d = s.sum(den);
                // Capped at 1. Until a denominator event occurs the quota is emptyQuota, which
                // ratio() sets to 0.
                yield d == 0 ? emptyQuota : Math.min(1, Stats.ratio(s.sum(num), d));
            }
            case INVERSE -> {
                int d = s.sum(den);
                // Counts num as misses: 2 of 8 -> 0.75, floored at 0. No denominator events -> 1,
                // whatever emptyQuota holds.
                yield d == 0 ? 1 : Math.max(0, 1 - Stats.ratio(s.sum(num), d));
            }
            // Example: 3 of goal 5 -> 0.6. A goal of 0 or less acts as 1.
            case COUNT -> Math.min(1, (double) s.sum(num) / Math.max(1, countGoal));
            // The quota is always 1, so only winning and the extra bar decide.
            case WIN -> 1;
        };
    }

    /** A second hard bar on the same fight: at least {@code extraMin} of {@code extraEv}. */
    public boolean extraOk(Stats s) {
        // A null extraEv means there is no extra bar.
        return extraEv == null || s.count(extraEv) >= extraMin;
    }

    // --- builder: target first, then the event combo, then the shape -----------------------

    public static Practice practice(int target, Ev... evs) {
        return new Practice(target, evs);
    }

    public record Practice(int target, Ev[] evs) {

        public Rule ratio(Ev num, Ev den, double pass, double high) {
            return new Rule(evs, target, Kind.RATIO, new Ev[]{num}, new Ev[]{den}, 0, 0, pass, high, null, 0);
        }

        public Rule ratio(Ev[] num, Ev[] den, double pass, double high) {
            return new Rule(evs, target, Kind.RATIO, num, den, 0, 0, pass, high, null, 0);
        }

        public Rule inverse(Ev num, Ev den, double pass, double high) {
            return new Rule(evs, target, Kind.INVERSE, new Ev[]{num}, new Ev[]{den}, 0, 1, pass, high, null, 0);
        }

        public Rule count(int goal, double pass, double high, Ev... num) {
            return new Rule(evs, target, Kind.COUNT, num, new Ev[0], goal, 0, pass, high, null, 0);
        }

        public Rule win() {
            // With quota 1, pass 0 and high 1, every won duel passes at top-star level.
            return new Rule(evs, target, Kind.WIN, new Ev[0], new Ev[0], 0, 1, 0, 1, null, 0);
        }
    }

    /**
     * Returns a new Rule. The event arrays are shared with this one, not copied.
     */
    public Rule extra(Ev ev, int min) {
        return new Rule(practice, target, kind, num, den, countGoal, emptyQuota, pass, high, ev, min);
    }

    public Rule empty(double q) {
        return new Rule(practice, target, kind, num, den, countGoal, q, pass, high, extraEv, extraMin);
    }
}
