/*
 * Starts the launcher and checks the /pvp replies, the locked content on fresh progress, and that
 * a lesson takes the player's state away and gives it back. It also checks recovery after the
 * process is killed, after a quit and after a stop. writePlayer, item, nbt and type write gzipped
 * NBT player files by hand. The results are checked by byte comparison or by the position the next
 * start logs at join. lessonEndedBy runs the start on another thread and signals its process once
 * a given file appears. ID, item and nbt are also used by FightTest.
 */
package de.jalreto.pvptrainer;

import static de.jalreto.pvptrainer.Start.lines;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 3: the server side starts through the launcher; the /pvp commands, a session, leaving it, recovery. */
class ServerStartTest {
    /**
     * The offline-mode UUID for the name "Player": a name-based UUID of "OfflinePlayer:" plus the
     * name.
     */
    static final UUID ID = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
    @TempDir Path dir;

    Path playerData(Path game) {
        return game.resolve("saves/world/playerdata/" + ID + ".dat");
    }

    @Test
    void bootLoadsTheModAndPvpAnswers() throws Exception {
        String log = Start.run(dir, lines("/pvp", "tick 1", "suggest /pvp start ", "quit"));
        // Suggestions for "/pvp start " list lesson numbers and path ids such as axe:1 on one
        // line.
        assertTrue(log.matches("(?s).*\\[SUGGEST] 1 [^\\n]* axe:1 .*"), log);
        assertTrue(log.contains("PvP Trainer loaded (config " + dir.resolve("config").resolve("pvptrainer") + ")"), log);
        // the client registered its receiver for the menu payload, so /pvp opens the menu
        assertTrue(log.contains("[screen] PvP Trainer"), log);
    }

    @Test
    void progressCommandsAnswerAndOutliveARestart() throws Exception {
        // Each command on fresh progress gives its refusal or confirmation reply.
        String log = Start.run(dir, lines("/pvp reset", "/pvp reset confirm", "/pvp leave", "/pvp skip", "/pvp restore",
                "/pvp debug unlockall"));
        for (String s : List.of("This deletes all your training progress. Type /pvp reset confirm to continue.",
                "Your training progress has been reset.", "You are not in a training session.", "No demo is running.",
                "There is no backup to restore.", "All lessons unlocked.")) {
            assertTrue(log.contains("[CHAT] " + s), s + "\n" + log);
        }
        // unlockall saves an entry keyed "12" to progress.json.
        assertTrue(Files.readString(Start.file(dir, "progress.json").toPath()).contains("\"12\""));
        // the restart reads the progress back: lesson 12 starts; after a reset it is locked again
        log = Start.run(dir, lines("/pvp start 12", "/pvp leave", "/pvp reset confirm", "/pvp start 12"));
        assertTrue(log.contains("[TITLE] Armor & Potions"), log);
        assertTrue(log.contains("[CHAT] This lesson is locked. Pass the lesson before it first."), log);
    }

    @Test
    void freshProgressKeepsLessonsPathsAndRanksLocked() throws Exception {
        // Lesson 99 does not exist; paths stay locked until sword lesson 3, and ranks until lesson
        // 12.
        String log = Start.run(dir, lines("/pvp start 2", "/pvp start 99", "/pvp start axe:1", "/pvp rank"));
        for (String s : List.of("This lesson is locked. Pass the lesson before it first.", "That lesson does not exist.",
                "Pass sword lesson 3 to unlock the other paths.", "Pass sword lesson 12 to unlock rank fights.")) {
            assertTrue(log.contains("[CHAT] " + s), s + "\n" + log);
        }
        // No title line means no session started.
        assertFalse(log.contains("[TITLE]"), log);
    }

