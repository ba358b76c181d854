package de.jalreto.pvptrainer.logic;

/**
 * Eine Trainingssitzung mit ihren Phasen.
 * <ol>
 *   <li>{@link Phase#DEMO} – Vorführung</li>
 *   <li>{@link Phase#PRACTICE} – Übung</li>
 *   <li>{@link Phase#EXAM} – Prüfung oder Rangkampf</li>
 *   <li>{@link Phase#RESULT} – Ergebnis</li>
 * </ol>
 */
public final class Session {

    /**
     * A session moves forward through these phases and never goes back.
     */
    public enum Phase { DEMO, PRACTICE, EXAM, RESULT }

    /** Schadensgrenze für die Sternewertung. */
    public static final float LOW_DAMAGE = 10f;

    /** Mindestabstand zum nächsten Bot für eine sichere Heilung. */
    public static final double SAFE_HEAL_DISTANCE = 4.0;

    public static final float LOW_HEALTH = 8f;

    /** Zeitlimit der Prüfung in Ticks (3 min). */
    public static final int EXAM_TIMEOUT_TICKS = 3600;

    private final LessonDef lesson;
    /** Rang, um den gekämpft wird; null bei einer Lektion. */
    private final Rank rank;
    private Phase phase;
    /**
     * This is not final, because skipDemo and startExam swap in fresh stats so that earlier counts
     * do not leak into the next phase.
     */
    private CombatStats stats = new CombatStats();
    /**
     * Unlike stats, this tracker is kept across phases.
     */
    private final SprintTracker sprint = new SprintTracker();
    private String notice;
    private Result result;

    private Session(LessonDef lesson, Rank rank, Phase start) {
        this.lesson = lesson;
        this.rank = rank;
        this.phase = start;
    }

    /** Lektionssitzung, beginnt mit der Vorführung. */
    public static Session lesson(LessonDef def) {
        return new Session(def, null, Phase.DEMO);
    }

    /** Rangkampf, beginnt direkt mit der Prüfung. */
    public static Session rank(Rank rank) {
        return new Session(null, rank, Phase.EXAM);
    }

    public LessonDef lessonDef() { return lesson; }

    public Rank rankFight() { return rank; }

    public boolean isRankFight() { return rank != null; }

    public Phase phase() { return phase; }

    public CombatStats stats() { return stats; }

    public Result result() { return result; }

    private boolean active() {
        // Events arriving during DEMO or RESULT are ignored by every counter.
        return phase == Phase.PRACTICE || phase == Phase.EXAM;
    }

    /** Nummer der Lektion, 0 beim Rangkampf. */
    private int num() {
        // Rank fights therefore fall into the default feedback branch and never trigger the lesson
        // 4 restart.
        return lesson == null ? 0 : lesson.number();
    }

    /** Überspringt die Vorführung und beginnt die Übung. */
    public void skipDemo() {
        if (phase == Phase.DEMO) {
            phase = Phase.PRACTICE;
            stats = new CombatStats();
        }
    }

    /** Beginnt die Prüfung mit frischen Kampfwerten. */
    public void startExam() {
        // There is no phase check, so calling this during an exam restarts its counts and its
        // timeout.
        phase = Phase.EXAM;
        stats = new CombatStats();
    }

    /** Liefert den anstehenden Hinweis einmalig. */
    public String pollNotice() {
        String n = notice;
        notice = null;
        return n;
    }

    public void tick() {
        if (!active()) {
            return;
        }
        // ticks drives the exam timeout and the result seconds, while survivalTicks can be reset
        // by the lesson 4 restart.
        stats.ticks++;
        stats.survivalTicks++;
        stats.bestSurvivalTicks = Math.max(stats.bestSurvivalTicks, stats.survivalTicks);
    }

    public void onSprintTick(boolean sprinting) {
        // Unlike the other events, sprint ticks are fed in every phase.
        sprint.tick(sprinting);
    }

