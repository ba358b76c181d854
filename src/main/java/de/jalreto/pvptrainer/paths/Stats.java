package de.jalreto.pvptrainer.paths;

/**
 * Counters of one run — everything the rules judge comes from here. No knowledge of the lesson,
 * only of the event kinds.
 */
public final class Stats {

    /**
     * One counter per Ev constant, indexed by ordinal, so new constants get a slot automatically.
     */
    private final int[] counts = new int[Ev.values().length];

    public float damageTaken;
    public float selfBlast;
    public int ticks;

    public void add(Ev e) {
        counts[e.ordinal()]++;
    }

    public int count(Ev e) {
        return counts[e.ordinal()];
    }

    public int sum(Ev... evs) {
        int s = 0;
        for (Ev e : evs) {
            // A repeated event counts again: sum(HIT, HIT) is twice count(HIT).
            s += count(e);
        }
        return s;
    }

    /** a / b, or 0 when b is not positive. */
    public static double ratio(int a, int b) {
        return b <= 0 ? 0 : (double) a / b;
    }
}