    @Test
    void aLessonTakesThePlayerAwayAndLeavingGivesEverythingBack() throws Exception {
        writePlayer(playerData(dir));
        // One start-and-quit lets the game rewrite the file in its own form, so before holds the
        // game's bytes and not the hand-written ones.
        Start.run(dir, lines("quit"));
        byte[] before = Files.readAllBytes(playerData(dir));
        // Three sessions: lesson 1 past its demo with a skip, lesson 1 direct, and axe:1.
        String log = Start.run(dir, lines("/pvp start 1", "tick 200", "/pvp skip", "tick 10", "/pvp leave",
                "/pvp start 1 direct", "tick 10", "/pvp leave",
                "/pvp debug unlockall", "/pvp start axe:1", "tick 10", "/pvp skip", "/pvp leave", "quit"));
        for (String s : List.of("arena built", "[TITLE] Full Hits\n[SUBTITLE] Lesson 1", "[BOSSBAR] Demo: Full Hits",
                "[ACTIONBAR] Press", "[SUBTITLE] Full-power hit!", "[TITLE] Practice\n[SUBTITLE] Land 5 fully charged hits.",
                "[BOSSBAR] Practice: Full Hits", "[TITLE] Axe Timing", "[BOSSBAR] Practice: Axe Timing")) {
            assertTrue(log.contains(s), s + "\n" + log);
        }
        // A split into 4 pieces means three occurrences each: every session is left and restored.
        assertTrue(log.split("You left the training.", -1).length == 4 && log.split("restored=true", -1).length == 4, log);
        assertFalse(Start.file(dir, "backup-" + ID + ".nbt").exists());
        // The player file matches the one saved before the sessions byte for byte.
        assertArrayEquals(before, Files.readAllBytes(playerData(dir)));
    }

    @Test
    void thePlayerIsRecoveredAfterAKillAQuitAndAStop() throws Exception {
        // killed mid-lesson after an autosave: the backup and the player (in the arena) stay on disk
        lessonEndedBy(true, playerData(dir));
        // The kill came after the backup was written and before a restore, so the backup is still
        // on disk.
        assertTrue(Start.file(dir, "backup-" + ID + ".nbt").exists());
        Path lost = dir.resolve("lost");
        // The copy is taken before any restore: the saved player is in the arena, without a
        // backup, for the second scenario.
        copy(dir.resolve("saves"), lost.resolve("saves"));
        String log = Start.run(dir, lines("quit"));
        assertTrue(log.contains("at ([pvptrainer:arena]"), log);
        assertTrue(log.contains("[CHAT] Your inventory and position have been restored."), log);
        assertFalse(Start.file(dir, "backup-" + ID + ".nbt").exists());
        // The next start finds the player back at the saved overworld spot.
        assertTrue(Start.run(dir, lines("quit")).contains("at ([minecraft:overworld]0.5, -60.0, 0.5)"));
        // saved in the arena without a backup: the player joins at the overworld spawn
        log = Start.run(lost, lines("quit"));
        assertTrue(log.contains("at ([pvptrainer:arena]") && !log.contains("have been restored"), log);
        assertTrue(Start.run(lost, lines("quit")).contains("at ([minecraft:overworld]0.5, -60.0, 0.5)"));
        // quit mid-lesson: the leave hook restores before the player is saved; a server stop (SIGTERM) restores too
        log = Start.run(dir, lines("/pvp start 1", "tick 20", "quit"));
        // The restore line comes before the disconnect, so the player is saved already restored.
        assertTrue(log.indexOf("restored=true") >= 0 && log.indexOf("restored=true") < log.indexOf("lost connection"), log);
        // Waits for the backup file instead, so the lesson is running when the stop arrives.
        log = lessonEndedBy(false, Start.file(dir, "backup-" + ID + ".nbt").toPath());
        assertTrue(log.contains("Stopping server") && log.indexOf("restored=true") > log.indexOf("Stopping server"), log);
        assertFalse(Start.file(dir, "backup-" + ID + ".nbt").exists());
        assertTrue(Start.run(dir, lines("quit")).contains("at ([minecraft:overworld]0.5, -60.0, 0.5)"));
    }

    /** Starts lesson 1, and once the file is there ends the game: killed, or told to close (SIGTERM). */
    String lessonEndedBy(boolean kill, Path file) throws InterruptedException {
        // Start.run blocks until its process ends, so it runs on another thread; "tick 100000000"
        // keeps the game running until it is signalled.
        CompletableFuture<String> run = CompletableFuture.supplyAsync(() -> {
            try {
                return Start.run(dir, lines("/pvp start 1", "tick 100000000"));
            } catch (IOException | InterruptedException e) {
                // Supplier cannot throw checked exceptions, so they are wrapped, and join rethrows
                // them.
                throw new IllegalStateException(e);
            }
        });
        while (!Files.exists(file) && !run.isDone()) Thread.sleep(20);
        // The start JVM is a child of the test JVM. destroyForcibly kills it at once, while
        // destroy asks it to close; Start.run accepts exit codes of 128 and above, which signals
        // produce.
        ProcessHandle.current().descendants().forEach(kill ? ProcessHandle::destroyForcibly : ProcessHandle::destroy);
        return run.join();
    }

