/*
 * Fights whole sessions through to their results and reads the outcome from the log and from
 * progress.json. Most tests run with DEBUG and match per-hit lines ("player hit", "Coach#... hit")
 * or "path event" lines with regexes. The "finished lesson", "finished path lesson" and "finished
 * rank" lines carry the result, quota and stars. Scripts are built from Start.lines, times and the
 * shared PRACTICE run. Some tests call Start.run more than once on one directory, so each later
 * run sees what the earlier ones saved. savePlayer writes a gzipped NBT player file through
 * ServerStartTest's writer before a run.
 */
package de.jalreto.pvptrainer;

import static de.jalreto.pvptrainer.Start.lines;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 5: sessions are fought through to their results on the stand-in. */
class FightTest {
    /**
     * Passed to the start JVM ahead of -cp; the tests that match per-hit or path event lines pass
     * it, while those that match only "finished" or chat lines run without it.
     */
    static final String DEBUG = "-Dpvptrainer.debug=true";
    @TempDir Path dir;

    /** The same input lines n times over. */
    static String times(int n, String... l) {
        // Each block of lines ends with a newline, so the copies join cleanly: times(2, "attack",
        // "tick 13") is "attack\ntick 13\nattack\ntick 13\n".
        return lines(l).repeat(n);
    }

    static int count(String log, String s) {
        // With limit -1, split keeps trailing empty pieces, so a match at the very end still
        // counts: "a-x-" split on "-" gives 3 pieces, which means 2 matches; matches never
        // overlap.
        return log.split(java.util.regex.Pattern.quote(s), -1).length - 1;
    }

    static String progress(Path game) throws Exception {
        // This is the config/pvptrainer/progress.json that the progress store writes,
        // pretty-printed, which the later regexes depend on.
        return Files.readString(Start.file(game, "progress.json").toPath());
    }

    /** Runs to the dummy, then a plain hit, a crit from a jump, a sprint hit and two more: practice done. */
    static final String PRACTICE = lines("tick 2", "sprint on", "tick 30", "sprint off", "tick 5", "attack", "tick 35", "jump",
            "tick 8", "attack", "tick 35", "sprint on", "attack", "sprint off", "tick 35", "attack", "tick 35", "attack", "tick 115");

    @Test
    void aSwordLessonIsPassedOrFailed() throws Exception {
        // Lesson 1 practice, then 40 swings 13 ticks apart for the exam, then 120 ticks of the
        // lesson 2 demo and a leave, then lesson 1 again with a forced exam that is left idle for
        // 3700 ticks so it is lost.
        String log = Start.run(dir, lines("/pvp start 1 direct") + PRACTICE + times(40, "attack", "tick 13")
                + lines("tick 80", "/pvp start 2", "tick 120", "/pvp leave", "/pvp start 1 direct", "/pvp debug exam", "tick 3700", "tick 80"), DEBUG);
        for (String hit : List.of("crit=false sprintReset=false dist=[0-9.]+ feedback=full_hit",
                "crit=true sprintReset=false dist=[0-9.]+ feedback=critical_bonus", "sprintReset=true dist=[0-9.]+ feedback=full_hit"))
            assertTrue(log.matches("(?s).*player hit Dummy#\\d+: charge=1.00 full=true [^\\n]*" + hit + "\n.*"), hit + "\n" + log);
        assertTrue(log.contains("[TITLE] Practice complete!") && log.contains("[TITLE] FIGHT!"), log);
        assertTrue(log.contains("[PvPTrainer] Bot Lv. 1#") && log.contains(" defeated"), log);
        // The first attempt wins with every practice hit counted, so quota=1.00, with 1 to 3
        // stars.
        assertTrue(log.matches("(?s).*finished lesson 1: won=true passed=true quota=1.00 [^\\n]* stars=[123]\n.*"), log);
        assertTrue(log.contains("[screen] Training Result") && log.contains("[TITLE] Critical Hits"), log);
        // the lesson 2 demo: the coach's jump hit lands while falling, a crit (7 * 1.5)
        assertTrue(log.matches("(?s).*Coach#\\d+ hit Dummy#\\d+: charge=1.00 crit=true [^\\n]*dmg=10.50 .*"), log);
        // The idle second attempt is lost with 0 stars.
        assertTrue(log.matches("(?s).*finished lesson 1: won=false passed=false [^\\n]* stars=0\n.*"), log);
        // One restore for each of the three sessions: the lesson 1 win, the lesson 2 leave and the
        // lesson 1 loss.
        assertEquals(3, count(log, "restored=true"), log);
        // After the win and the loss, lesson "1" shows 2 attempts, and the stars are still those
        // of the win.
        assertTrue(progress(dir).matches("(?s).*\"1\": \\{\\s*\"stars\": [123],\\s*\"bestTimeSeconds\": \\d+,\\s*\"attempts\": 2.*"));
    }

