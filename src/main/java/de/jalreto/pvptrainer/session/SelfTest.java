/*
 * Runs an in-game self test as a queue of named steps that tick() executes one at a time against
 * the first player to join. onJoin gives that player a fixed state and queues lesson, path, rank,
 * death, crash-recovery and duel scenarios, then a summary step. Each scenario's first step calls
 * snapshot() to record a baseline, and its last step calls compareRestore() to check that state,
 * rewards and arena position came back unchanged. check() and exceptions thrown by steps feed the
 * shared pass/fail counters. The summary writes the player's snapshot to EXPECTED and leaves the
 * player inside lesson 1 before setting quitRequested, so verify() can later compare a player
 * against that fixture.
 */
package de.jalreto.pvptrainer.session;

import de.jalreto.pvptrainer.PvpTrainer;
import de.jalreto.pvptrainer.entity.BotEntity;
import de.jalreto.pvptrainer.logic.LessonCatalog;
import de.jalreto.pvptrainer.logic.Session;
import de.jalreto.pvptrainer.ui.Model;
import de.jalreto.pvptrainer.ui.UiBridge;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_167;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1860;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_2985;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_8779;
import net.minecraft.class_8786;
import net.minecraft.class_9334;

/**
 * In-game self test: runs a queue of steps against the joined player covering every
 * lesson, the path lessons, a rank fight, death, crash recovery and a duel, and
 * verifies that the player's state is restored after each one. Results are logged
 * with a pass/fail summary.
 */
final class SelfTest {

    /**
     * Fixture file. The summary step writes it and verify() reads it back.
     */
    static final Path EXPECTED = PvpTrainer.configDir().resolve("selftest-expected.nbt");

    /**
     * volatile makes the write in the summary step visible to any thread that polls
     * quitRequested().
     */
    private volatile static boolean quitRequested = false;

    final TrainingManager m;
    /**
     * The player under test. onJoin sets it once and ignores every later join.
     */
    private class_3222 player;
    final Deque<Step> queue = new ArrayDeque<>();
    /**
     * Baseline taken by snapshot(). compareRestore() reads it and rewardsBefore, so a scenario
     * must call snapshot() before its restore check.
     */
    private class_2487 before;
    private java.util.Set<String> rewardsBefore;
    /**
     * Ticks left before the next step runs. It is package-visible so steps can raise it, as the
     * duel wait does.
     */
    int wait = 0;
    private int pass = 0, fail = 0;
    private boolean done = false;
    /**
     * Counts how many times the duel wait step has re-queued itself. The duel start step resets it
     * to zero.
     */
    private int duelWait = 0;

    SelfTest(TrainingManager m) { this.m = m; }

    boolean done() { return done; }

    public static boolean quitRequested() { return quitRequested; }

    /** Compares the player's state with the fixture written at the end of the previous run and logs the result. */
    static void verify(class_3222 p) {
        // Passes only when the stripped snapshots match, the player is outside the arena and no
        // backup file remains for the UUID. An unreadable fixture is logged as a failure instead
        // of being thrown.
        try {
            class_2487 expected = class_2507.method_30613(EXPECTED, class_2505.method_53898());
            class_2487 now = PlayerBackup.snapshot(p);
            // Effect timers keep running between the fixture write and this call, so durations are
            // removed from both sides before comparing.
            boolean same = withoutDurations(now).equals(withoutDurations(expected));
            boolean ok = same && !Arena.inArena(p) && !PlayerBackup.exists(p.method_5667());
            log("VERIFY " + (ok ? "OK" : "FAIL") + " after save&quit mid-lesson: inventoryEqual=" + same
                    + " dim=" + p.method_51469().method_27983().method_29177()
                    + " backupLeft=" + PlayerBackup.exists(p.method_5667())
                    + (same ? "" : " expected=" + expected + " now=" + now));
        } catch (IOException e) {
            log("VERIFY FAIL cannot read expected state: " + e);
        }
    }