    public void onPlayerSwing() {
        if (active()) {
            stats.swings++;
        }
    }

    /**
     * Treffer des Spielers: zählt ihn in die Kampfwerte und liefert die Rückmeldung
     * passend zur Lektion.
     */
    public Feedback onPlayerHit(HitInfo h) {
        if (!active()) {
            // Callers get null outside practice and exam and must handle it.
            return null;
        }
        CombatStats s = stats;
        s.hits++;
        boolean full = HitClassifier.isFull(h);
        boolean crit = HitClassifier.isCrit(h);
        boolean reset = HitClassifier.isSprintReset(h);
        if (full) s.fullHits++;
        if (crit) s.crits++;
        if (reset) {
            s.sprintResets++;
            // Only sprint resets extend the streak. Other hits leave it alone, and only an
            // unblocked hit taken clears it.
            s.knockbackStreak++;
            s.bestKnockbackStreak = Math.max(s.bestKnockbackStreak, s.knockbackStreak);
        }
        if (HitClassifier.isReachHit(h)) s.reachHits++;
        if (h.targetMoving()) s.movingHits++;
        s.combo.onLanded();

        int pct = HitClassifier.percent(h.charge());
        int target = lesson == null ? 0 : lesson.practiceTarget();
        // Progress is read after this hit is counted, so the feedback already includes it.
        int prog = practiceProgress();
        return switch (num()) {
            case 2 -> {
                String why = HitClassifier.critFailReason(h);
                yield why == null
                        ? Feedback.of("critical", prog, target)
                        : Feedback.of(why, pct);
            }
            case 3 -> reset
                    ? Feedback.of("sprint_reset", prog, target)
                    : Feedback.of(h.sprinting() ? "no_sprint_reset" : "not_sprinting", pct);
            case 5 -> HitClassifier.isReachHit(h)
                    ? Feedback.of("reach_ok", round1(h.distance()), prog, target)
                    : Feedback.of("too_close", round1(h.distance()));
            case 6 -> h.targetMoving()
                    ? Feedback.of("tracking_hit", prog, target)
                    : Feedback.of("hit", pct);
            case 7 -> Feedback.of("combo", s.combo.current());
            // This branch serves lessons 1, 4 and 8–12 and rank fights. Lesson 1 reports progress
            // only for a full hit that is not a crit.
            default -> !full ? Feedback.of("too_early", pct)
                    : crit ? Feedback.of("critical_bonus", pct)
                    : num() == 1 ? Feedback.of("full_hit", prog, target)
                    : Feedback.of("hit_full", pct);
        };
    }

    /** Rundet auf eine Nachkommastelle. */
    private static double round1(double v) {
        // For example, 3.14159 becomes 3.1 and 2.75 becomes 2.8.
        return Math.round(v * 10.0) / 10.0;
    }

    /** Schaden am Spieler; ein geblockter Treffer zählt nur als Block. */
    public void onPlayerHurt(float damage, boolean blocked) {
        if (!active()) {
            return;
        }
        CombatStats s = stats;
        // A blocked hit adds no damage and leaves the combo and streak untouched.
        if (blocked) {
            s.blocks++;
            return;
        }
        s.damageTaken += damage;
        s.hitsTaken++;
        s.combo.onTakenHit();
        s.knockbackStreak = 0;
        // Strafe-Übung: nach zu vielen Treffern beginnt der Lauf neu.
        if (num() == 4 && phase == Phase.PRACTICE) {
            s.hitsTakenInRun++;
            // On the 4th hit the best survival is cleared as well, so lesson 4 progress drops back
            // to 0.
            if (s.hitsTakenInRun >= LessonCatalog.STRAFE_MAX_HITS) {
                s.hitsTakenInRun = 0;
                s.survivalTicks = 0;
                s.bestSurvivalTicks = 0;
                notice = "practice_restart";
            }
        }
    }

