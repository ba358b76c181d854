/*
 * Runs the launcher with scripted input through run and checks the log it returns, mostly the text
 * line each screenshot writes. shot finds a named screenshot's line and checks that the image file
 * decodes. inOrder checks that text fragments appear in sequence. Each test starts from an empty
 * game directory, so every test sets up its own progress, for example with /pvp debug unlockall.
 * Screenshots are looked up by their path inside that directory.
 */
package de.jalreto.pvptrainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client through the start: menu, HUD, result screen, keys and the bot's renderer. Clicks are at
 * gui coordinates of the 427x240 gui: menu lesson cards x 90, y 70 + 31 per card; footer y 221 with
 * Reset x 35, Leave x 85, Skip x 147; Start 240 196; reset dialog confirm 270 144; result buttons y 192 at x 110, 212, 314.
 */
class ClientTest {

    /**
     * JUnit gives each test a new directory, so progress never carries from one test to the next;
     * it is passed to Start.run as the game directory.
     */
    @TempDir
    Path dir;

    /**
     * Start.lines adds a newline after each line, and no system properties are passed; Start.run
     * throws an AssertionError on a crash or a timeout before any assertion runs.
     */
    private String run(String... lines) throws Exception {
        return Start.run(dir, Start.lines(lines));
    }

    /** The text of the named screenshot, after checking its PNG was written. */
    private String shot(String out, String name) throws Exception {
        // (?m) lets ^ and $ match at each log line; the path is quoted so its separators and dots
        // count literally; group 1 is the rest of the line after ": ", so "[screenshot]
        // <dir>/menu.png: PvP Trainer | ..." gives "PvP Trainer | ...".
        Matcher m = Pattern.compile("(?m)^\\[screenshot\\] " + Pattern.quote(dir.resolve(name).toString()) + ": (.*)$")
                .matcher(out);
        // find returns the first matching line only, so every screenshot in a test needs its own
        // name.
        assertTrue(m.find(), name + " not taken:\n" + out);
        // ImageIO.read returns null when no reader recognises the file, so a non-null result means
        // a real image was written, not just logged.
        assertNotNull(ImageIO.read(dir.resolve(name).toFile()));
        return m.group(1);
    }

    /** Each part comes after the one before it. */
    private static void inOrder(String out, String... parts) {
        // at moves past the end of each match, so one occurrence never satisfies two parts: for "a
        // b a" and the parts "a", "a", the first is found at 0 (at becomes 1) and the second at 4.
        int at = 0;
        for (String p : parts) {
            int i = out.indexOf(p, at);
            assertTrue(i >= 0, "missing after " + at + ": " + p + "\n" + out);
            at = i + p.length();
        }
    }

    @Test
    void menu() throws Exception {
        // Clicks card 2 at y 101 (70 + 31) to show its locked detail, then tabs to the second
        // path, scrolls the list three steps with -3, and starts with enter; Skip, Leave and Start
        // follow; after unlockall the Reset button is clicked at y 222, still inside the footer.
        // Esc then dismisses the dialog, and the second Reset is confirmed.
        String out = run("/pvp", "screenshot menu.png", "click 90 101", "screenshot detail.png",
                "key tab", "screenshot tab.png", "key left", "key down", "key up",
                "scroll 90 150 -3", "screenshot scrolled.png", "key enter", "tick 2",
                "key menu", "tick 1", "screenshot live.png", "click 147 221", "tick 2",
                "/pvp", "click 85 221", "tick 2", "/pvp", "click 90 70", "click 240 196", "tick 2", "/pvp leave",
                "/pvp debug unlockall", "key menu", "tick 1", "click 35 222", "screenshot reset.png",
                "key esc", "screenshot kept.png", "click 35 222", "click 270 144", "tick 1", "quit");
        // The menu screen opens straight after the join message, before the first screenshot line.
        inOrder(out, "[CHAT] Player joined the game\n[screen] PvP Trainer\n[screenshot]");
        inOrder(shot(out, "menu.png"), "PvP Trainer", "0/44 lessons | 0/132", "Ladder | Sword | Sword | 0/12",
                "1. Full Hits | 2. Critical Hits | Locked | 3. Sprint Reset | Locked", "LESSON 1 | Open");
        inOrder(shot(out, "detail.png"), "LESSON 2 | Locked | Critical Hits");
        inOrder(shot(out, "tab.png"), "Axe | Axe | 0/4 | 1. Axe Timing");
        String scrolled = shot(out, "scrolled.png");
        // Scrolling moves card 8 into view and card 1 out of it.
        assertTrue(scrolled.contains("8. Blocking") && !scrolled.contains("1. Full Hits"), scrolled);
        inOrder(shot(out, "live.png"), "Close | Reset | Leave | Skip demo | In training");
        inOrder(out, "scrolled.png", "[screen] closed", "[TITLE] Full Hits", "[BOSSBAR] Demo: Full Hits",
                "live.png", "[screen] closed", "[TITLE] Practice", "[screen] closed", "You left the training.",
                "[screen] PvP Trainer", "[screen] closed", "[TITLE] Full Hits", "You left the training.");
        // unlockall shows as 44/44 lessons before the reset dialog is drawn over the menu.
        inOrder(shot(out, "reset.png"), "44/44 lessons", "Reset all progress?");
        String kept = shot(out, "kept.png");
        // Esc closes only the dialog; the progress stays at 44/44.
        assertTrue(kept.contains("44/44 lessons") && !kept.contains("Reset all progress?"), kept);
        inOrder(out, "kept.png", "[screen] closed", "Your training progress has been reset.");
    }