    @Test
    void missedSwingsLowerTheAccuracyOfLessonSix() throws Exception {
        // Lesson 6 exam: two swings at ticks 61 and 66, then four more 13 ticks apart, six swings
        // in all, before the debug win.
        String log = Start.run(dir, lines("/pvp debug start 6", "/pvp debug exam", "tick 61", "attack", "tick 5", "attack",
                "tick 40") + times(4, "attack", "tick 13") + lines("/pvp debug win", "tick 70"), DEBUG);
        int hits = count(log, "player hit Bot");
        assertTrue(hits > 0 && hits <= 4, log);
        // Quota is hits over six swings, and passing needs 0.6: 4 hits gives 0.67 and passes, 3
        // gives 0.50 and fails. Locale.ROOT keeps the decimal point a dot whatever the default
        // locale.
        assertTrue(log.contains(String.format(Locale.ROOT, "finished lesson 6: won=true passed=%s quota=%.2f ",
                hits / 6.0 >= 0.6, hits / 6.0)), log);
    }

    @Test
    void aPathLessonRecordsItsEventsAndNamesTheNext() throws Exception {
        // axe:1 practice with five swings 35 ticks apart, an exam of 40 swings 21 ticks apart, a
        // result screenshot, then a bow draw and release in bow:1 and a slot 2 use in advanced:2.
        String log = Start.run(dir, lines("/pvp debug unlockall", "/pvp start axe:1", "tick 5", "/pvp skip", "tick 2", "sprint on",
                "tick 30", "sprint off", "tick 5") + times(5, "attack", "tick 35") + lines("tick 100")
                + times(40, "attack", "tick 21") + lines("tick 80", "screenshot " + dir.resolve("r.png"),
                "/pvp start bow:1", "/pvp skip", "use", "tick 25", "release", "tick 20", "/pvp leave",
                "/pvp start advanced:2", "/pvp skip", "slot 2", "use", "tick 40", "/pvp leave"), DEBUG);
        // Exactly one AXE_FULL event per practice swing.
        assertEquals(5, count(log, "path event AXE_FULL in axe:1 (PRACTICE)"), log);
        assertTrue(log.matches("(?s).*finished path lesson axe:1: won=true passed=true quota=1.00 [^\\n]*"
                + "events=\\{[^\\n]*AXE_FULL=[1-9][^\\n]*\n.*"), log);
        // The result screen text names the path lesson that was unlocked.
        assertTrue(log.contains("[screenshot] ") && log.contains("| Unlocked: Axe Crits |"), log);
        assertTrue(log.contains("path event ARROW_SHOT in bow:1") && log.contains("path event PEARL_USED in advanced:2"), log);
        // Path lessons are stored under their "axe:1" key, next to the numbered ones.
        assertTrue(progress(dir).matches("(?s).*\"axe:1\": \\{\\s*\"stars\": [23],[^}]*\"bestQuotaPct\": 100.*"));
    }

    @Test
    void rankFightsWinAndLose() throws Exception {
        // The first /pvp rank is won by debug win; the second is left idle for 3700 ticks and
        // lost.
        String log = Start.run(dir, lines("/pvp debug unlockall", "/pvp rank", "tick 60", "/pvp debug win",
                "tick 80", "/pvp rank", "tick 3700", "tick 80"));
        // The first fight is for bronze; once bronze is won, the next /pvp rank is for silver.
        assertTrue(log.contains("finished rank bronze: won=true") && log.contains("finished rank silver: won=false"), log);
        String p = progress(dir);
        assertTrue(p.contains("\"rank\": \"bronze\"") && p.contains("\"wins\": 1") && p.contains("\"losses\": 1"), p);
    }