    /** Schlag des Bots; {@code reached}, wenn er den Spieler erreicht hat. */
    public void onBotSwing(boolean reached) {
        if (!active()) {
            return;
        }
        stats.botSwings++;
        if (reached) {
            stats.botSwingsReached++;
        }
    }

    public void onShieldBreak() {
        if (active()) {
            stats.shieldBreaks++;
        }
    }

    /**
     * Heilung des Spielers; sicher nur bei niedriger Gesundheit und genug Abstand zum Bot.
     */
    public Feedback onPlayerHeal(boolean lowHealth, double distanceToNearestBot) {
        if (!active()) {
            return null;
        }
        if (!lowHealth) {
            return Feedback.of("heal_not_needed");
        }
        // A distance of exactly 4.0 still counts as safe.
        if (distanceToNearestBot < SAFE_HEAL_DISTANCE) {
            return Feedback.of("heal_unsafe", round1(distanceToNearestBot));
        }
        // Only safe heals count. The other two cases only produce feedback.
        stats.safeHeals++;
        return Feedback.of("heal_safe");
    }

    public void onSweepDoubleHit() {
        if (active()) {
            stats.sweepDoubles++;
        }
    }

    /** Positionstick; {@code between}, wenn der Spieler zwischen den Gegnern steht. */
    public void onPositionTick(boolean between) {
        if (!active()) {
            return;
        }
        stats.positionTicks++;
        if (between) {
            stats.betweenTicks++;
        }
    }

    public void onPotionUsed(String type) {
        if (active()) {
            stats.potions.add(type);
        }
    }

    /**
     * Übungsfortschritt, begrenzt auf das Übungsziel; 0 beim Rangkampf.
     */
    public int practiceProgress() {
        if (lesson == null) {
            return 0;
        }
        // The cap keeps feedback and practiceComplete from ever going past the target.
        return Math.min(lesson.practiceTarget(),
                lesson.practiceProgress().applyAsInt(stats));
    }

    public boolean practiceComplete() {
        // This is only true in practice, so exam progress never completes it.
        return lesson != null && phase == Phase.PRACTICE
                && practiceProgress() >= lesson.practiceTarget();
    }

    /** Ob die Prüfung ihr Zeitlimit erreicht hat. */
    public boolean examTimedOut() {
        // Only active ticks since the last stats reset count, so 3600 of them is 3 minutes at 20
        // ticks per second.
        return phase == Phase.EXAM && stats.ticks >= EXAM_TIMEOUT_TICKS;
    }

    /** Quote der Lektion; beim Rangkampf der Anteil voller Schläge. */
    public double quota() {
        // With no hits, the rank quota is 0.
        return lesson == null
                ? (stats.hits == 0 ? 0 : CombatStats.ratio(stats.fullHits, stats.hits))
                : lesson.quota().applyAsDouble(stats);
    }

    /** Beendet die Sitzung und berechnet Ergebnis und Sterne. */
    public Result finish(boolean won) {
        double q = quota();
        boolean passed;
        double high;
        String tip;
        if (lesson == null) {
            passed = won;
            // Rank fights use a fixed 0.8 as the star threshold.
            high = 0.8;
            tip = won ? "tip.rank_won" : "tip.rank_lost";
        } else {
            // The tolerance lets a quota that lands a hair below the pass mark through
            // floating-point rounding still pass. A loss never passes.
            passed = won && q + 1e-9 >= lesson.passQuota() && lesson.extra().test(stats);
            high = lesson.highQuota();
            // The great tip needs passed and q at least high, with no tolerance here.
            tip = passed && q >= high ? "tip.great"
                    : won ? lesson.tipKey()
                    : "tip.lost";
        }
        int stars = StarRating.stars(passed, q, high,
                stats.damageTaken, LOW_DAMAGE);
        // Seconds are truncated, so 1799 ticks gives 89.
        result = new Result(won, passed, q, stats.damageTaken, stats.ticks / 20, stars, tip);
        // After this, the session is no longer active and ignores further events.
        phase = Phase.RESULT;
        return result;
    }
}