    static void copy(Path from, Path to) throws IOException {
        try (var files = Files.walk(from)) {
            // Files.walk visits each directory before its contents, so parent directories exist
            // before their files are copied; an existing target makes Files.copy throw.
            for (Path f : (Iterable<Path>) files::iterator) {
                // Resolving the relative path as a string keeps the tree's layout under the new
                // root.
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t);
            }
        }
    }

    /** A saved player with things to lose: items, armour, an effect, wounds, hunger, XP, creative mode, fire. */
    static void writePlayer(Path file) throws IOException {
        // Map.ofEntries is used because Map.of takes at most ten pairs, and this tag has more.
        Map<String, Object> tag = Map.ofEntries(
                Map.entry("Inventory", List.of(item(0, "minecraft:golden_apple", 3), item(5, "minecraft:bow", 1),
                        item(38, "minecraft:iron_chestplate", 1), item(40, "minecraft:shield", 1))),
                Map.entry("SelectedItemSlot", 5),
                Map.entry("active_effects", List.of(Map.of("id", "minecraft:strength", "amplifier", (byte) 1, "duration", 2400))),
                Map.entry("Health", 13f), Map.entry("AbsorptionAmount", 4f), Map.entry("foodLevel", 11),
                Map.entry("foodSaturationLevel", 1.5f), Map.entry("foodExhaustionLevel", 2.5f), Map.entry("XpLevel", 7),
                Map.entry("XpP", 0.25f), Map.entry("XpTotal", 120), Map.entry("playerGameType", "creative"),
                Map.entry("Fire", 60), Map.entry("Air", 200), Map.entry("Dimension", "minecraft:overworld"),
                Map.entry("X", 5.5), Map.entry("Y", -60.0), Map.entry("Z", -3.5), Map.entry("Yaw", 90f), Map.entry("Pitch", 10f));
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(10);
            out.writeUTF("");
            nbt(out, tag);
        }
    }

    static Map<String, Object> item(int slot, String id, int count) {
        // One inventory entry: a compound with an int Slot and an Item compound holding id and an
        // int count.
        return Map.of("Slot", slot, "Item", Map.of("id", id, "count", count));
    }

    /** Writes a value's NBT payload (compound, list of compounds, string, byte, int, float, double). */
    @SuppressWarnings("unchecked")
    static void nbt(DataOutputStream out, Object v) throws IOException {
        // A compound: for each entry, the tag type, the name and then the payload, closed by an
        // end tag 0; Map.of's iteration order does not matter, since NBT looks entries up by name.
        if (v instanceof Map<?, ?> m) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) m).entrySet()) {
                out.writeByte(type(e.getValue()));
                out.writeUTF(e.getKey());
                nbt(out, e.getValue());
            }
            out.writeByte(0);
        } else if (v instanceof List<?> l) {
            // Lists are always written with element type 10 and an int length, so their elements
            // must be maps; an empty list becomes a list of zero compounds.
            out.writeByte(10);
            out.writeInt(l.size());
            for (Object o : l) nbt(out, o);
        } else if (v instanceof String s) out.writeUTF(s);
        else if (v instanceof Byte b) out.writeByte(b);
        else if (v instanceof Integer i) out.writeInt(i);
        else if (v instanceof Float f) out.writeFloat(f);
        else out.writeDouble((Double) v);
    }

    static int type(Object v) {
        // The NBT tag ids matching nbt's branches: compound 10, list 9, string 8, byte 1, int 3,
        // float 5, double 6.
        return v instanceof Map ? 10 : v instanceof List ? 9 : v instanceof String ? 8 : v instanceof Byte ? 1
                : v instanceof Integer ? 3 : v instanceof Float ? 5 : 6;
    }
}