    @Test
    void hud() throws Exception {
        String out = run("/pvp start 1", "tick 20", "screenshot demo.png", "/pvp skip", "tick 2", "sprint on", "tick 30",
                "sprint off", "tick 5", "attack", "tick 1", "screenshot hit.png", "/pvp debug exam", "tick 5",
                "screenshot exam.png", "/pvp leave", "tick 1", "screenshot gone.png", "quit");
        assertEquals("DEMO | Full Hits | Watch the coach's timing", shot(out, "demo.png"));
        assertEquals("PRACTICE | Full Hits | Full hits: 1/5 | Full hit! 1/5", shot(out, "hit.png"));
        assertTrue(shot(out, "exam.png").startsWith("EXAM | Full Hits | Quota: 0% of 70% | Enemy"), out);
        // After leaving, the HUD draws nothing, so the screenshot's text is empty.
        assertEquals("", shot(out, "gone.png"));
    }

    @Test
    void result() throws Exception {
        // Debug win then 200 ticks reaches the result screen each time; its three buttons are
        // clicked in turn, and later the rank fights are won the same way.
        String out = run("/pvp debug unlockall", "/pvp start 1", "tick 5", "/pvp debug win", "tick 200",
                "screenshot failed.png", "click 110 192", "tick 5", "/pvp debug win", "tick 200",
                "click 212 192", "tick 5", "/pvp debug win", "tick 200", "click 314 192", "screenshot menu.png",
                "key esc", "/pvp rank", "tick 5", "/pvp debug win", "tick 200", "screenshot won.png",
                "click 212 192", "screenshot ladder.png", "key esc", "/pvp rank", "tick 5", "/pvp debug win",
                "tick 200", "click 314 192", "quit");
        inOrder(shot(out, "failed.png"), "Failed | Lesson 1 - Full Hits | Quota | 0 % | Damage taken | 0.0 | Time | 0:00",
                "TIP", "Retry | Next | Menu");
        // Retry: lesson 1 again straight into practice; Next: lesson 2; Menu: the menu on lesson 2
        inOrder(out, "[screen] Training Result", "failed.png", "[screen] closed", "[TITLE] Full Hits",
                "[TITLE] Practice", "[screen] Training Result", "[screen] closed", "[TITLE] Critical Hits",
                "[screen] Training Result", "[screen] PvP Trainer");
        // No demo bossbar appears between the failed result and lesson 2's title, so neither Retry
        // nor Next replays a demo.
        assertTrue(!out.substring(out.indexOf("failed.png"), out.indexOf("[TITLE] Critical Hits")).contains("Demo:"), out);
        inOrder(shot(out, "menu.png"), "LESSON 2", "Critical Hits");
        inOrder(shot(out, "won.png"), "Victory! | Rank fight: Bronze", "New rank: Bronze!", "Next rank | Ladder | Close");
        inOrder(shot(out, "ladder.png"), "RANK | Bronze", "CURRENT RANK | Bronze");
        inOrder(out, "ladder.png", "[BOSSBAR] Rank fight", "[TITLE] Victory!", "[screen] Training Result", "[screen] closed");
    }

    @Test
    void skipKey() throws Exception {
        String out = run("/pvp start 1", "tick 5", "key skip", "tick 2", "quit");
        // The demo hint names Keypad Enter, and "key skip" moves straight to the practice title.
        inOrder(out, "[ACTIONBAR] Press Keypad Enter to skip the demo", "[TITLE] Practice",
                "[SUBTITLE] Land 5 fully charged hits.");
    }

    @Test
    void botRenderer() throws Exception {
        // Lesson 8 needs the unlock; 300 ticks are enough for the renderer lines of both bots to
        // appear.
        String out = run("/pvp debug unlockall", "/pvp start 8", "tick 300", "quit");
        String slim = "model minecraft:player_slim#main, texture minecraft:textures/entity/player/slim/alex.png, cape off";
        String wide = "model minecraft:player#main, texture minecraft:textures/entity/player/wide/steve.png, cape off";
        // the coach (slim) holds a sword and a shield and raises the shield; the dummy (wide) holds nothing
        inOrder(out, "[TITLE] Blocking", slim + ", arms right ITEM left ITEM, scale 0.9375",
                wide + ", arms right EMPTY left EMPTY", slim + ", arms right ITEM left BLOCK");
    }
}
