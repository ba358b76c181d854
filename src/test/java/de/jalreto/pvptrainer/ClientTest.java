package de.jalreto.pvptrainer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client side through the start: the menu, the HUD, the result screen, the keys, the bot's renderer. */
class ClientTest {

    /** What the named screenshot showed (its text), after checking the PNG is the window's size. */
    private static String shot(String out, Path dir, String name) throws Exception {
        Matcher m = Pattern.compile("(?m)^\\[screenshot\\] " + Pattern.quote(dir.resolve(name).toString()) + ": (.*)$").matcher(out);
        assertTrue(m.find(), name + " not taken:\n" + out);
        var png = ImageIO.read(dir.resolve(name).toFile());
        assertEquals(854, png.getWidth());
        assertEquals(480, png.getHeight());
        return m.group(1);
    }

    @Test
    void menu(@TempDir Path dir) throws Exception {
        String out = Start.run(dir, Start.lines(
                "/pvp", "screenshot menu.png",
                "click 90 100", "screenshot detail.png",       // lesson 2's card
                "key tab", "screenshot tab.png", "key left", "key down", "key up",
                "scroll 90 150 -3", "screenshot scrolled.png",
                "key enter", "tick 2",                           // starts lesson 1
                "key menu", "tick 1", "screenshot live.png", "click 147 221", "tick 2", // Skip demo
                "/pvp", "click 85 221", "tick 2",                // Leave
                "/pvp debug unlockall", "key menu", "tick 1", "click 35 222", "screenshot reset.png",
                "key esc", "screenshot kept.png", "click 35 222", "click 270 144", "tick 1", "quit"));
        assertTrue(out.contains("[CHAT] Player joined the game\n[screen] PvP Trainer\n"), out);
        String menu = shot(out, dir, "menu.png");
        assertTrue(menu.contains("0/44 lessons | 0/132") && menu.contains("Sword | Sword | 0/12")
                && menu.contains("Ladder") && menu.contains("1. Full Hits | 2. Critical Hits | Locked"), menu);
        assertTrue(shot(out, dir, "detail.png").contains("LESSON 2 | Locked | Critical Hits"));
        assertTrue(shot(out, dir, "tab.png").contains("Axe | Axe | 0/4"));
        String scrolled = shot(out, dir, "scrolled.png");
        assertTrue(scrolled.contains("8. Blocking") && !scrolled.contains("1. Full Hits"), scrolled);
        String run = out.substring(out.indexOf("[screenshot] " + dir.resolve("scrolled.png")));
        assertTrue(run.contains("[screen] closed\n") && run.contains("[TITLE] Full Hits"), run);
        assertTrue(shot(out, dir, "live.png").contains("Close | Reset | Leave | Skip demo | In training"));
        assertTrue(run.contains("[TITLE] Practice") && run.contains("You left the training."), run);
        assertTrue(shot(out, dir, "reset.png").contains("Reset all progress?"));
        String kept = shot(out, dir, "kept.png");
        assertTrue(kept.contains("44/44 lessons") && !kept.contains("Reset all progress?"), kept);
        assertTrue(out.contains("Your training progress has been reset."), out);
    }
}
