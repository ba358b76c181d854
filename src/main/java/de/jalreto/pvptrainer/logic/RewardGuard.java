package de.jalreto.pvptrainer.logic;

/**
 * Sperrlogik für Belohnungen während des Trainings.
 */
public final class RewardGuard {

    private RewardGuard() {
    }

    /**
     * Gesperrt in einer Sitzung oder in der Arena-Dimension.
     */
    public static boolean blocks(boolean inSession, boolean inArenaDim) {
        // Either flag on its own is enough to block.
        return inSession || inArenaDim;
    }

    /** Anzahl gesperrter Rezepte. */
    public static int blockedRecipeCount() {
        return 0;
    }
}
