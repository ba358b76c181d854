/*
 * Turns a player's progress into one Model.Menu. Tab 0 is the sword path, built from LessonCatalog
 * with records and unlocks read from PlayerProgress; each further tab is a path from PathCatalog
 * filtered by the given Features, with records read from the player's PathBook. The two sources
 * differ in keys: sword lesson keys get the prefix added here, while path lesson keys are used
 * unchanged.
 */
package de.jalreto.pvptrainer.ui;

import de.jalreto.pvptrainer.logic.LessonCatalog;
import de.jalreto.pvptrainer.logic.LessonDef;
import de.jalreto.pvptrainer.logic.PlayerProgress;
import de.jalreto.pvptrainer.logic.Rank;
import de.jalreto.pvptrainer.paths.Features;
import de.jalreto.pvptrainer.paths.LessonId;
import de.jalreto.pvptrainer.paths.Path;
import de.jalreto.pvptrainer.paths.PathBook;
import de.jalreto.pvptrainer.paths.PathCatalog;
import de.jalreto.pvptrainer.paths.PathLesson;

import java.util.ArrayList;
import java.util.List;

/**
 * Baut die Anzeige-Modelle für das Panel aus dem Fortschritt: nur unveränderliche
 * Schnappschüsse, keine Logik in der UI.
 */
public final class Models {
    /**
     * Added only to LessonCatalog keys; PathLesson keys are passed through as they are.
     */
    private static final String KEY_PREFIX = "pvptrainer.";

    private Models() {}

    /**
     * One level per Rank constant in declaration order, so index i belongs to the rank with
     * ordinal i.
     */
    static int[] levels() {
        Rank[] r = Rank.values();
        int[] out = new int[r.length];
        for (int i = 0; i < r.length; i++) out[i] = r[i].botLevel();
        return out;
    }

    public static Model.Menu menu(PlayerProgress p, boolean inSession, boolean inDemo, Features f) {
        // Tab 0: Schwertpfad aus dem LessonCatalog.
        List<Model.PathTab> tabs = new ArrayList<>();
        List<Model.Lesson> lessons = new ArrayList<>();
        for (LessonDef l : LessonCatalog.all()) {
            int n = l.number();
            PlayerProgress.LessonRecord r = p.lesson(n);
            // A missing record gives best time 0, no quota and 0 attempts; a negative best quota
            // also means no quota (null), otherwise e.g. 85 becomes "85 %".
            lessons.add(new Model.Lesson(
                    LessonId.sword(n).toString(),
                    n, Model.lessonIcon(n),
                    KEY_PREFIX + l.titleKey(), KEY_PREFIX + l.descKey(), KEY_PREFIX + l.goalKey(), KEY_PREFIX + l.examKey(),
                    p.isUnlocked(n), p.isPassed(n), p.stars(n),
                    r == null ? 0 : r.bestTimeSeconds,
                    r == null || r.bestQuotaPct < 0 ? null : r.bestQuotaPct + " %",
                    r == null ? 0 : r.attempts));
        }
        // The sword tab is always marked unlocked; other paths ask PathCatalog.
        tabs.add(new Model.PathTab(Path.SWORD.key(), Path.SWORD.titleKey(), Path.SWORD.icon(), true, lessons));
        // Weitere Pfade aus dem PathCatalog, Fortschritt aus dem PathBook.
        PathBook book = p.book();
        for (Path path : PathCatalog.paths(f)) {
            List<Model.Lesson> ls = new ArrayList<>();
            for (PathLesson l : PathCatalog.lessons(path, f)) {
                String id = l.id().toString();
                // Null when the player has no record for this lesson yet, handled like the sword
                // case.
                PathBook.Rec r = book.get(id);
                ls.add(new Model.Lesson(
                        id, l.id().n(), l.icon(), l.titleKey(), l.descKey(), l.goalKey(), l.examKey(),
                        PathCatalog.unlocked(l.id(), book), book.passed(id), book.stars(id),
                        r == null ? 0 : r.bestTimeSeconds,
                        r == null || r.bestQuotaPct < 0 ? null : r.bestQuotaPct + " %",
                        r == null ? 0 : r.attempts));
            }
            tabs.add(new Model.PathTab(path.key(), path.titleKey(), path.icon(),
                    PathCatalog.pathUnlocked(path, book), ls));
        }
        Rank cur = p.currentRank();
        // A missing current rank becomes index -1, while the fight rank's ordinal is used
        // directly.
        return new Model.Menu(tabs, cur == null ? -1 : cur.ordinal(),
                p.fightRank().ordinal(), p.ranksUnlocked(),
                p.wins, p.losses, inSession, inDemo, levels());
    }

}