    void onJoin(class_3222 p) {
        // Only the first joining player becomes the test subject.
        if (player != null) return;
        player = p;
        // Delays the first step by 60 ticks.
        wait = 60; // settle first
        prepare(p);

        // The system property pvptrainer.selftest.pathsonly skips numbered lessons 1 to
        // LessonCatalog.COUNT.
        if (!Boolean.getBoolean("pvptrainer.selftest.pathsonly")) {
            for (int n = 1; n <= LessonCatalog.COUNT; n++) addLesson(n);
        }
        PathSelfTest paths = new PathSelfTest(this);
        // With an empty property every path lesson is added. Otherwise a lesson is kept when its
        // id string is one of the comma-separated entries, or when the whole property equals its
        // path key. For example, "x" with path key "x" matches, but "x,y" does not match by key.
        String only = System.getProperty("pvptrainer.selftest.paths", "");
        for (de.jalreto.pvptrainer.paths.PathLesson l : de.jalreto.pvptrainer.paths.PathCatalog.all(PvpTrainer.FEATURES)) {
            if (!only.isEmpty() && !java.util.Arrays.asList(only.split(",")).contains(l.id().toString())
                    && !only.equals(l.id().path().key())) continue;
            paths.add(l);
        }
        // Queue order is execution order, so these scenarios run after all lesson and path steps.
        paths.addResultCheck();
        addRank();
        addDeath();
        addCrashRestore();
        addDuel();

        queue.add(new Step("summary", 0, pl -> {
            log("DONE pass=" + pass + " fail=" + fail);
            try {
                // The fixture is captured before lesson 1 starts, so it records the player's state
                // outside any session.
                class_2487 expected = PlayerBackup.snapshot(pl);
                Files.createDirectories(EXPECTED.getParent());
                class_2507.method_30614(expected, EXPECTED);
            } catch (IOException e) {
                log("FAIL cannot write expected state: " + e);
            }
            // last comes the quit test: leave the player inside a lesson, then the
            // client saves & quits the world
            String err = m.startLesson(pl, 1, false);
            log("quit-test armed: lesson 1 started (err=" + err + "), client will save & quit now");
            quitRequested = true;
            // Setting done makes tick() return early from now on, so nothing runs after the quit
            // test is armed.
            done = true;
        }));
    }

