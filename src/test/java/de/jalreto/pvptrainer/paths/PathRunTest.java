/*
 * Tests for the lesson run of the weapon paths. A run moves from demo through practice to a timed
 * exam and then a result, and only the practice and exam phases count events, ticks and damage.
 * Passing an event to on returns the events it stands for, including combo events derived from
 * windows opened by earlier events, and tick can emit delayed readings such as a safe crystal hit.
 * finish grades the exam with the lesson's Rule into stars, seconds and a tip key, and Rule and
 * Stats are also tested on their own.
 */
package de.jalreto.pvptrainer.paths;

import static de.jalreto.pvptrainer.paths.Ev.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumSet;
import java.util.List;
import org.junit.jupiter.api.Test;

class PathRunTest {

    /** Practice: 3 of HIT or CRIT. Exam: FULL_HIT per HIT, pass 0.5, high 0.8, plus at least one CRIT. */
    private static final Rule RULE = Rule.practice(3, HIT, CRIT).ratio(FULL_HIT, HIT, 0.5, 0.8).extra(CRIT, 1);

    private static PathRun run() {
        // These tests use only the id and the rule; every other argument is null or 0.
        return new PathRun(new PathLesson(LessonId.of(Path.AXE, 1), "t", "i", null, RULE,
                null, null, null, null, null, null, null, null, null, 0f));
    }

    private static void ticks(PathRun r, int n) {
        for (int i = 0; i < n; i++) r.tick();
    }

    private static void feed(PathRun r, Ev... evs) {
        for (Ev e : evs) r.on(e);
    }

    private static void add(Stats s, Ev... evs) {
        for (Ev e : evs) s.add(e);
    }

    /**
     * Plays a whole exam: events, then damage, then 1239 ticks, which at 20 ticks per second is
     * 61.95 s, then finish.
     */
    private static PathResult exam(boolean won, float damage, Ev... evs) {
        PathRun r = run();
        r.startExam();
        feed(r, evs);
        r.damageTaken(damage);
        ticks(r, 1239);
        return r.finish(won);
    }

    @Test
    void phasesGateScoring() {
        PathRun r = run();
        assertEquals(PathRun.Phase.DEMO, r.phase());
        // In the demo, on returns no events, and nothing below is counted.
        assertEquals(List.of(), r.on(HIT));
        r.tick();
        r.damageTaken(5);
        // selfBlast returns null when it yields no event.
        assertNull(r.selfBlast(9));
        assertEquals(0, r.stats().ticks + r.stats().count(HIT) + r.stats().count(SELF_BLAST));
        assertEquals(0f, r.stats().damageTaken);
        r.skipDemo();
        feed(r, HIT, HIT);
        assertFalse(r.practiceComplete());
        // Progress counts HIT and CRIT together and stops at the goal of 3, although four events
        // arrived.
        feed(r, CRIT, CRIT);
        assertEquals(3, r.practiceProgress());
        assertTrue(r.practiceComplete());
        r.skipDemo();
        assertEquals(2, r.stats().count(HIT), "skipDemo outside the demo keeps the practice");
        // startExam clears the practice stats and progress.
        r.startExam();
        assertEquals(0, r.stats().count(HIT));
        assertFalse(r.practiceComplete());
        // The exam times out on its 3600th tick, which is three minutes at 20 ticks per second.
        ticks(r, 3599);
        assertFalse(r.examTimedOut());
        r.tick();
        assertTrue(r.examTimedOut());
        r.finish(true);
        assertEquals(PathRun.Phase.RESULT, r.phase());
        assertEquals(List.of(), r.on(HIT));
    }

    @Test
    void finishNeedsWinQuotaAndExtraAndGradesStars() {
        // FULL_HIT 1 over HIT 2 is 0.5, exactly the pass bar, and the CRIT meets the extra rule,
        // so the result is 1 star.
        PathResult ok = exam(true, 0, HIT, HIT, FULL_HIT, CRIT);
        assertTrue(ok.passed());
        assertEquals(1, ok.stars());
        assertEquals("pvptrainer.p.axe.1.tip", ok.tipKey());
        assertEquals(61, ok.seconds(), "1239 ticks truncate to 61 s");
        // 1 over 3 falls below 0.5, so 0 stars.
        assertEquals(0, exam(true, 0, HIT, HIT, HIT, FULL_HIT, CRIT).stars());
        // 1 over 1 meets the quota, but with no CRIT the exam fails and shows the lesson's tip.
        PathResult noExtra = exam(true, 0, HIT, FULL_HIT);
        assertFalse(noExtra.passed());
        assertEquals("pvptrainer.p.axe.1.tip", noExtra.tipKey());
        // A lost fight fails whatever the quota and shows the loss tip.
        PathResult lost = exam(false, 0, HIT, FULL_HIT, CRIT);
        assertFalse(lost.passed());
        assertEquals("pvptrainer.tip.lost", lost.tipKey());
        // Quota 1 with damage at LOW_DAMAGE earns 3 stars and the great tip, while half a point
        // more damage caps the grade at 2.
        PathResult top = exam(true, PathRun.LOW_DAMAGE, HIT, FULL_HIT, CRIT);
        assertEquals(3, top.stars());
        assertEquals("pvptrainer.tip.great", top.tipKey());
        assertEquals(2, exam(true, PathRun.LOW_DAMAGE + 0.5f, HIT, FULL_HIT, CRIT).stars());
        // a count-3 exam's bar is two of three: two firework hits pass bow:3, one fails
        for (int hits = 1; hits <= 2; hits++) {
            PathRun bow = new PathRun(PathCatalog.get(LessonId.parse("bow:3"), Features.ALL));
            bow.startExam();
            for (int i = 0; i < hits; i++) bow.on(FIREWORK_HIT);
            assertEquals(hits == 2, bow.finish(true).passed(), hits + " of 3");
        }
    }

