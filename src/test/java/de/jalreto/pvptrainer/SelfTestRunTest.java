/*
 * Runs the start twice on one directory with no input. The first run uses the self-test
 * properties, narrowed to paths only and to bow:5. Its log must show zero failures, the listed
 * checks, and the client saving and quitting mid-lesson after the summary. The second run, with
 * the verify property, checks what the first left on disk.
 */
package de.jalreto.pvptrainer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 7: the mod's self test runs from the start with no input, then the verify start checks the restore. */
class SelfTestRunTest {
    @TempDir Path dir;

    /**
     * Both runs must share the directory, because the verify run reads the player and the backups
     * left by the self test.
     */
    @Test
    void narrowedSelfTestPassesThenVerifyFindsThePlayerRestored() throws Exception {
        // The input is empty, so the run is driven only by the properties.
        String log = Start.run(dir, "", "-Dpvptrainer.selftest=true", "-Dpvptrainer.selftest.pathsonly=true",
                "-Dpvptrainer.selftest.paths=bow:5");
        assertTrue(log.matches("(?s).*SELFTEST DONE pass=\\d+ fail=0\n.*"), log);
        assertFalse(log.contains("SELFTEST FAIL"), log);
        // The narrowing leaves out the sword lessons and the axe path.
        assertFalse(log.contains("OK   lesson 1 ") || log.contains("OK   path axe:"), log);
        for (String s : List.of("client use key held", "OK   path bow:5 practice exercise recognised [ARROW_BLOCKED]",
                "OK   path bow:5 restore", "OK   path result restore", "OK   rank result recorded", "OK   rank restore",
                "OK   death intercepted", "OK   death restore", "OK   crash backup pending", "OK   crash restore",
                "OK   debug duel finished", "OK   duel restore", "client menu opened: TrainerScreen",
                "client menu rendered 0 widgets, closing", "quit-test armed: lesson 1 started (err=null)")) {
            assertTrue(log.contains("SELFTEST " + s), s + "\n" + log);
        }
        // the client saves and quits mid-lesson once the summary is logged
        int done = log.indexOf("SELFTEST DONE");
        assertTrue(log.indexOf("SELFTEST client: save & quit in the middle of a lesson") > done, log);
        // lastIndexOf finds the restore for the final, mid-lesson session, which comes after the
        // summary.
        assertTrue(log.lastIndexOf("session of Player ended (restored=true)") > done, log);
        assertTrue(log.strip().endsWith("Stopped"), log);

        log = Start.run(dir, "", "-Dpvptrainer.verify=true");
        assertTrue(log.contains("SELFTEST VERIFY OK after save&quit mid-lesson: inventoryEqual=true dim=minecraft:overworld"
                + " backupLeft=false"), log);
        File[] backups = dir.resolve("config/pvptrainer").toFile().listFiles((d, n) -> n.startsWith("backup-"));
        // No backup- file is left in config/pvptrainer once verify has run.
        assertTrue(backups.length == 0, List.of(backups).toString());
    }
}