    @Test
    void theDebugDuelAndShortcuts() throws Exception {
        String log = Start.run(dir, lines("/pvp debug duel 5", "tick 20", "/pvp debug win", "tick 1900",
                "/pvp start 1 direct", "/pvp debug exam", "tick 5", "/pvp debug win", "tick 70"));
        // The duel either names one of the two level 5 bots as the winner or ends in a timeout.
        assertTrue(log.matches("(?s).*\\[CHAT] Duel finished: (Duel [AB] Lv\\.5#\\d+|none \\(timeout\\))\n.*"), log);
        assertFalse(log.contains("Command exception"), log);
        // The forced exam starts with a countdown title, and the debug win ends lesson 1.
        assertTrue(log.contains("[TITLE] 3\n[SUBTITLE] Exam") && log.contains("finished lesson 1: won=true"), log);
        // The duel and the lesson each restore the player once.
        assertEquals(2, count(log, "restored=true"), log);
        // Neither the duel nor the lesson adds to the wins count.
        assertTrue(progress(dir).contains("\"wins\": 0"));
    }

    @Test
    void deathsAreTakenOverBySessions() throws Exception {
        // An idle player in lesson 4 dies within 1500 ticks; lesson 1 can be started right after.
        // crystal:4 is then started the same way.
        String log = Start.run(dir, lines("/pvp debug start 4", "/pvp skip", "tick 1500", "/pvp start 1 direct", "/pvp leave",
                "/pvp debug unlockall", "/pvp start crystal:4", "/pvp skip", "tick 1500"), DEBUG);
        assertTrue(log.contains("[CHAT] You died. The training has ended.") && log.contains("[TITLE] Full Hits"), log);
        assertTrue(log.indexOf("path event TOTEM_POP in crystal:4") > log.indexOf("[TITLE] Totem Swap"), log);
        // The game's own death messages never appear, so the session handled the death itself.
        assertFalse(log.contains("Player died") || log.contains("Player was slain"), log);
    }

    /** A saved player with these things, looking 60 degrees down towards +X. */
    void savePlayer(Object... inventory) throws Exception {
        // The file name is the player's UUID, as the game names saved player data.
        Path save = dir.resolve("saves/world/playerdata/" + ServerStartTest.ID + ".dat");
        Files.createDirectories(save.getParent());
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(save)))) {
            // An unnamed root compound (tag type 10), whose entries ServerStartTest.nbt writes.
            out.writeByte(10);
            out.writeUTF("");
            ServerStartTest.nbt(out, Map.of("Inventory", List.of(inventory), "Dimension", "minecraft:overworld",
                    "X", 0.5, "Y", -60.0, "Z", 0.5, "Yaw", -90f, "Pitch", 60f));
        }
    }

    @Test
    void rewardsWaitForTheEndOfTheSessionAndBlastsBreakBlocksOutsideTheArena() throws Exception {
        savePlayer(ServerStartTest.item(0, "minecraft:diamond", 2), ServerStartTest.item(38, "minecraft:iron_chestplate", 1));
        // Lesson 12 with the saved items, left after 40 ticks.
        String log = Start.run(dir, lines("/pvp debug start 12", "tick 40", "/pvp leave", "tick 2"));
        int left = log.indexOf("[CHAT] You left the training.");
        for (String s : List.of("[CHAT] Player has made the advancement [minecraft:story/mine_diamond]",
                "[CHAT] Player has made the advancement [minecraft:story/obtain_armor]",
                "[TOAST] Recipe unlocked: minecraft:diamond_sword", "[TOAST] Recipe unlocked: minecraft:iron_nugget_from_smelting"))
            assertTrue(left > 0 && log.indexOf(s) > left, s + "\n" + log);
        assertFalse(log.contains("shiny_gear"), log);
        // a respawn anchor set off in the overworld: the ground under the player is blown away (the totem saves)
        savePlayer(ServerStartTest.item(0, "minecraft:respawn_anchor", 1), ServerStartTest.item(1, "minecraft:glowstone", 1),
                ServerStartTest.item(40, "minecraft:totem_of_undying", 1));
        // Overwrites the save with an anchor, glowstone and an offhand totem; this run has no /pvp
        // command and ends when its input runs out.
        Start.run(dir, lines("use", "slot 2", "use", "slot 1", "use", "tick 40"));
        // A fresh start logs the player below the saved Y of -60, between -61 and -63, so the
        // blocks underneath were destroyed.
        assertTrue(Start.run(dir, lines("quit")).matches("(?s).*at \\(\\[minecraft:overworld][-0-9.]+, -6[1-3]\\.0, .*"));
    }
}