    @Test
    void comboWindowsDeriveEventsOnce() {
        PathRun r = run();
        r.skipDemo();
        r.on(HIT);
        assertEquals(List.of(HIT), r.on(HIT), "no punish without a break");
        // The second HIT, PUNISH_WINDOW ticks after the break, adds PUNISH; the count of 1 shows
        // that the hit straight after the break did not.
        feed(r, SHIELD_BREAK, HIT);
        ticks(r, PathRun.PUNISH_WINDOW);
        assertEquals(List.of(HIT, PUNISH), r.on(HIT));
        assertEquals(List.of(HIT), r.on(HIT), "one punish per break");
        assertEquals(1, r.stats().count(PUNISH));
        // SWORD_HIT on its own derives nothing.
        assertEquals(List.of(SWORD_HIT), r.on(SWORD_HIT));
        r.on(SHIELD_BREAK);
        // A SWORD_HIT SWAP_WINDOW ticks after a break also yields SWAP_HIT, and only once.
        ticks(r, PathRun.SWAP_WINDOW);
        assertEquals(List.of(SWORD_HIT, SWAP_HIT), r.on(SWORD_HIT));
        assertEquals(List.of(SWORD_HIT), r.on(SWORD_HIT));
        r.on(SHIELD_BREAK);
        // One tick past the punish window, a later HIT brings no PUNISH.
        ticks(r, PathRun.PUNISH_WINDOW + 1);
        r.on(HIT);
        assertEquals(List.of(HIT), r.on(HIT));
        assertEquals(List.of(SMASH), r.on(SMASH));
        // WIND_USED makes every SMASH within WIND_WINDOW ticks add WIND_SMASH, not just the first,
        // and one more tick closes the window.
        r.on(WIND_USED);
        ticks(r, PathRun.WIND_WINDOW);
        assertEquals(List.of(SMASH, WIND_SMASH), r.on(SMASH));
        assertEquals(List.of(SMASH, WIND_SMASH), r.on(SMASH));
        r.tick();
        assertEquals(List.of(SMASH), r.on(SMASH));
        // ARROW_SHOT grants one SWITCH_HIT to a HIT within SWITCH_WINDOW ticks; one tick later it
        // grants none.
        r.on(ARROW_SHOT);
        ticks(r, PathRun.SWITCH_WINDOW);
        assertEquals(List.of(HIT, SWITCH_HIT), r.on(HIT));
        assertEquals(List.of(HIT), r.on(HIT), "one switch hit per shot");
        r.on(ARROW_SHOT);
        ticks(r, PathRun.SWITCH_WINDOW + 1);
        assertEquals(List.of(HIT), r.on(HIT));
        // the exam drops windows opened in practice
        feed(r, SHIELD_BREAK, HIT);
        r.startExam();
        assertEquals(List.of(HIT), r.on(HIT));
        assertEquals(List.of(HIT), r.on(HIT));
        assertEquals(List.of(SWORD_HIT), r.on(SWORD_HIT));
    }

