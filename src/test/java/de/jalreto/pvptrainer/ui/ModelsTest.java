/*
 * Tests for the menu model built from player progress. It covers the sword tab and the path tabs,
 * with each lesson's lock, pass, stars, time, quota text and attempts, and also the totals and the
 * rank indices. The last test covers number formatting, whose separator is read from a Host backed
 * by a proxy.
 */
package de.jalreto.pvptrainer.ui;

import static org.junit.jupiter.api.Assertions.*;

import de.jalreto.pvptrainer.logic.LessonCatalog;
import de.jalreto.pvptrainer.logic.PlayerProgress;
import de.jalreto.pvptrainer.paths.Features;
import de.jalreto.pvptrainer.paths.LessonId;
import de.jalreto.pvptrainer.paths.PathCatalog;
import java.lang.reflect.Proxy;
import java.util.List;
import org.junit.jupiter.api.Test;

class ModelsTest {

    private static Model.PathTab tab(Model.Menu m, String key) {
        // Finds a path tab by key, or null when the feature set hides it.
        return m.paths().stream().filter(t -> t.key().equals(key)).findFirst().orElse(null);
    }

    @Test
    void menuShowsLessonStatesLocksAndStars() {
        PlayerProgress p = new PlayerProgress();
        p.recordLesson(1, 3, 20, 85);
        p.recordLesson(2, 1, 30);
        p.recordLesson(3, 2, 40, -1);
        p.recordLesson(4, 0, 0);
        p.book().record("axe:1", 2, 50, 70);
        p.recordRankFight(true);
        Model.Menu m = Models.menu(p, true, false, Features.ALL);
        Model.PathTab sword = m.paths().get(0);
        assertEquals("sword", sword.key());
        assertTrue(sword.unlocked());
        // The fields compared are id, number, icon, four text keys, unlocked, passed, stars, best
        // time, quota text with a space before the percent sign, and attempts.
        assertEquals(new Model.Lesson("sword:1", 1, Model.lessonIcon(1), "pvptrainer.lesson.1.title",
                "pvptrainer.lesson.1.desc", "pvptrainer.lesson.1.goal", "pvptrainer.lesson.1.exam",
                true, true, 3, 20, "85 %", 1), sword.lessons().get(0));
        assertNull(sword.lessons().get(2).bestQuota(), "no quota measured");
        Model.Lesson l4 = sword.lessons().get(3), l5 = sword.lessons().get(4);
        // Lesson 4 failed once: it is open but not passed.
        assertTrue(l4.unlocked() && !l4.passed() && l4.attempts() == 1);
        assertFalse(l5.unlocked());
        // sword lesson 3 passed opens the other paths, each in lesson order
        Model.PathTab axe = tab(m, "axe");
        assertTrue(axe.unlocked());
        var def = PathCatalog.get(LessonId.parse("axe:1"), Features.ALL);
        assertEquals(new Model.Lesson("axe:1", 1, def.icon(), def.titleKey(), def.descKey(), def.goalKey(),
                def.examKey(), true, true, 2, 50, "70 %", 1), axe.lessons().get(0));
        assertTrue(axe.lessons().get(1).unlocked());
        assertFalse(axe.lessons().get(2).unlocked());
        assertTrue(tab(m, "mace").lessons().get(0).unlocked());
        assertFalse(tab(m, "mace").lessons().get(1).unlocked());
        // Stars from sword lessons 1 to 3 are 3 + 1 + 2, axe:1 adds 2, and the failed lesson 4
        // adds nothing.
        assertEquals(3 + 1 + 2 + 2, m.totalStars());
        // The passed lessons are sword 1, 2 and 3 plus axe:1.
        assertEquals(4, m.passedCount());
        assertEquals(LessonCatalog.COUNT + PathCatalog.all(Features.ALL).size(), m.lessonCount());
        // One win puts the rank index at 0 and the fight index one above it.
        assertEquals(0, m.rankIndex());
        assertEquals(1, m.fightIndex());
        // Ranks stay locked because the last sword lesson has not been passed.
        assertFalse(m.ranksUnlocked());
        assertTrue(m.inSession() && !m.inDemo());
        assertArrayEquals(new int[]{5, 6, 7, 8, 9, 10}, m.rankLevels());
    }

    @Test
    void freshProgressKeepsEverythingButTheFirstLessonLocked() {
        // The two flags are the other way round here: not in a session, but in the demo.
        Model.Menu m = Models.menu(new PlayerProgress(), false, true, Features.NO_SPEAR);
        assertNull(tab(m, "spear"), "no spear tab without spear support");
        // The sword tab plus one tab for each catalog path.
        assertEquals(1 + PathCatalog.paths(Features.NO_SPEAR).size(), m.paths().size());
        List<Model.Lesson> sword = m.lessons();
        assertTrue(sword.get(0).unlocked());
        assertFalse(sword.get(1).unlocked());
        for (Model.PathTab t : m.paths().subList(1, m.paths().size())) {
            assertFalse(t.unlocked(), t.key());
            for (Model.Lesson l : t.lessons()) assertFalse(l.unlocked(), l.id());
        }
        // With no rank the index is -1, and the first fight is index 0.
        assertEquals(-1, m.rankIndex());
        assertEquals(0, m.fightIndex());
    }

    /** A host whose every translation, the separator included, is {@code sep}. */
    private static Host host(String sep) {
        // The proxy handler ignores the method and its arguments, so every Host call returns sep.
        return (Host) Proxy.newProxyInstance(Host.class.getClassLoader(), new Class<?>[]{Host.class}, (o, m, a) -> sep);
    }

    @Test
    void numbersAreRoundedAndLocalised() {
        assertEquals(",", Num.sep(host(",")));
        // A translated "," is used as it is, while ", " and null both fall back to ".".
        assertEquals(".", Num.sep(host(", ")));
        assertEquals(".", Num.sep(host(null)));
        // The double nearest to 2.675 lies just below it, so the expected 2,68 means the decimal
        // value is rounded half up.
        assertEquals("2,68", Num.fixed(2.675, 2, ","));
        // fixed keeps trailing zeros up to the requested places.
        assertEquals("3.0", Num.fixed(3, 1, "."));
        // plain drops trailing zeros and a bare decimal point, and rounds 2.345 to two places.
        assertEquals("10", Num.plain(10.0, "."));
        assertEquals("3,1", Num.plain(3.10, ","));
        assertEquals("2.35", Num.plain(2.345, "."));
        Object[] args = {7, 2.5, 0.1f, "x"};
        // localize turns doubles and floats into text with the separator and leaves ints and
        // strings as they are, in a new array.
        assertArrayEquals(new Object[]{7, "2,5", "0,1", "x"}, Num.localize(args, ","));
        assertEquals(2.5, args[1], "the caller's array stays untouched");
    }
}