    private void prepare(class_3222 p) {
        // Gives the player a fixed set of items and equipment (including a named marker stack of
        // 17 in slot 5), an effect and other non-default values, then resets progress through m. A
        // lost or duplicated item then shows up in every snapshot comparison.
        p.method_31548().method_5448();
        class_1799 marker = new class_1799(class_1802.field_8477, 17);
        marker.method_57379(class_9334.field_49631, class_2561.method_43470("SelfTest marker"));
        p.method_31548().method_5447(5, marker);
        p.method_31548().method_5447(0, new class_1799(class_1802.field_8387));
        p.method_31548().method_5447(20, new class_1799(class_1802.field_8583, 33));
        p.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8267));
        p.method_5673(class_1304.field_6171, new class_1799(class_1802.field_8810, 12));
        p.method_14252(7);
        // 20 * 1800 = 36000 ticks. At 20 ticks per second that is 30 minutes, long enough for the
        // effect to stay present for the comparisons, whose durations are stripped anyway.
        p.method_6092(new class_1293(class_1294.field_5917, 20 * 1800, 1));
        p.method_6033(15.0F);
        p.method_7344().method_7580(13);
        m.resetProgress(p);
        log("prepared player " + p.method_5477().getString() + " in " + p.method_51469().method_27983().method_29177());
    }

    /**
     * Each call bumps exactly one counter. A null or empty detail omits the " - detail" suffix.
     */
    void check(String what, boolean ok, String detail) {
        if (ok) pass++; else fail++;
        log((ok ? "OK   " : "FAIL ") + what + (detail == null || detail.isEmpty() ? "" : " - " + detail));
    }

    static void log(String s) { PvpTrainer.LOGGER.info("SELFTEST " + s); }

    /**
     * Called by the first step of every scenario to set the baseline for compareRestore().
     */
    void snapshot(class_3222 p) {
        before = PlayerBackup.snapshot(p);
        rewardsBefore = rewards(p);
    }

    /** Granted advancements and unlocked recipes only – the durable rewards that
     *  the training must never change. Health/position/inventory are covered by the
     *  full snapshot comparison. */
    private java.util.Set<String> rewards(class_3222 p) {
        // TreeSet keeps entries sorted, so logged sets and diffs come out in a stable order.
        java.util.Set<String> out = new java.util.TreeSet<>();
        class_2985 tracker = p.method_14236();
        for (class_8779 adv : m.server().method_3851().method_12893()) {
            for (String c : tracker.method_12882(adv).method_734()) {
                // One entry per criterion string returned for each advancement, formatted as
                // "adv:<id>#<criterion>".
                out.add("adv:" + adv.comp_1919() + "#" + c);
            }
        }
        for (class_8786<?> r : m.server().method_3772().method_8126()) {
            // Recipes count only when the player's recipe check for that key succeeds.
            if (p.method_14253().method_64593(r.comp_1932())) {
                out.add("rec:" + r.comp_1932().method_29177());
            }
        }
        return out;
    }

    /** Live probe: the reward guard must drop anything granted mid-training. */
    private void probeRewardGuard(class_3222 p, String what) {
        // Tries to grant one criterion of a fixed advancement and to unlock the first recipe the
        // player lacks. The probe passes only when both attempts leave the player unchanged.
        class_8779 adv = m.server().method_3851().method_12896(
                class_2960.method_60655("minecraft", "story/shiny_gear"));
        // A missing advancement or one with no criterion to try leaves advBlocked true, so it does
        // not fail the probe. recBlocked starts false, so having no locked recipe left does fail
        // it.
        boolean advBlocked = true;
        String advInfo = "no advancement";
        if (adv != null) {
            class_167 prog = p.method_14236().method_12882(adv);
            String crit = null;
            // Only the first criterion in the iteration is tried.
            for (String c : prog.method_731()) { crit = c; break; }
            if (crit != null) {
                boolean granted = p.method_14236().method_12878(adv, crit);
                // Blocked means the grant call returned false and the criterion's state read back
                // afterwards is also false.
                advBlocked = !granted && !p.method_14236().method_12882(adv).method_737(crit).method_784();
                advInfo = "criterion=" + crit + " granted=" + granted;
            } else advInfo = "already done before the test";
        }
        java.util.Optional<class_8786<?>> recipe = m.server().method_3772().method_8126().stream()
                .filter(r -> !p.method_14253().method_64593(r.comp_1932()))
                .findFirst();
        boolean recBlocked = false;
        String recInfo = "no locked recipe left";
        if (recipe.isPresent()) {
            class_5321<class_1860<?>> key = recipe.get().comp_1932();
            // n is the count the unlock call returns. The recipe counts as blocked only if n is 0
            // and the key is still not held.
            int n = p.method_7254(java.util.List.of(recipe.get()));
            recBlocked = n == 0 && !p.method_14253().method_64593(key);
            recInfo = "recipe=" + key.method_29177() + " unlocked=" + n;
        }
        check(what + " reward guard (advancement+recipe dropped)", advBlocked && recBlocked,
                advInfo + " " + recInfo);
    }

    /**
     * Records two checks: rewards unchanged, and full restore. Both compare against the baseline
     * from the latest snapshot() call.
     */
    void compareRestore(class_3222 p, String what) {
        class_2487 after = PlayerBackup.snapshot(p);
        // effect durations tick down with time; exclude them from the comparison
        boolean same = withoutDurations(after).equals(withoutDurations(before));
        boolean home = !Arena.inArena(p);
        java.util.Set<String> rewardsAfter = rewards(p);
        java.util.Set<String> gained = new java.util.TreeSet<>(rewardsAfter);
        // Set differences. Before {a,b} and after {b,c} give gained {c} and lost {a}, and the
        // check fails.
        gained.removeAll(rewardsBefore);
        java.util.Set<String> lost = new java.util.TreeSet<>(rewardsBefore);
        lost.removeAll(rewardsAfter);
        check(what + " advancements+recipes unchanged", gained.isEmpty() && lost.isEmpty(),
                "count=" + rewardsBefore.size() + "->" + rewardsAfter.size()
                + (gained.isEmpty() ? "" : " gained=" + gained)
                + (lost.isEmpty() ? "" : " lost=" + lost));
        // Restore also requires that no backup file remains for the player's UUID, so a leftover
        // backup fails the check even when state matches.
        check(what + " restore", same && home && !PlayerBackup.exists(p.method_5667()),
                "inventoryEqual=" + same + " outOfArena=" + home
                + " dim=" + p.method_51469().method_27983().method_29177()
                + (same ? "" : " before=" + before + " after=" + after));
    }

    private static class_2487 withoutDurations(class_2487 tag) {
        // Removes the "duration" key from every compound in the Effects list. Effect identity and
        // level still take part in equality.
        class_2487 c = tag.method_10553();
        class_2499 fx = c.method_68569("Effects");
        for (int i = 0; i < fx.size(); i++) fx.method_68582(i).method_10551("duration");
        return c;
    }

    private void simulateHits(class_3222 p, int count, String what) {
        // Hits the last bot in the session's list. The check passes only when playerHits rises by
        // exactly count; no session or no bots is a failure.
        ActiveSession s = m.session(p);
        if (s == null || s.bots().isEmpty()) { check(what + " hits", false, "no bot"); return; }
        BotEntity bot = s.bots().get(s.bots().size() - 1);
        int before = s.playerHits();
        for (int i = 0; i < count; i++) p.method_7324(bot);
        check(what + " player hits registered", s.playerHits() - before == count,
                "hits=" + (s.playerHits() - before) + " phase=" + s.logic().phase() + " progress=" + s.logic().practiceProgress());
    }

    /**
     * Queues seven steps per lesson: start, demo, skip, practice hits, exam, exam check, leave.
     * Each step's waitAfter gives the session time to move on before the next step asserts.
     */
    private void addLesson(int n) {
        String label = "lesson " + n;
        queue.add(new Step(label + " start", 40, p -> {
            snapshot(p);
            String err = m.startLesson(p, n, true);
            ActiveSession s = m.session(p);
            // Start also requires the arena world to report as built and the player to be inside
            // the arena.
            check(label + " start", err == null && s != null && Arena.inArena(p) && Arena.isBuilt(Arena.world(m.server())),
                    "err=" + err + " arenaBuilt=" + Arena.isBuilt(Arena.world(m.server())));
        }));
        queue.add(new Step(label + " demo", 0, p -> {
            ActiveSession s = m.session(p);
            boolean coach = s != null && s.bots().stream()
                    .anyMatch(b -> b.method_5797() != null && b.method_5797().getString().contains("Coach"));
            // Demo needs at least two bots, one of whose name text contains "Coach".
            check(label + " demo running with coach", s != null && s.inDemo() && coach && s.bots().size() >= 2,
                    s == null ? "no session" : "bots=" + s.bots().size());
        }));
        queue.add(new Step(label + " skip", 40, p -> {
            boolean skipped = m.skip(p);
            ActiveSession s = m.session(p);
            check(label + " practice", skipped && s != null && s.logic().phase() == Session.Phase.PRACTICE && !s.bots().isEmpty(),
                    s == null ? "no session" : "phase=" + s.logic().phase() + " bots=" + s.bots().size());
        }));
        queue.add(new Step(label + " practice hits", 20, p -> {
            Model.Hud hud = UiBridge.hud(p.method_5667());
            check(label + " hud panel (practice)", hud != null
                    && "pvptrainer.ui.phase.practice".equals(hud.tagKey()) && hud.progress() >= 0,
                    hud == null ? "no panel" : hud.tagKey());
            simulateHits(p, 2, label + " practice");
            // The hit pop-up is asserted only for lesson 1.
            if (n == 1) {
                java.util.List<Model.Popup> pops = UiBridge.popups(p.method_5667(), System.currentTimeMillis());
                check(label + " hit pop-up", !pops.isEmpty(), "popups=" + pops.size());
            }
        }));
        queue.add(new Step(label + " exam", 160, p -> {
            boolean ok = m.forceExam(p);
            ActiveSession s = m.session(p);
            // protect the player against the exam bots' hits while the exam runs
            p.method_6092(new class_1293(class_1294.field_5907, 200, 3, false, false));
            check(label + " exam spawned", ok && s != null && s.logic().phase() == Session.Phase.EXAM && !s.bots().isEmpty(),
                    s == null ? "no session" : "bots=" + s.bots().size());
        }));
        queue.add(new Step(label + " exam check", 5, p -> {
            ActiveSession s = m.session(p);
            if (s == null) { check(label + " bots attack", false, "session gone"); return; }
            check(label + " bots attack", s.botAttacks() > 0,
                    "botSwings=" + s.botAttacks() + " landed=" + s.botHitsLanded()
                    + " playerHp=" + p.method_6032() + " dmgTaken=" + s.logic().stats().damageTaken);
            simulateHits(p, 1, label + " exam");
            // The reward probe runs once, during lesson 12's exam while the session is still
            // active, before leave compares rewards.
            if (n == 12) probeRewardGuard(p, label);
        }));
        queue.add(new Step(label + " leave", 5, p -> {
            boolean ended = m.end(p, "left");
            // Requires end() to return true and both the session and the HUD panel to be gone
            // before restore is compared.
            check(label + " leave", ended && m.session(p) == null && UiBridge.hud(p.method_5667()) == null, null);
            compareRestore(p, label);
        }));
    }

    private void addRank() {
        queue.add(new Step("rank start", 160, p -> {
            snapshot(p);
            String err = m.startRank(p, true);
            ActiveSession s = m.session(p);
            // The rank must be BRONZE with at least one bot; the 160-tick wait before the next
            // step lets the bot attack.
            check("rank Bronze start", err == null && s != null && s.kind == ActiveSession.Kind.RANK
                    && s.rank == de.jalreto.pvptrainer.logic.Rank.BRONZE && !s.bots().isEmpty(), "err=" + err);
        }));
        queue.add(new Step("rank attack", 0, p -> {
            ActiveSession s = m.session(p);
            check("rank bot attacks", s != null && s.botAttacks() > 0,
                    s == null ? "no session" : "botSwings=" + s.botAttacks() + " landed=" + s.botHitsLanded());
        }));
        queue.add(new Step("rank win", 115, p -> {
            boolean ok = m.forceWin(p);
            check("rank forced win", ok, null);
        }));
        queue.add(new Step("rank result", 5, p -> {
            de.jalreto.pvptrainer.logic.PlayerProgress prog = m.progress().get(p.method_5667());
            Model.Result r = UiBridge.lastResult(p.method_5667());
            // Rank results carry lesson 0, a pass, and the rank key "bronze".
            check("rank result screen data", r != null && r.lesson() == 0 && r.passed()
                    && "bronze".equals(r.newRankKey()), r == null ? "none" : r.toString());
            check("rank result recorded", m.session(p) == null
                    && prog.currentRank() == de.jalreto.pvptrainer.logic.Rank.BRONZE,
                    "current=" + prog.currentRank() + " next=" + prog.nextRank() + " wins=" + prog.wins);
            compareRestore(p, "rank");
        }));
    }

    private void addDeath() {
        queue.add(new Step("death start", 80, p -> {
            snapshot(p);
            // Return values are not checked here. The next step verifies the outcome indirectly.
            m.startLesson(p, 1, true);
            m.forceExam(p);
        }));
        queue.add(new Step("death kill", 115, p -> {
            // 1000 damage is far above the 15 health set in prepare. The check expects the kill to
            // be intercepted, with the player still alive.
            p.method_64397(p.method_51469(), p.method_48923().method_48830(), 1000.0F);
            check("death intercepted", p.method_5805() && !p.method_29504(),
                    "hp=" + p.method_6032());
        }));
        queue.add(new Step("death result", 5, p -> {
            // Any item entity within the player's box grown by 40 counts as a drop, whatever its
            // source.
            boolean drops = !p.method_51469().method_8390(net.minecraft.class_1542.class,
                    p.method_5829().method_1014(40), e -> true).isEmpty();
            check("death no drops", !drops, null);
            check("death session over", m.session(p) == null, null);
            compareRestore(p, "death");
        }));
    }

    private void addCrashRestore() {
        queue.add(new Step("crash start", 30, p -> {
            snapshot(p);
            m.startLesson(p, 2, true);
        }));
        queue.add(new Step("crash simulate", 5, p -> {
            // simulate an abrupt end: drop the session without any restore
            ActiveSession s = m.session(p);
            // Marks the session ended and removes it through dropSessionForTest, without any
            // restore. The backup must then still be pending for this world.
            if (s != null) s.markEnded();
            m.dropSessionForTest(p);
            boolean pending = PlayerBackup.pendingForThisWorld(p);
            check("crash backup pending", pending, null);
            PlayerBackup.restore(p); // what a fresh join would do
            compareRestore(p, "crash");
        }));
    }

    private void addDuel() {
        queue.add(new Step("duel", 20, p -> {
            snapshot(p);
            // err must be null. The following wait step decides when the duel has finished.
            String err = m.startDuel(p, 5);
            check("debug duel start", err == null, "err=" + err);
            duelWait = 0;
        }));
        // wait until the fight is over
        queue.add(new Step("duel wait", 0, duelWaitAction()));
    }

    /**
     * Cached so the same consumer instance can re-queue itself.
     */
    private Consumer<class_3222> duelWaitAction;

    /** Re-queues itself every tick while the duel session lasts, up to 2000 ticks. */
    private Consumer<class_3222> duelWaitAction() {
        // Built once. The lambda refers to the field, not a new call, so each re-queued step
        // reuses this instance.
        if (duelWaitAction == null) {
            duelWaitAction = p -> {
                ActiveSession s = m.session(p);
                // Post-increment compares before counting. The call that sees duelWait 2000 stops
                // with waited=2001 logged, and the finished check fails if the session still
                // exists.
                if (s == null || duelWait++ >= 2000) {
                    check("debug duel finished", s == null, "waited=" + duelWait + " ticks");
                    compareRestore(p, "duel");
                } else {
                    // addFirst puts it ahead of the remaining steps. With wait = 1, tick() skips
                    // one tick and then runs it again, so it repeats every second tick.
                    queue.addFirst(new Step("duel wait", 0, duelWaitAction));
                    wait = 1;
                }
            };
        }
        return duelWaitAction;
    }

    void tick() {
        if (done || player == null) return;
        // A removed player ends the run early without a summary.
        if (player.method_31481()) { log("player left, aborting"); done = true; return; }
        if (wait > 0) { wait--; return; }
        Step s = queue.pollFirst();
        if (s == null) { done = true; return; }
        try {
            s.action().accept(player);
        } catch (RuntimeException e) {
            fail++;
            PvpTrainer.LOGGER.error("SELFTEST FAIL step '" + s.name() + "' threw", e);
        }
        // max keeps a wait the action set itself. For example, the duel wait has waitAfter 0 but
        // sets 1, so the result is 1.
        wait = Math.max(wait, s.waitAfter());
    }

    /**
     * waitAfter is the minimum number of idle ticks after the action runs.
     */
    record Step(String name, int waitAfter, Consumer<class_3222> action) {}
}