    @Test
    void crystalReadingsAndSelfBlasts() {
        PathRun r = run();
        r.skipDemo();
        // A crystal hit is read on the third tick after it, when tick returns SAFE_CRYSTAL once.
        r.on(CRYSTAL_HIT);
        ticks(r, 2);
        assertEquals(List.of(SAFE_CRYSTAL), r.tick());
        assertEquals(List.of(), r.tick());
        r.on(CRYSTAL_HIT);
        // Blasts of 2 return null, yet the two of them still spoil the reading that is running.
        assertNull(r.selfBlast(2f));
        r.tick();
        assertNull(r.selfBlast(2f));
        ticks(r, 5);
        assertEquals(1, r.stats().count(SAFE_CRYSTAL), "blasts adding up to 4 spoil the reading");
        // Blasts of 2 and 2.5 in the two ticks before the hit spoil the reading that follows.
        r.selfBlast(2f);
        r.tick();
        r.selfBlast(2.5f);
        r.tick();
        r.on(CRYSTAL_HIT);
        ticks(r, 5);
        assertEquals(1, r.stats().count(SAFE_CRYSTAL), "close blasts just before the hit count");
        // After a 3.9 blast and four quiet ticks, the later reading still comes out safe.
        r.selfBlast(3.9f);
        ticks(r, 4);
        r.on(CRYSTAL_HIT);
        ticks(r, 2);
        r.on(CRYSTAL_HIT);
        assertEquals(List.of(), r.tick(), "a new hit restarts the reading");
        r.tick();
        // Counted from the restarting hit, the reading again lands on the third tick.
        assertEquals(List.of(SAFE_CRYSTAL), r.tick());
        assertEquals(SELF_BLAST, r.selfBlast(PathRun.SAFE_BLAST));
        // A zero blast returns null.
        assertNull(r.selfBlast(0f));
        // Negative damage is dropped, so only the 2 counts.
        r.damageTaken(-3f);
        r.damageTaken(2f);
        // Every blast is summed, including those that returned null.
        assertEquals(2f + 2f + 2f + 2.5f + 3.9f + 4f, r.stats().selfBlast, 1e-5);
        assertEquals(2f, r.stats().damageTaken);
    }

    @Test
    void ruleQuotasByKind() {
        Stats s = new Stats();
        Rule ratio = Rule.practice(1).ratio(CRIT, HIT, 0.5, 0.8);
        Rule inverse = Rule.practice(1).inverse(ARROW_TAKEN, BOT_SHOT, 0.5, 0.8);
        Rule count = Rule.practice(1).count(5, 0.6, 1, SMASH, WIND_SMASH);
        Rule win = Rule.practice(1).win();
        // A ratio with nothing below the line gives 0, unless empty sets another value such as
        // 0.3.
        assertEquals(0, ratio.quota(s));
        assertEquals(0.3, ratio.empty(0.3).quota(s));
        // The inverse rule reports 1 on empty stats, even with an empty value of 0.2 set.
        assertEquals(1, inverse.empty(0.2).quota(s));
        assertEquals(0, count.quota(s));
        assertEquals(1, win.quota(s));
        add(s, HIT, HIT, CRIT);
        // 1 CRIT over 2 HIT gives 0.5.
        assertEquals(0.5, ratio.quota(s));
        add(s, CRIT, CRIT);
        // 3 over 2 is capped at 1.
        assertEquals(1, ratio.quota(s));
        s.add(SMASH);
        assertEquals(1.0, Rule.practice(1).ratio(new Ev[]{SMASH, CRIT}, new Ev[]{HIT, HIT}, 0, 1).quota(s));
        for (int i = 0; i < 8; i++) s.add(BOT_SHOT);
        add(s, ARROW_TAKEN, ARROW_TAKEN);
        // 2 taken out of 8 shots gives 1 − 2/8 = 0.75.
        assertEquals(0.75, inverse.quota(s));
        for (int i = 0; i < 8; i++) s.add(ARROW_TAKEN);
        // 10 taken out of 8 shots clamps to 0.
        assertEquals(0, inverse.quota(s));
        add(s, WIND_SMASH, SMASH);
        // SMASH 2 plus WIND_SMASH 1 is 3 out of a goal of 5, which gives 0.6.
        assertEquals(0.6, count.quota(s), 1e-12);
        for (int i = 0; i < 3; i++) s.add(SMASH);
        // 6 out of 5 is capped at 1.
        assertEquals(1, count.quota(s));
        assertEquals(0.0, Rule.practice(1).count(0, 0, 1, CLUTCH).quota(s), "goal 0 acts as 1");
        // The extra rule needs at least two PUNISH events.
        Rule extra = ratio.extra(PUNISH, 2);
        s.add(PUNISH);
        assertFalse(extra.extraOk(s));
        s.add(PUNISH);
        assertTrue(extra.extraOk(s));
    }

    @Test
    void onlyFourNegativeEventsPopUpAndNoGoodEventIsSilent() {
        EnumSet<Ev> bad = EnumSet.of(SMASH_TAKEN, ARROW_TAKEN, SELF_BLAST, TOTEM_POP);
        // An event pops up exactly when it is good or one of the four bad ones.
        for (Ev e : Ev.values()) assertEquals(e.popup(), e.good() || bad.contains(e), e.name());
        assertTrue(bad.stream().noneMatch(Ev::good));
    }
}
