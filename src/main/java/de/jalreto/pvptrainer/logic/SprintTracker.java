package de.jalreto.pvptrainer.logic;

/**
 * Tracks "has the attacker stopped sprinting between consecutive hits?".
 *
 * <p>Tick the tracker once per game tick, passing the attacker's current sprint state.
 * Call {@link #onHit(boolean)} when the attacker connects; the return value tells the
 * caller whether the hit counts as a fresh sprint hit.
 */
public final class SprintTracker {
    /** True once the player has been seen NOT sprinting since the last hit. */
    private boolean sawStop = true;

    /** Call once per server tick with the attacker's current {@code isSprinting} flag. */
    public void tick(boolean sprinting) {
        if (!sprinting) {
            this.sawStop = true;
        }
    }

    /**
     * Returns true if the attacker is sprinting and stopped sprinting since the previous
     * hit. Call on every attacker hit.
     */
    public boolean onHit(boolean sprinting) {
        // Because sawStop starts true, the first sprinting hit counts as fresh.
        boolean fresh = sprinting && this.sawStop;
        // Cleared on every hit, sprinting or not, so the next hit counts as fresh only after a
        // tick reports the attacker not sprinting.
        this.sawStop = false;
        return fresh;
    }
}
