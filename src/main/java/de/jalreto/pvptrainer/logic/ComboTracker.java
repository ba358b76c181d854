package de.jalreto.pvptrainer.logic;

/**
 * Counts consecutive landed hits; any hit you take resets the combo.
 */
public final class ComboTracker {
    private int current;
    private int max;

    public void onLanded() {
        current++;
        max = Math.max(max, current);
    }

    public void onTakenHit() {
        // Only the current run resets; max keeps the best run.
        current = 0;
    }

    public int current() {
        return current;
    }

    public int max() {
        return max;
    }
}
