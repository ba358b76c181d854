/*
 * Tests for the file-backed progress store. get hands out one live object per player, and save
 * writes the file, creating any missing folders and leaving no .tmp file beside it. A new store on
 * the same path reads back lessons, path records and fight counts, and reset swaps in fresh
 * progress for one player only.
 */
package de.jalreto.pvptrainer.logic;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgressStoreTest {

    /**
     * Two fixed player ids, so that one file holds more than one player.
     */
    private static final UUID A = UUID.fromString("00000000-0000-0000-0000-00000000000a");
    @TempDir
    Path dir;
    private static final UUID B = UUID.fromString("00000000-0000-0000-0000-00000000000b");

    @Test
    void savedProgressReadsBackInANewStore() throws Exception {
        Path file = dir.resolve("progress.json");
        ProgressStore store = new ProgressStore(file);
        PlayerProgress p = store.get(A);
        assertSame(p, store.get(A), "get returns the live object");
        p.recordLesson(2, 2, 40, 75);
        // A failed lesson is still saved, with one attempt and quota -1.
        p.recordLesson(3, 0, 0);
        // Path records live in their own map, keyed by id strings.
        p.records.record("crystal:3", 3, 61, 90);
        // One win and one loss give rank BRONZE, wins 1 and losses 1.
        p.recordRankFight(true);
        p.recordRankFight(false);
        store.get(B).recordLesson(1, 1, 10);
        store.save();
        assertTrue(Files.exists(file));
        assertFalse(Files.exists(dir.resolve("progress.json.tmp")), "no temp file left behind");
        ProgressStore again = new ProgressStore(file);
        PlayerProgress q = again.get(A);
        var l2 = q.lesson(2);
        var l3 = q.lesson(3);
        var c3 = q.records.get("crystal:3");
        // The expected values follow the actual array: lesson 2 stars, time, attempts and quota;
        // lesson 3 stars, attempts and quota; crystal:3 stars, time and quota; then wins and
        // losses.
        assertArrayEquals(new int[]{2, 40, 1, 75, 0, 1, -1, 3, 61, 90, 1, 1}, new int[]{l2.stars, l2.bestTimeSeconds,
                l2.attempts, l2.bestQuotaPct, l3.stars, l3.attempts, l3.bestQuotaPct, c3.stars, c3.bestTimeSeconds,
                c3.bestQuotaPct, q.wins, q.losses});
        assertNull(q.lesson(4));
        assertEquals(Rank.BRONZE, q.currentRank());
        assertEquals(1, again.get(B).stars(1));
    }

    @Test
    void resetForgetsOnlyThatPlayer() throws Exception {
        Path file = dir.resolve("p.json");
        ProgressStore store = new ProgressStore(file);
        PlayerProgress old = store.get(A);
        old.recordLesson(1, 3, 5);
        store.get(B).recordLesson(1, 2, 5);
        store.reset(A);
        // Reset replaces the object, so a reference taken earlier no longer reflects the store.
        assertNotSame(old, store.get(A));
        assertEquals(0, store.get(A).stars(1));
        store.save();
        ProgressStore again = new ProgressStore(file);
        // After saving, the reset player has no lesson 1, while B keeps its 2 stars.
        assertNull(again.get(A).lesson(1));
        assertEquals(2, again.get(B).stars(1));
    }

    @Test
    void missingFileIsEmptyAndSaveCreatesTheFolder() throws Exception {
        // Two folder levels that do not exist yet.
        Path file = dir.resolve("a/b/progress.json");
        ProgressStore store = new ProgressStore(file);
        // A missing file loads as empty progress instead of failing.
        assertNull(store.get(A).lesson(1));
        store.save();
        assertTrue(Files.isRegularFile(file));
    }
}
