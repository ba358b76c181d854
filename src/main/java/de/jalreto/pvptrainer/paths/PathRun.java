package de.jalreto.pvptrainer.paths;

import java.util.ArrayList;
import java.util.List;

/**
 * The course engine for one lesson: demo, practice and the exam duel. Scores its own duel
 * directly from combat events.
 */
public final class PathRun {

    /**
     * A passing run at or above the high bar with damage taken at or below this gets 3 stars,
     * otherwise 2.
     */
    public static final float LOW_DAMAGE = 10F;
    /**
     * All windows are in ticks at 20 per second.
     */
    public static final int PUNISH_WINDOW = 100; // 5s: hits this soon after a shield break
    public static final int SWAP_WINDOW = 40;    // 2s: sword swap right behind the break
    public static final int WIND_WINDOW = 80;    // 4s: wind charge -> smash
    public static final int SWITCH_WINDOW = 60;  // 3s: shot -> hit
    public static final float SAFE_BLAST = 4F;
    static final int CRYSTAL_SETTLE = 3;         // ticks a crystal hit waits for its blast

    public enum Phase { DEMO, PRACTICE, EXAM, RESULT }

    private final PathLesson lesson;
    private Phase phase = Phase.DEMO;
    private Stats stats = new Stats();
    private PathResult result;

    // open combo timers (tick timestamps)
    private int breakTick = -10_000;
    private int punishHits;
    private boolean swapUsed = true;   // a swap is only possible once a window is open
    /**
     * -10_000 puts an unopened timer far outside every window, so no combo fires before its
     * opening event.
     */
    private int windTick = -10_000;
    private int shotTick = -10_000;
    private boolean switchUsed = true;
    /**
     * -1 means no crystal reading is open.
     */
    private int crystalTick = -1;
    private float blastAround;          // own blast damage around the current crystal hit
    private int lastBlastTick = -10_000;
    private float lastBlast;

    public PathRun(PathLesson lesson) {
        this.lesson = lesson;
    }

    public PathLesson lesson() {
        return lesson;
    }

    public Phase phase() {
        return phase;
    }

    public Stats stats() {
        return stats;
    }

    public PathResult result() {
        return result;
    }

    /** PRACTICE + EXAM: events are scored. */
    public boolean active() {
        return phase == Phase.PRACTICE || phase == Phase.EXAM;
    }

    /** Leaves the demo for practice; starting to play is an explicit call. */
    public void skipDemo() {
        if (phase == Phase.DEMO) {
            // Only leaves DEMO. A later call does not wipe a running practice or exam.
            phase = Phase.PRACTICE;
            reset();
        }
    }

    public void startExam() {
        // Works from any phase and drops practice stats, so the exam is scored from zero.
        phase = Phase.EXAM;
        reset();
    }

    private void reset() {
        stats = new Stats();
        breakTick = -10_000;
        punishHits = 0;
        swapUsed = true;
        windTick = -10_000;
        shotTick = -10_000;
        switchUsed = true;
        crystalTick = -1;
        lastBlastTick = -10_000;
    }

    // --- feeds ------------------------------------------------------------------------------

    /** Advances timers; yields derived events (e.g. a successful safe-crystal reading). */
    public List<Ev> tick() {
        if (!active()) {
            return List.of();
        }
        // Ticks drive every window and the timeout, and count only while active.
        stats.ticks++;
        // A crystal hit is judged CRYSTAL_SETTLE ticks later, once late blasts have arrived. It is
        // safe only if its own blast total stayed below SAFE_BLAST.
        if (crystalTick >= 0 && stats.ticks - crystalTick >= CRYSTAL_SETTLE) {
            crystalTick = -1;
            if (blastAround < SAFE_BLAST) {
                stats.add(Ev.SAFE_CRYSTAL);
                return List.of(Ev.SAFE_CRYSTAL);
            }
        }
        return List.of();
    }

