package de.jalreto.pvptrainer.paths;

/**
 * Verdict of one exam duel.
 *
 * @param passed see {@link PathRun#finish} — won, quota reached AND the rule's extra held
 * @param stars  0 when failed, 1 below the rule's high bar, else 3 with little damage taken, 2 otherwise
 */
public record PathResult(boolean won, boolean passed, double quota, float damageTaken,
                         int seconds, int stars, String tipKey) {
}
