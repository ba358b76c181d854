/*
 * Tests for the id and record layer of the weapon paths: parsing lesson ids, a path book that
 * keeps best results per normalised id, merging legacy sword results, the unlock rules between
 * paths and lessons, and catalog lookups that depend on the feature set, such as spear support.
 */
package de.jalreto.pvptrainer.paths;

import static de.jalreto.pvptrainer.paths.Features.*;
import static de.jalreto.pvptrainer.paths.Path.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class PathsTest {

    private static LessonId id(Path p, int n) {
        return LessonId.of(p, n);
    }

    @Test
    void lessonIdParsing() {
        // A bare number parses as a sword lesson.
        assertEquals(LessonId.sword(16), LessonId.parse("16"));
        // Spaces around the parts and the case of the path name are ignored.
        assertEquals(id(CRYSTAL, 3), LessonId.parse(" Crystal : 3"));
        assertEquals("pvptrainer.p.crystal.3", LessonId.parse("crystal:3").keyPrefix());
        // parse returns null, without throwing, for null, empty, non-positive, unknown-path,
        // non-numeric, part-missing and decimal input.
        for (String bad : new String[]{null, "", "0", "-3", "sword:0", "axe:-1", "foo:1", "axe:x", "axe", ":2", "1.5"}) {
            assertNull(LessonId.parse(bad), String.valueOf(bad));
        }
        // LessonId.of throws for a number of 0 or a null path.
        assertThrows(IllegalArgumentException.class, () -> id(AXE, 0));
        assertThrows(IllegalArgumentException.class, () -> id(null, 1));
        // byKey trims and ignores case but accepts only an exact name.
        assertEquals(SWORD, byKey("SWORD "));
        assertNull(byKey("swords"));
        assertNull(byKey(null));
    }

    @Test
    void bookNormalisesIdsAndKeepsTheBest() {
        PathBook b = new PathBook();
        // All four ids normalise to sword:3, giving 4 attempts, stars capped at 3, a best passing
        // time of 30 and a best quota of 40; the failed first try's 5 s and 80 % are not kept.
        b.record("3", 0, 5, 80);
        b.record("sword:3", 2, 50, -1);
        b.record(" SWORD:3", 5, 60, 40);
        b.record("sword:3", 1, 30, 20);
        PathBook.Rec r = b.get("3");
        assertSame(r, b.get("sword:3"));
        assertArrayEquals(new int[]{4, 3, 30, 40}, new int[]{r.attempts, r.stars, r.bestTimeSeconds, r.bestQuotaPct});
        b.record("not an id", 1, 1, 1);
        assertTrue(b.passed("not an id"), "an unparsable id is its own key");
        // A null record map reads as nothing passed, and the next record recreates it.
        b.records = null;
        assertFalse(b.passed("3"));
        b.record("axe:1", 2, 10, -1);
        b.record("axe:2", 1, 10, -1);
        // axe:1 with 2 stars plus axe:2 with 1 star, with the missing axe:3 adding 0, gives 3.
        assertEquals(3, b.totalStars(List.of("axe:1", "axe:2", "axe:3")));
        b.clear();
        assertEquals(0, b.stars("axe:1"));
    }

    @Test
    void swordMigrationMergesTheBetterValues() {
        PathBook b = new PathBook();
        b.record("sword:1", 1, 40, 50);
        b.record("sword:2", 0, 0, -1);
        // Legacy fields run stars, time, attempts and quota. Each merge keeps the higher stars and
        // quota, the larger attempt count and the faster passing time.
        b.migrateSword(Map.of(
                1, new PathBook.Legacy(3, 55, 4, 30),
                2, new PathBook.Legacy(2, 70, 1, 60),
                0, new PathBook.Legacy(3, 1, 1, 1)));
        PathBook.Rec one = b.get("sword:1");
        assertEquals(3, one.stars);
        assertEquals(40, one.bestTimeSeconds, "the faster of two passes");
        assertEquals(4, one.attempts, "the larger count, not the sum");
        assertEquals(50, one.bestQuotaPct);
        PathBook.Rec two = b.get("sword:2");
        assertEquals(70, two.bestTimeSeconds, "the legacy pass alone sets the time");
        assertEquals(60, two.bestQuotaPct);
        b.migrateSword(Map.of(1, new PathBook.Legacy(0, 5, 0, -1)));
        assertEquals(40, one.bestTimeSeconds, "a legacy failure brings no time");
        assertEquals(2, b.records.size(), "ids below 1 are skipped");
        // A null map is accepted without error.
        b.migrateSword(null);
    }

    @Test
    void pathsOpenAfterTheBasicsAndLessonsInOrder() {
        PathBook b = new PathBook();
        LessonId axe1 = id(AXE, 1), axe2 = id(AXE, 2);
        // The sword path is open from the start, and the other paths stay closed until BASICS is
        // passed.
        assertTrue(PathCatalog.pathUnlocked(SWORD, b));
        assertFalse(PathCatalog.pathUnlocked(AXE, b));
        assertFalse(PathCatalog.unlocked(axe1, b));
        b.record("sword:2", 3, 10, -1);
        b.record("axe:1", 3, 10, -1);
        assertFalse(PathCatalog.unlocked(axe2, b), "path still closed");
        b.record(PathCatalog.BASICS.toString(), 1, 10, -1);
        assertTrue(PathCatalog.pathUnlocked(CRYSTAL, b));
        assertTrue(PathCatalog.unlocked(axe1, b));
        assertTrue(PathCatalog.unlocked(axe2, b));
        assertFalse(PathCatalog.unlocked(id(AXE, 3), b));
        // Lesson 1 of any open path is open, while a later lesson needs its predecessor on the
        // same path.
        assertTrue(PathCatalog.unlocked(id(MACE, 1), b));
        assertFalse(PathCatalog.unlocked(id(MACE, 2), b), "predecessor on the same path");
    }

    @Test
    void catalogLookupsAndNextLesson() {
        // next gives the following lesson on a path and null after the last.
        assertEquals(id(AXE, 4), PathCatalog.next(id(AXE, 3), ALL));
        assertNull(PathCatalog.next(id(AXE, 4), ALL));
        assertEquals(LessonId.sword(12), PathCatalog.next(LessonId.sword(11), NO_SPEAR));
        assertNull(PathCatalog.next(LessonId.sword(12), ALL));
        assertNull(PathCatalog.get(id(AXE, 5), ALL));
        // The path catalog holds no sword lessons, so get returns null for sword:1.
        assertNull(PathCatalog.get(LessonId.sword(1), ALL));
        assertNull(PathCatalog.get(null, ALL));
        assertEquals(12, PathCatalog.size(SWORD, NO_SPEAR));
        var all = PathCatalog.paths(ALL);
        assertFalse(all.contains(SWORD));
        // Every Path value except SWORD.
        assertEquals(values().length - 1, all.size());
        // without spear support the spear path vanishes everywhere
        assertFalse(PathCatalog.paths(NO_SPEAR).contains(SPEAR));
        assertEquals(0, PathCatalog.size(SPEAR, NO_SPEAR));
        assertNull(PathCatalog.get(id(SPEAR, 1), NO_SPEAR));
        assertNull(PathCatalog.next(id(SPEAR, 1), NO_SPEAR));
        assertNotNull(PathCatalog.next(id(SPEAR, 1), ALL));
    }
}