    /** Counts a primitive event and derives combo events. Returns the events to announce. */
    public List<Ev> on(Ev e) {
        if (!active()) {
            return List.of();
        }
        List<Ev> out = new ArrayList<>(2);
        // The primitive event always comes first in the result, derived events after it.
        out.add(e);
        stats.add(e);
        int t = stats.ticks;
        switch (e) {
            case SHIELD_BREAK -> {
                breakTick = t;
                punishHits = 0;
                swapUsed = false;
            }
            case HIT -> {
                // Only hits inside the window increment. Exactly the second derives PUNISH, so one
                // break yields at most one PUNISH.
                if (t - breakTick <= PUNISH_WINDOW && ++punishHits == 2) {
                    derive(out, Ev.PUNISH);
                }
                // One arrow shot credits at most one switch hit.
                if (!switchUsed && t - shotTick <= SWITCH_WINDOW) {
                    switchUsed = true;
                    derive(out, Ev.SWITCH_HIT);
                }
            }
            case SWORD_HIT -> {
                if (!swapUsed && t - breakTick <= SWAP_WINDOW) {
                    swapUsed = true;
                    derive(out, Ev.SWAP_HIT);
                }
            }
            // windTick is never cleared, so every smash within 80 ticks of the last wind charge
            // derives WIND_SMASH.
            case WIND_USED -> windTick = t;
            case SMASH -> {
                if (t - windTick <= WIND_WINDOW) {
                    derive(out, Ev.WIND_SMASH);
                }
            }
            case ARROW_SHOT -> {
                shotTick = t;
                switchUsed = false;
            }
            case CRYSTAL_HIT -> {
                // A new crystal hit restarts the reading, and an earlier reading not yet judged is
                // dropped.
                crystalTick = t;
                // a blast that landed just before the hit counts toward this crystal
                blastAround = t - lastBlastTick <= CRYSTAL_SETTLE ? lastBlast : 0F;
            }
            default -> { }
        }
        return out;
    }

    private void derive(List<Ev> out, Ev e) {
        // Derived events also go into stats, so rules can count them like primitive ones.
        stats.add(e);
        out.add(e);
    }

    public void damageTaken(float amount) {
        // Zero or negative amounts and damage outside the scored phases are ignored.
        if (active() && amount > 0) {
            stats.damageTaken += amount;
        }
    }

    /** An own blast; returns SELF_BLAST when a single blast reaches SAFE_BLAST. */
    public Ev selfBlast(float amount) {
        if (!active() || amount <= 0) {
            return null;
        }
        stats.selfBlast += amount;
        int t = stats.ticks;
        // Example: blasts of 2 and 2.5 three ticks apart make lastBlast 4.5, which a following
        // crystal hit inherits.
        if (t - lastBlastTick <= CRYSTAL_SETTLE) { // blasts close together add up
            lastBlast += amount;
        } else {
            lastBlast = amount;
        }
        lastBlastTick = t;
        if (crystalTick >= 0) {
            blastAround += amount; // a blast during a crystal reading can spoil a "safe" one
        }
        // SELF_BLAST is judged per single blast: two 3F blasts raise none, though both still spoil
        // an open crystal reading.
        if (amount >= SAFE_BLAST) {
            stats.add(Ev.SELF_BLAST);
            return Ev.SELF_BLAST;
        }
        return null;
    }

    // --- evaluation -------------------------------------------------------------------------

    public int practiceProgress() {
        Rule r = lesson.rule();
        // Capped at the target, so extra events never show more than full progress.
        return Math.min(r.target(), stats.sum(r.practice()));
    }

    public boolean practiceComplete() {
        return phase == Phase.PRACTICE && practiceProgress() >= lesson.rule().target();
    }

    public boolean examTimedOut() {
        // 3600 ticks / 20 per second = 180 s.
        return phase == Phase.EXAM && stats.ticks >= PathCatalog.EXAM_TIMEOUT_TICKS; // 3 minutes
    }

    public double quota() {
        return lesson.rule().quota(stats);
    }

    /**
     * Finishes the duel. Pass = won AND quota AND the rule's extra; stars follow the rule's
     * high bar and the damage taken.
     */
    public PathResult finish(boolean won) {
        Rule r = lesson.rule();
        double q = quota();
        // The 1e-9 lets a quota equal to the bar up to rounding still pass.
        boolean passed = won && q + 1e-9 >= r.pass() && r.extraOk(stats);
        // Example with high 0.8: a passed run at quota 0.7 gets 1 star. At 0.9 it gets 3 stars
        // with 8 damage taken, 2 with 12.
        int stars = !passed ? 0
                : q + 1e-9 < r.high() ? 1
                : stats.damageTaken <= LOW_DAMAGE ? 3 : 2;
        // A passed run below the high bar gets the lesson's own tip, the same as a win that
        // failed.
        String tip = passed && q + 1e-9 >= r.high() ? "pvptrainer.tip.great"
                : won ? lesson.tipKey() : "pvptrainer.tip.lost";
        // Seconds truncate: 1239 ticks -> 61.
        result = new PathResult(won, passed, q, stats.damageTaken, stats.ticks / 20, stars, tip);
        phase = Phase.RESULT;
        return result;
    }
}
