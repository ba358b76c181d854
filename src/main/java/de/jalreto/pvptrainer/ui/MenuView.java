package de.jalreto.pvptrainer.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The lesson-selection / duel-ladder menu, drawn entirely on the
 * {@link Canvas} buffer.
 *
 * <p>Layout: a header strip (title, progress, rank badge) over a tab bar,
 * then a master-detail workspace — the lesson list on the left and the
 * selected item's details on the right, split by a thin divider — above a
 * footer with Close / Reset and the live session controls. Scrollable panes
 * slide to their targets through an eased approach, and state changes play
 * a click sound.
 */
public final class MenuView {

    private static final int HEAD_H = 28;
    private static final int TAB_H = 18;
    private static final int FOOT_H = 24;
    private static final int CARD_GAP = 3;
    private static final int PATH_TAB_W = 22;

    /** The two top-level tabs. */
    public static final int TAB_LESSONS = 0;
    public static final int TAB_LADDER = 1;

    private final Host host;
    private final Model.Menu m;

    private int tab;             // TAB_LESSONS or TAB_LADDER
    private int path;            // selected path index
    private int selected;        // selected lesson number
    private float listScroll, listTarget;     // lesson list pane
    private float detailScroll, detailTarget; // detail pane
    private int listMax, detailMax;
    private boolean confirmReset;

    // on the first laid-out frame the list scrolls to the selected lesson
    private boolean firstFrame = true;

    // scroll easing uses real time, not ticks
    private long lastNanos;

    private final Paint.Hits hits = new Paint.Hits();

    // workspace geometry of the current frame
    private int lx1, ly1, lx2, ly2; // lesson list area
    private int dx1, dy1, dx2, dy2; // detail area

    // current frame's per-lesson card positions inside the list content
    private final int[] cardTop = new int[13];
    private final int[] cardH = new int[13];

    /** Opens on the given tab and on the named lesson, else on the default lesson. */
    public MenuView(Host host, Model.Menu m, int tab, String lessonId) {
        this.host = host;
        this.m = m;
        // Any value other than TAB_LADDER opens the lessons tab.
        this.tab = tab == TAB_LADDER ? TAB_LADDER : TAB_LESSONS;
        int[] pick = find(m, lessonId);
        if (pick == null) {
            pick = defaultLesson(m);
        }
        this.path = pick[0];
        this.selected = pick[1];
    }

    /** The {path, lesson number} of the lesson with the given id, or null. */
    private static int[] find(Model.Menu m, String id) {
        if (id == null) {
            return null;
        }
        for (int p = 0; p < m.paths().size(); p++) {
            for (Model.Lesson l : m.paths().get(p).lessons()) {
                if (l.id().equals(id)) {
                    return new int[] {p, l.number()};
                }
            }
        }
        return null;
    }

    /**
     * The lesson the menu opens on: the first unlocked, unpassed one
     * walking the paths in order — so a finished path rolls over to the
     * next by itself. Once everything is passed it opens at the first
     * path's last lesson.
     */
    static int[] defaultLesson(Model.Menu m) {
        for (int p = 0; p < m.paths().size(); p++) {
            for (Model.Lesson l : m.paths().get(p).lessons()) {
                if (l.unlocked() && !l.passed()) {
                    return new int[] {p, l.number()};
                }
            }
        }
        List<Model.Lesson> sword = m.lessons();
        // With everything passed, this opens on the number of the last entry of m.lessons(), or 1
        // when that list is empty.
        return new int[] {0, sword.isEmpty() ? 1 : sword.get(sword.size() - 1).number()};
    }

    /** The open tab — lesson menu or duel ladder. */
    public int tab() {
        return tab;
    }

    /** Number of the lesson currently selected. */
    public int selected() {
        return selected;
    }

    /** Index of the selected path. */
    public int pathIndex() {
        return path;
    }

    /** The selected path, clamped to the existing ones. */
    private Model.PathTab cur() {
        // Clamps a stale path index. It needs at least one path, otherwise get(-1) throws.
        return m.paths().get(Math.max(0, Math.min(m.paths().size() - 1, path)));
    }

    /** Whether the reset dialog is up. */
    public boolean dialogOpen() {
        return confirmReset;
    }

    private String rk(String rankKey) {
        return host.tr("pvptrainer.rank." + rankKey);
    }

    private String t(String key, Object... args) {
        return host.tr("pvptrainer.ui." + key, args);
    }

    private Model.Lesson lesson(int n) {
        List<Model.Lesson> ls = cur().lessons();
        // Clamps n into 1..size and relies on lesson k sitting at index k - 1. An empty lesson
        // list throws.
        return ls.get(Math.max(1, Math.min(ls.size(), n)) - 1);
    }

    // ---------------------------------------------------------------- render

    public void render(Canvas g, int W, int H, int mouseX, int mouseY) {
        long now = System.nanoTime();
        // The first frame gets dt 0, so nothing jumps. A stall is capped at 0.1 s, so a long pause
        // cannot fling the panes.
        float dt = lastNanos == 0 ? 0f : Math.min(0.1f, (now - lastNanos) / 1e9f);
        lastNanos = now;

        // listMax and detailMax come from the previous frame's layout, so a target set by a wheel
        // or key event is clamped here, once the content height is known.
        listTarget = Math.max(0, Math.min(listTarget, listMax));
        detailTarget = Math.max(0, Math.min(detailTarget, detailMax));
        listScroll = ease(listScroll, listTarget, dt);
        detailScroll = ease(detailScroll, detailTarget, dt);

        // Hit areas are rebuilt every frame, so a click only matches what was last drawn.
        hits.clear();
        // a modal dialog freezes the rest of the screen
        final int mx = confirmReset ? -9999 : mouseX;
        final int my = confirmReset ? -9999 : mouseY;

        // The panel is at most 460x300 with at least 6 px margin on each side, centred.
        int pw = Math.min(W - 12, 460);
        int ph = Math.min(H - 12, 300);
        int px = (W - pw) / 2;
        int py = (H - ph) / 2;
        Paint.panel(g, px, py, px + pw, py + ph);

        boolean badgeInHeader = header(g, px, py, pw);
        tabs(g, px, py + HEAD_H + 3, pw, mx, my, !badgeInHeader);

        int bx1 = px + 6;
        int bx2 = px + pw - 6;
        int by1 = py + HEAD_H + 3 + TAB_H;
        int by2 = py + ph - FOOT_H;
        // the list takes 40% of the width, clamped; details get the rest
        int lw = Math.max(118, Math.min(190, Math.round(pw * 0.40f)));
        lx1 = bx1;
        lx2 = bx1 + lw;
        ly1 = by1 + 4;
        ly2 = by2 - 3;
        dx1 = lx2 + 9;
        dx2 = bx2 - 2;
        dy1 = by1 + 5;
        dy2 = by2 - 3;

        // the vertical divider between the list and the details
        g.fill(lx2 + 4, ly1, lx2 + 5, ly2, 0xFF33373F);

        if (tab == TAB_LESSONS) {
            lessonList(g, mx, my);
            lessonDetail(g, mx, my);
        } else {
            ladder(g, mx, my);
            ladderDetail(g, mx, my);
        }

        footer(g, px, py + ph - FOOT_H, pw, mx, my);
        if (confirmReset) {
            dialog(g, W, H, mouseX, mouseY);
        }
    }

    /** Framerate-independent approach towards {@code target}. */
    private static float ease(float cur, float target, float dt) {
        // The fraction of the gap closed per frame is dt*16, capped at 1. At 60 fps it is about
        // 0.27. Within half a pixel the value snaps to the target, so the easing ends.
        float n = cur + (target - cur) * Math.min(1f, dt * 16f);
        return Math.abs(target - n) < 0.5f ? target : n;
    }

    // ---------------------------------------------------------------- header

    /**
     * Title block, overall progress (bar, lessons and stars) and — when it
     * fits — the rank badge on the right. Returns whether the header
     * carries it, so a cramped header hands it to the tab bar instead.
     */
    private boolean header(Canvas g, int px, int py, int pw) {
        g.fill(px + 2, py + 2, px + pw - 2, py + HEAD_H + 2, Paint.HEAD);
        g.fill(px + 2, py + HEAD_H + 2, px + pw - 2, py + HEAD_H + 3, Paint.GOLD_DIM);

        g.item("minecraft:diamond_sword", px + 8, py + 7);

        String title = t("menu.title");
        String sub = t("menu.subtitle");
        g.textBold(title, px + 28, py + 6, Paint.GOLD);
        g.text(sub, px + 28, py + 17, Paint.DIM, false);
        int leftEnd = px + 28 + Math.max(g.width(title) + 1, g.width(sub));

        // progress block, right-aligned: lessons then stars, then the bar
        int passed = m.passedCount();
        int total = m.lessonCount();
        String lessonsTxt = t("menu.lessons_done", passed, total);
        // Three stars are the most per lesson.
        String starsTxt = m.totalStars() + "/" + total * 3;
        int starsW = 9 + g.width(starsTxt);
        int progW = Math.max(88, g.width(lessonsTxt) + 10 + starsW);
        int prX2 = px + pw - 8;
        int prX1 = prX2 - progW;
        g.text(lessonsTxt, prX1, py + 7, Paint.SUB, false);
        Paint.star(g, prX2 - starsW, py + 7, true);
        g.text(starsTxt, prX2 - g.width(starsTxt), py + 7, Paint.TEXT, false);
        Paint.bar(g, prX1, py + 18, prX2, py + 23,
            total == 0 ? 0f : (float) passed / total, Paint.GREEN);

        // rank badge — only if it fits between the progress and the left block
        String label = t("menu.rank_label").toUpperCase(Locale.ROOT);
        String name = rankName(m.rankIndex());
        int rbW = 13 + Math.max(g.width(label), g.width(name) + 1);
        int rbX = prX1 - 15 - rbW;
        // The badge needs 10 px clear of the title block. Otherwise the tab bar draws it.
        if (rbX < leftEnd + 10) {
            return false;
        }
        g.fill(prX1 - 8, py + 6, prX1 - 7, py + 24, 0xFF33373F);
        Paint.badge(g, rbX, py + 9, Paint.rankColor(m.rankIndex()));
        g.text(label, rbX + 13, py + 6, Paint.DIM, false);
        g.textBold(name, rbX + 13, py + 16, Paint.rankColor(m.rankIndex()));
        return true;
    }

    private String rankName(int i) {
        // A negative index means no rank yet.
        return i < 0 ? t("rank.none") : rk(Model.RANKS[i]);
    }

    // ------------------------------------------------------------------- tabs

    /**
     * The tab bar: one icon tab per training path and the Ladder, which
     * shows a lock while ranks are locked. Clicking a path swaps the whole
     * workspace below to it.
     */
    private void tabs(Canvas g, int px, int ty, int pw, int mx, int my, boolean badgeHere) {
        int x = px + 6;
        int selX1 = -1;
        int selX2 = -1;
        int hoverPath = -1;
        for (int i = 0; i < m.paths().size(); i++) {
            Model.PathTab pt = m.paths().get(i);
            int w = PATH_TAB_W;
            boolean sel = tab == TAB_LESSONS && path == i;
            boolean hover = Paint.over(mx, my, x, ty, x + w, ty + TAB_H);
            if (hover) {
                hoverPath = i;
            }
            if (sel) {
                g.fill(x, ty, x + w, ty + TAB_H, 0xFF262A32);
                g.fill(x, ty, x + w, ty + 1, Paint.GOLD);
                selX1 = x;
                selX2 = x + w;
            } else if (hover) {
                g.fill(x, ty + 1, x + w, ty + TAB_H, 0xFF22252C);
            }
            g.item(pt.icon(), x + 3, ty + 1);
            if (!pt.unlocked()) {
                g.fill(x + 2, ty + 1, x + w - 2, ty + TAB_H - 1, 0x99101216);
                Paint.lock(g, x + w - 9, ty + TAB_H - 10, sel ? Paint.SUB : Paint.DIM);
            } else if (!pt.lessons().isEmpty() && pt.passed() == pt.lessons().size()) {
                Paint.check(g, x + w - 9, ty + TAB_H - 7, Paint.GREEN);
            }
            final int target = i;
            // Copies the loop index into a final local so each lambda selects its own path.
            hits.add(x, ty, x + w, ty + TAB_H, () -> selectPath(target));
            x += w + 1;
        }

        String ladder = t("menu.tab_ladder");
        boolean lockIcon = !m.ranksUnlocked();
        int lw = g.width(ladder) + 16 + (lockIcon ? 11 : 0);
        int lx = px + pw - 6 - lw;
        boolean lsel = tab == TAB_LADDER;
        boolean lhover = Paint.over(mx, my, lx, ty, lx + lw, ty + TAB_H);

        if (lsel) {
            g.fill(lx, ty, lx + lw, ty + TAB_H, 0xFF262A32);
            g.fill(lx, ty, lx + lw, ty + 1, Paint.GOLD);
            selX1 = lx;
            selX2 = lx + lw;
        } else if (lhover) {
            g.fill(lx, ty + 1, lx + lw, ty + TAB_H, 0xFF22252C);
        }
        g.text(ladder, lx + 8, ty + 6, lsel ? Paint.TEXT : (lhover ? Paint.SUB : Paint.DIM), lsel);
        if (lockIcon) {
            Paint.lock(g, lx + lw - 15, ty + 5, lsel ? Paint.SUB : Paint.DIM);
        }
        hits.add(lx, ty, lx + lw, ty + TAB_H, () -> switchTab(TAB_LADDER));

        // baseline, interrupted under the active tab so it opens into the body
        g.fill(px + 6, ty + TAB_H - 1, px + pw - 6, ty + TAB_H, 0xFF33373F);
        // -1 means no tab is drawn as selected.
        if (selX1 >= 0) {
            g.fill(selX1, ty + TAB_H - 1, selX2, ty + TAB_H, 0xFF262A32);
        }

        // the hovered (else selected) path names itself in the free space;
        // the rank badge goes to the right of it when the header had no room
        int gx1 = x + 6;
        int gx2 = lx - 6;
        // A hovered tab names itself first. On the Ladder tab with nothing hovered, no path is
        // named.
        int namePath = hoverPath >= 0 ? hoverPath : (tab == TAB_LESSONS ? path : -1);
        if (namePath >= 0) {
            Model.PathTab pt = m.paths().get(namePath);
            String name = host.tr(pt.titleKey());
            String count = pt.passed() + "/" + pt.lessons().size();
            int nw = g.width(name) + 1;
            int cw = g.width(count);
            // Shows name and count if both fit, else the name alone, else nothing.
            if (gx1 + nw + 6 + cw <= gx2) {
                g.textBold(name, gx1, ty + 6,
                    namePath == path && tab == TAB_LESSONS ? Paint.GOLD : Paint.SUB);
                g.text(count, gx1 + nw + 6, ty + 6, Paint.DIM, false);
                gx1 += nw + 6 + cw + 10;
            } else if (gx1 + nw <= gx2) {
                g.textBold(name, gx1, ty + 6, Paint.GOLD);
                gx1 += nw + 10;
            }
        }
        if (badgeHere) {
            String name = rankName(m.rankIndex());
            int nx = gx2 - g.width(name) - 1;
            // The fallback badge is drawn only if it clears the path name.
            if (nx - 13 > gx1) {
                Paint.badge(g, nx - 13, ty + 3, Paint.rankColor(m.rankIndex()));
                g.textBold(name, nx, ty + 6, Paint.rankColor(m.rankIndex()));
            }
        }
    }

    // --------------------------------------------------------- lesson list

    /** The scrollable lesson list of the selected path: wrapped titles, status, stars. */
    private void lessonList(Canvas g, int mx, int my) {
        // 5 px are kept free for the 3 px scrollbar at lx2 - 3.
        int cw = lx2 - lx1 - 5; // leave the scrollbar gutter
        int textX = 26;
        int textW = cw - textX - 4;

        int y = 0;
        List<Model.Lesson> ls = cur().lessons();
        int[] heights = new int[ls.size()];
        List<List<String>> names = new ArrayList<>();
        for (int i = 0; i < ls.size(); i++) {
            Model.Lesson l = ls.get(i);
            List<String> lines = Paint.wrap(g, l.number() + ". " + host.tr(l.titleKey()), textW);
            // Titles are capped at two lines. The overflow is joined onto the second line and cut
            // with an ellipsis.
            if (lines.size() > 2) {
                lines = List.of(lines.get(0), Paint.ellipsize(g, lines.get(1) + " " + lines.get(2), textW));
            }
            names.add(lines);
            // 18 px padding plus 10 px per line: one line gives 28, two lines give 38.
            heights[i] = 18 + lines.size() * 10;
            // Keyed by the lesson's number, so later lookups by the selected number work without
            // searching the list.
            cardTop[l.number()] = y;
            cardH[l.number()] = heights[i];
            y += heights[i] + CARD_GAP;
        }
        // Drops the gap after the last card. An empty list gives -3, and listMax still clamps to
        // 0.
        int contentH = y - CARD_GAP;
        listMax = Math.max(0, contentH - (ly2 - ly1));

        // on the first frame, centre the selected lesson if it lies below the view
        if (firstFrame) {
            firstFrame = false;
            int viewH = ly2 - ly1;
            // Centres the card. For example, top 200, height 28 and view 150 give 200 + 28 - 75 -
            // 14 = 139, which puts the card's middle at the view's middle.
            if (cardTop[selected] + cardH[selected] > viewH) {
                listTarget = listScroll = Math.min(listMax,
                    cardTop[selected] + cardH[selected] - viewH / 2f - cardH[selected] / 2f);
            }
        }

        boolean inList = Paint.over(mx, my, lx1, ly1, lx2, ly2);
        g.scissor(lx1, ly1, lx2, ly2);
        hits.clip(ly1, ly2);
        int top = ly1 - Math.round(listScroll);
        for (int i = 0; i < ls.size(); i++) {
            Model.Lesson l = ls.get(i);
            int cy = top + cardTop[l.number()];
            int ch = heights[i];
            // Cards fully outside the view are neither drawn nor clickable.
            if (cy + ch < ly1 || cy > ly2) {
                continue;
            }
            int cx1 = lx1;
            int cx2 = lx1 + cw;
            boolean sel = l.number() == selected;
            boolean hover = inList && Paint.over(mx, my, cx1, cy, cx2, cy + ch);
            g.fill(cx1, cy, cx2, cy + ch, sel ? Paint.CARD_SEL : (hover ? Paint.CARD_HOVER : Paint.CARD));
            int stripe = l.passed() ? Paint.GREEN : (l.unlocked() ? Paint.BLUE : 0xFF474B55);
            g.fill(cx1, cy, cx1 + 2, cy + ch, stripe);
            if (sel) {
                Paint.border(g, cx1, cy, cx2, cy + ch, Paint.GOLD);
            }

            // Centres the 16 px icon vertically in the card.
            int iy = cy + (ch - 16) / 2;
            if (l.unlocked()) {
                g.item(l.icon(), cx1 + 6, iy);
            } else {
                Paint.well(g, cx1 + 6, iy, cx1 + 22, iy + 16);
                Paint.lock(g, cx1 + 10, iy + 4, Paint.DIM);
            }

            List<String> lines = names.get(i);
            int nameColor = !l.unlocked() ? Paint.DIM : (sel ? 0xFFFFFFFF : Paint.TEXT);
            for (int k = 0; k < lines.size(); k++) {
                g.text(lines.get(k), cx1 + textX, cy + 5 + k * 10, nameColor, l.unlocked());
            }
            int ry = cy + 6 + lines.size() * 10;
            if (l.unlocked()) {
                Paint.stars(g, cx1 + textX, ry, l.stars());
                if (l.passed() && l.bestSeconds() > 0) {
                    String tm = Paint.time(l.bestSeconds());
                    // The time is shown only if it fits to the right of the 27 px star row with a
                    // 6 px margin.
                    if (textX + 27 + 6 + g.width(tm) <= cw - 4) {
                        g.text(tm, cx2 - 4 - g.width(tm), ry, Paint.DIM, false);
                    }
                }
            } else {
                g.text(t("menu.locked"), cx1 + textX, ry, Paint.DIM, false);
            }

            int n = l.number();
            hits.add(cx1, cy, cx2, cy + ch, () -> select(n));
        }
        scrollbar(g, lx2 - 3, ly1, ly2, contentH, listScroll);
        hits.noClip();
        g.endScissor();
    }

    /** A minimal proportional scrollbar on the right edge. */
    private static void scrollbar(Canvas g, int x, int y1, int y2, int contentH, float scroll) {
        int viewH = y2 - y1;
        if (contentH <= viewH) {
            return;
        }
        g.fill(x, y1, x + 3, y2, 0xFF101216);
        // The thumb is proportional but at least 12 px tall. For example, view 150 and content 300
        // give 75.
        int th = Math.max(12, viewH * viewH / contentH);
        // Maps scroll 0..(contentH - viewH) onto thumb travel 0..(viewH - th).
        int ty = y1 + Math.round((viewH - th) * (scroll / (contentH - viewH)));
        g.fill(x, ty, x + 3, ty + th, 0xFF5A606C);
        g.fill(x, ty, x + 1, ty + th, 0xFF7A808C);
    }

    // ------------------------------------------------------- lesson details

    /** Selected lesson: hero, stats, briefing, and the start / demo actions. */
    private void lessonDetail(Canvas g, int mx, int my) {
        Model.Lesson l = lesson(selected);
        int w = dx2 - dx1;

        // hero: a large medallion, the path-qualified kicker and a status chip
        Paint.well(g, dx1, dy1, dx1 + 36, dy1 + 36);
        if (l.unlocked()) {
            // A 16 px item scaled by 2 fills 32 px of the 36 px well, with 2 px on each side.
            g.push(dx1 + 2, dy1 + 2, 2f);
            g.item(l.icon(), 0, 0);
            g.pop();
        } else {
            g.push(dx1 + 8, dy1 + 6, 3f);
            Paint.lock(g, 0, 0, Paint.DIM);
            g.pop();
        }

        int hx = dx1 + 42;
        int hw = dx2 - hx;
        // qualify the lesson with its path on every path but the first
        String caption = t("lesson_n", l.number()).toUpperCase(Locale.ROOT);
        // Path 0 shows only "Lesson n". Other paths prefix the path title, but only when the
        // longer caption fits.
        if (path > 0) {
            String withPath = (host.tr(cur().titleKey()) + " \u00b7 "
                + t("lesson_n", l.number())).toUpperCase(Locale.ROOT);
            if (hx + g.width(withPath) <= dx2) {
                caption = withPath;
            }
        }
        g.text(caption, hx, dy1 + 1, Paint.DIM, false);
        String status = l.passed() ? t("menu.state_passed")
            : (l.unlocked() ? t("menu.state_open") : t("menu.state_locked"));
        int sc = l.passed() ? Paint.GREEN
            : (l.unlocked() ? Paint.BLUE : Paint.DIM);
        int chipW = g.width(status) + 8;
        // The status chip is dropped when it would collide with the caption.
        if (hx + g.width(caption) + 8 + chipW <= dx2) {
            g.fill(dx2 - chipW, dy1 - 1, dx2, dy1 + 10, 0xFF101216);
            Paint.border(g, dx2 - chipW, dy1 - 1, dx2, dy1 + 10, Paint.mix(sc, 0xFF000000, 0.35f));
            g.text(status, dx2 - chipW + 4, dy1 + 1, sc, false);
        }

        List<String> title = Paint.wrap(g, host.tr(l.titleKey()), hw - 1);
        if (title.size() > 2) {
            title = List.of(title.get(0), Paint.ellipsize(g, title.get(1) + " " + title.get(2), hw - 1));
        }
        for (int i = 0; i < title.size(); i++) {
            g.textBold(title.get(i), hx, dy1 + 12 + i * 10, l.unlocked() ? 0xFFFFFFFF : Paint.SUB);
        }
        // The header is at least as tall as the 36 px medallion.
        int headH = Math.max(36, 12 + title.size() * 10);

        // the two actions, pinned to the bottom (side by side when the pane is short)
        String startLabel = l.unlocked()
            ? (l.attempts() > 0 ? t("menu.start_again") : t("menu.start"))
            : t("menu.locked");
        String demoLabel = t("menu.watch_demo");
        int startX1 = dx1;
        int startX2 = dx2;
        int demoX1 = dx1;
        int demoX2 = dx2;
        // A pane shorter than 190 px puts the two buttons in one row to save height.
        boolean row = dy2 - dy1 < 190;
        if (row) {
            int half = (w - 4) / 2;
            if (g.width(demoLabel) + 10 > half) {
                demoLabel = t("menu.watch_demo_short");
            }
            int need = Math.max(g.width(startLabel), g.width(demoLabel)) + 10;
            if (half < need) {
                // Restores the long demo label, since each button now spans the full width.
                row = false; // no legible side-by-side; stack both full width
                demoLabel = t("menu.watch_demo");
            }
            startX2 = dx1 + half;
            demoX1 = startX2 + 4;
        }
        int demoY2 = dy2;
        // In a row both buttons are 20 tall and share a bottom edge. Stacked, demo is 16 tall at
        // the bottom and start is 20 tall, 3 px above it.
        int demoY1 = row ? dy2 - 20 : dy2 - 16;
        int startY2 = row ? demoY2 : demoY1 - 3;
        int startY1 = startY2 - 20;
        // Undoes the side-by-side split when the row layout fell back to stacking above.
        if (!row) {
            startX2 = dx2;
            demoX1 = dx1;
        }
        boolean hs = Paint.over(mx, my, startX1, startY1, startX2, startY2);
        boolean hd = Paint.over(mx, my, demoX1, demoY1, demoX2, demoY2);
        Paint.button(g, startX1, startY1, startX2, startY2, startLabel,
            Paint.Style.PRIMARY, l.unlocked(), hs);
        Paint.button(g, demoX1, demoY1, demoX2, demoY2, demoLabel,
            Paint.Style.NORMAL, l.unlocked(), hd);
        if (l.unlocked()) {
            hits.add(startX1, startY1, startX2, startY2, () -> startLesson(l, false));
            hits.add(demoX1, demoY1, demoX2, demoY2, () -> startLesson(l, true));
        }

        // scrollable body: result stats, then the briefing sections
        int sy1 = dy1 + headH + 6;
        // The body stops 5 px above the start button, whose top is the higher of the two in either
        // layout.
        int sy2 = startY1 - 5;
        int tw = w - 6;
        g.scissor(dx1, sy1, dx2, sy2);
        int y0 = sy1 - Math.round(detailScroll);
        int y = y0;

        if (l.unlocked()) {
            y += statTiles(g, dx1, y, tw,
                new String[] {
                    t("menu.best_stars"), t("menu.best_time"), t("menu.best_quota")
                },
                new String[] {
                    null,
                    (l.bestSeconds() > 0 && l.passed()) ? Paint.time(l.bestSeconds()) : "-",
                    (l.bestQuota() != null && l.passed()) ? l.bestQuota() : "-"
                }, l.stars());
        } else {
            y += lockedBox(g, dx1, y, tw, !cur().unlocked()
                ? t("menu.path_locked")
                : t("menu.locked_hint", l.number() - 1));
        }
        y += 6;

        y += section(g, dx1, y, tw, t("menu.learn"), host.tr(l.descKey()));
        y += section(g, dx1, y, tw, t("menu.practice_goal"), host.tr(l.goalKey()));
        y += section(g, dx1, y, tw, t("menu.exam_goal"), host.tr(l.examKey()));
        if (l.attempts() > 0) {
            g.text(t("menu.attempts", l.attempts()), dx1, y, Paint.DIM, false);
            y += 10;
        }

        int contentH = y - y0;
        detailMax = Math.max(0, contentH - (sy2 - sy1));
        scrollbar(g, dx2 - 3, sy1, sy2, contentH, detailScroll);
        g.endScissor();
    }

    /**
     * Three result tiles, side by side when they all fit. Otherwise one box
     * lists each label with its value on the right, instead of overflowing
     * the pane.
     */
    private int statTiles(Canvas g, int x, int y, int w, String[] labels, String[] values, int stars) {
        // Three tiles share the width with two 4 px gaps.
        int tw = (w - 8) / 3;
        boolean fits = true;
        for (int i = 0; i < 3; i++) {
            // A null value stands for the star row, which is given 25 px of width.
            int vw = values[i] == null ? 25 : g.width(values[i]);
            if (g.width(labels[i]) > tw - 8 || vw > tw - 8) {
                fits = false;
            }
        }
        if (fits) {
            for (int i = 0; i < 3; i++) {
                int tx = x + i * (tw + 4);
                Paint.well(g, tx, y, tx + tw, y + 25);
                g.text(labels[i], tx + 5, y + 4, Paint.DIM, false);
                if (values[i] == null) {
                    Paint.stars(g, tx + 5, y + 14, stars);
                } else {
                    g.text(values[i], tx + 5, y + 14, Paint.TEXT, true);
                }
            }
            return 25;
        }
        Paint.well(g, x, y, x + w, y + 34);
        for (int i = 0; i < 3; i++) {
            int ly = y + 3 + i * 10;
            g.text(labels[i], x + 5, ly, Paint.DIM, false);
            if (values[i] == null) {
                Paint.stars(g, x + w - 30, ly, stars);
            } else {
                g.text(values[i], x + w - 5 - g.width(values[i]), ly, Paint.TEXT, false);
            }
        }
        return 34;
    }

    /** An explanation box with a lock for a locked lesson or ladder. */
    private int lockedBox(Canvas g, int x, int y, int w, String text) {
        List<String> lines = Paint.wrap(g, text, w - 22);
        // At least 18 px tall, with the text block centred vertically beside the lock.
        int h = Math.max(18, 6 + lines.size() * 10);
        Paint.well(g, x, y, x + w, y + h);
        Paint.lock(g, x + 6, y + (h - 8) / 2, Paint.GOLD_DIM);
        for (int i = 0; i < lines.size(); i++) {
            g.text(lines.get(i), x + 18, y + 4 + i * 10 + (h - 6 - lines.size() * 10) / 2,
                Paint.SUB, false);
        }
        return h;
    }

    /** A micro-heading with wrapping body text; returns the height consumed. */
    private int section(Canvas g, int x, int y, int w, String heading, String body) {
        g.text(heading.toUpperCase(Locale.ROOT), x, y, Paint.GOLD_DIM, false);
        int h = Paint.para(g, body, x, y + 11, w, Paint.SUB, 10);
        // 11 px heading, the body, then a 6 px gap.
        return 11 + h + 6;
    }

    // -------------------------------------------------------------- ladder

    /** The ranks as a linear ladder: beaten, next and locked rungs. */
    private void ladder(Canvas g, int mx, int my) {
        int rows = Model.RANKS.length;
        // Rungs are at most 28 px tall and shrink to fit every rank into the view. For example, a
        // 140 px view with 7 ranks gives 20 px, which is below 22, so the compact badge layout is
        // used.
        int rh = Math.min(28, (ly2 - ly1) / rows);
        boolean big = rh >= 22;

        int trackX = lx1 + 4; // the rail runs along the left of the cards
        int firstCy = ly1 + rh / 2;
        int lastCy = ly1 + (rows - 1) * rh + rh / 2;
        g.fill(trackX, firstCy, trackX + 2, lastCy, 0xFF474B55);

        for (int row = 0; row < rows; row++) {
            // Row 0 draws the highest rank, so rank indices run downwards.
            int i = rows - 1 - row; // highest rank on top, lowest at the bottom
            int y = ly1 + row * rh;
            int cy = y + rh / 2;
            // A rankIndex of -1 leaves every rung unbeaten.
            boolean beaten = i <= m.rankIndex();
            // The top rank, once held, is never marked as next, even when fightIndex points at it.
            boolean next = m.ranksUnlocked()
                && i == m.fightIndex() && (!beaten || i != Model.RANKS.length - 1
                || m.rankIndex() != Model.RANKS.length - 1);

            // completed segment of the rail and its node
            if (beaten && row < rows - 1) {
                g.fill(trackX, cy, trackX + 2, cy + rh, Paint.rankColor(i));
            }
            int node = beaten ? Paint.rankColor(i) : (next ? Paint.BLUE : 0xFF474B55);
            g.fill(trackX - 2, cy - 3, trackX + 4, cy + 3, Paint.EDGE);
            g.fill(trackX - 1, cy - 2, trackX + 3, cy + 2, node);

            // the rung card
            int cx1 = lx1 + 12;
            int cx2 = lx2 - 2;
            int cy1 = y + 1;
            int cy2 = y + rh - 1;
            g.fill(cx1, cy1, cx2, cy2, next ? Paint.CARD_SEL : Paint.CARD);
            if (next) {
                Paint.border(g, cx1, cy1, cx2, cy2, Paint.BLUE);
            }

            int nameX;
            if (big) {
                // the rank's item once reached or next, else a lock
                if (beaten || next) {
                    g.item(Model.rankIcon(i), cx1 + 3, cy - 8);
                } else {
                    Paint.well(g, cx1 + 3, cy - 8, cx1 + 19, cy + 8);
                    Paint.lock(g, cx1 + 7, cy - 4, Paint.DIM);
                }
                nameX = cx1 + 23;
            } else {
                Paint.badge(g, cx1 + 3, cy - 5, (beaten || next) ? Paint.rankColor(i) : 0xFF474B55);
                nameX = cx1 + 16;
            }

            String name = rk(Model.RANKS[i]);
            String lv = t("menu.bot_level", m.rankLevels()[i]);
            int nameColor = (beaten || next) ? Paint.rankColor(i) : Paint.DIM;
            int right = cx2 - 4;
            // reserve the glyph's width up front, so the bot level cannot
            // run underneath the check or the lock
            String state = beaten ? null : (next ? t("menu.next_short") : null);
            // Width of the right-edge glyph: 8 for the check, the label's width for "next", 7 for
            // the lock.
            int stateW = beaten ? 8 : (state != null ? g.width(state) : 7);
            if (big) {
                g.textBold(name, nameX, cy - 9, nameColor);
                g.text(lv, nameX, cy + 1, Paint.DIM, false);
            } else {
                g.textBold(name, nameX, cy - 4, nameColor);
                if (nameX + g.width(name) + 6 + g.width(lv) <= right - stateW - 4) {
                    g.text(lv, nameX + g.width(name) + 6, cy - 4, Paint.DIM, false);
                }
            }

            // the glyph pins itself to the right edge
            if (beaten) {
                Paint.check(g, right - 8, cy - 2, Paint.GREEN);
            } else if (state != null && nameX + g.width(name) + 4 <= right - stateW) {
                g.text(state, right - stateW, cy - 4, Paint.BLUE, false);
            } else if (state == null) {
                Paint.lock(g, right - 7, cy - 4, 0xFF474B55);
            }
        }
    }

    /** Rank ladder detail: standing, rules, and the challenge / defence action. */
    private void ladderDetail(Canvas g, int mx, int my) {
        int w = dx2 - dx1;
        int ri = m.rankIndex();

        Paint.well(g, dx1, dy1, dx1 + 36, dy1 + 36);
        g.push(dx1 + 4, dy1 + 2, 3f);
        Paint.badge(g, 0, 0, Paint.rankColor(ri));
        g.pop();
        int hx = dx1 + 42;
        g.text(t("menu.current_rank").toUpperCase(Locale.ROOT), hx, dy1 + 1, Paint.DIM, false);
        g.textBold(Paint.ellipsize(g, rankName(ri), dx2 - hx - 1), hx, dy1 + 12,
            Paint.rankColor(ri));
        // Only the top rank shows the champion line.
        String champ = ri == Model.RANKS.length - 1 ? t("menu.champion_done") : null;
        if (champ != null) {
            g.text(Paint.ellipsize(g, champ, dx2 - hx), hx, dy1 + 23, Paint.GOLD, false);
        }

        // action, pinned
        int bY2 = dy2;
        int bY1 = dy2 - 20;
        boolean hb = Paint.over(mx, my, dx1, bY1, dx2, bY2);
        String label = !m.ranksUnlocked() ? t("menu.locked")
            : (ri == Model.RANKS.length - 1 ? t("menu.duel_defend") : t("menu.duel_start"));
        Paint.button(g, dx1, bY1, dx2, bY2, label, Paint.Style.PRIMARY, m.ranksUnlocked(), hb);
        if (m.ranksUnlocked()) {
            hits.add(dx1, bY1, dx2, bY2, () -> run("pvp rank"));
        }

        int sy1 = dy1 + 42;
        int sy2 = bY1 - 5;
        int tw = w - 6;
        g.scissor(dx1, sy1, dx2, sy2);
        int y0 = sy1 - Math.round(detailScroll);
        int y = y0;

        int games = m.wins() + m.losses();
        y += statTiles(g, dx1, y, tw,
            new String[] {t("menu.wins"), t("menu.losses"), t("menu.win_rate")},
            new String[] {
                String.valueOf(m.wins()), String.valueOf(m.losses()),
                games == 0 ? "-" : (Math.round(100f * m.wins() / games) + " %")
            }, -1);
        y += 6;

        if (!m.ranksUnlocked()) {
            y += lockedBox(g, dx1, y, tw, t("error.ranks_locked"));
            y += 6;
        }

        int fi = m.fightIndex();
        // fightIndex indexes RANKS and rankLevels, so it must be a valid rank index.
        String opp = t("menu.opponent",
            t("bot.rank", rk(Model.RANKS[fi])), m.rankLevels()[fi]);
        y += section(g, dx1, y, tw, t("menu.next_opponent"), opp);
        y += section(g, dx1, y, tw, t("menu.ladder_rules"), t("menu.rank_hint"));

        int contentH = y - y0;
        detailMax = Math.max(0, contentH - (sy2 - sy1));
        scrollbar(g, dx2 - 3, sy1, sy2, contentH, detailScroll);
        g.endScissor();
    }

    // ------------------------------------------------------------- footer

    /**
     * The footer: Close and Reset, then — when a session is running — the
     * live controls (leave, skip) and a session badge.
     */
    private void footer(Canvas g, int px, int fy, int pw, int mx, int my) {
        g.fill(px + 6, fy, px + pw - 6, fy + 1, 0xFF33373F);
        int y1 = fy + 4;
        int y2 = fy + FOOT_H - 4;

        String close = t("menu.close");
        // Close is at least 56 px wide and pinned to the right edge.
        int cw = Math.max(56, g.width(close) + 16);
        int cx2 = px + pw - 6;
        int cx1 = cx2 - cw;
        Paint.button(g, cx1, y1, cx2, y2, close, Paint.Style.NORMAL, true,
            Paint.over(mx, my, cx1, y1, cx2, y2));
        hits.add(cx1, y1, cx2, y2, host::close);

        int x = px + 6;
        String reset = t("menu.reset");
        int rw = g.width(reset) + 16;
        Paint.button(g, x, y1, x + rw, y2, reset, Paint.Style.DANGER, true,
            Paint.over(mx, my, x, y1, x + rw, y2));
        hits.add(x, y1, x + rw, y2, () -> {
            host.sound(Host.Sound.CLICK, 1f);
            confirmReset = true;
        });
        x += rw + 4;

        if (m.inSession()) {
            String leave = t("menu.leave");
            int w = g.width(leave) + 16;
            // Each live control is added only if it still fits 4 px left of Close. Otherwise it is
            // skipped.
            if (x + w <= cx1 - 4) {
                Paint.button(g, x, y1, x + w, y2, leave, Paint.Style.NORMAL, true,
                    Paint.over(mx, my, x, y1, x + w, y2));
                hits.add(x, y1, x + w, y2, () -> run("pvp leave"));
                x += w + 4;
            }
            if (m.inDemo()) {
                String skip = t("menu.skip");
                int sw = g.width(skip) + 16;
                if (x + sw <= cx1 - 4) {
                    Paint.button(g, x, y1, x + sw, y2, skip, Paint.Style.NORMAL, true,
                        Paint.over(mx, my, x, y1, x + sw, y2));
                    hits.add(x, y1, x + sw, y2, () -> run("pvp skip"));
                    x += sw + 4;
                }
            }
            String live = t("menu.in_session");
            int lw = g.width(live);
            // The session badge is right-aligned before Close and only drawn with room to spare.
            if (x + 4 + lw + 12 <= cx1 - 6) {
                int lx = cx1 - 8 - lw;
                g.fill(lx - 8, y1 + 6, lx - 4, y1 + 10, Paint.GREEN);
                g.text(live, lx, y1 + 4, Paint.GREEN, false);
            }
        }
    }

    // -------------------------------------------------------------- dialog

    /**
     * The reset-progress confirmation: a dimmed layer over the whole screen
     * with the question spelled out, so the destructive action is never a
     * one-click surprise.
     */
    private void dialog(Canvas g, int W, int H, int mx, int my) {
        g.layer();
        // Drops every hit area registered earlier this frame, so while the dialog is up only the
        // dialog reacts to clicks.
        hits.clear();
        g.fill(0, 0, W, H, Paint.SHADE);
        // A click on the dimmed backdrop cancels the reset.
        hits.add(0, 0, W, H, () -> confirmReset = false);

        int dw = Math.min(W - 24, 250);
        List<String> questionLines = Paint.wrap(g, t("menu.reset_question"), dw - 20);
        String title = t("menu.reset_title");
        List<String> titleLines = Paint.wrap(g, title, dw - 21);
        // For example, one title line and two question lines give 10 + 10 + 6 + 20 + 10 + 18 + 8 =
        // 82.
        int dh = 10 + titleLines.size() * 10 + 6 + questionLines.size() * 10 + 10 + 18 + 8;
        int x1 = (W - dw) / 2;
        int y1 = (H - dh) / 2;
        int x2 = x1 + dw;
        int y2 = y1 + dh;
        Paint.panel(g, x1, y1, x2, y2);
        g.fill(x1 + 2, y1 + 2, x2 - 2, y1 + 3, Paint.RED);
        hits.add(x1, y1, x2, y2, null); // the panel swallows clicks

        int y = y1 + 10;
        for (String s : titleLines) {
            g.textBold(s, x1 + 10, y, 0xFFFFFFFF);
            y += 10;
        }
        y += 6;
        for (String s : questionLines) {
            g.text(s, x1 + 10, y, Paint.SUB, false);
            y += 10;
        }
        y += 10;
        // Two equal buttons inside 10 px side margins with a 4 px gap.
        int bw = (dw - 24) / 2;
        int b1 = x1 + 10;
        int b2 = x2 - 10 - bw;
        Paint.button(g, b1, y, b1 + bw, y + 18, t("menu.cancel"), Paint.Style.NORMAL,
            true, Paint.over(mx, my, b1, y, b1 + bw, y + 18));
        Paint.button(g, b2, y, b2 + bw, y + 18, t("menu.reset_confirm"), Paint.Style.DANGER,
            true, Paint.over(mx, my, b2, y, b2 + bw, y + 18));
        hits.add(b1, y, b1 + bw, y + 18, () -> {
            host.sound(Host.Sound.CLICK, 1f);
            confirmReset = false;
        });
        // Confirming runs the reset command, which also closes the menu.
        hits.add(b2, y, b2 + bw, y + 18, () -> run("pvp reset confirm"));
    }

    // -------------------------------------------------------------- actions

    /** Selects a lesson of the current path and resets its detail pane. */
    private void select(int n) {
        // Reselecting the same lesson does nothing, not even a sound.
        if (n == selected) {
            return;
        }
        selected = n;
        // The detail pane jumps to the top without easing.
        detailTarget = detailScroll = 0;
        host.sound(Host.Sound.CLICK, 1.2f);
    }

    private void switchTab(int t) {
        if (t == tab) {
            return;
        }
        tab = t;
        detailTarget = detailScroll = 0;
        host.sound(Host.Sound.CLICK, 1f);
    }

    /**
     * Swaps the workspace to {@code p}: the lesson list follows, the first
     * unlocked, unpassed lesson (else the first) is selected and every pane
     * jumps back to its top.
     */
    private void selectPath(int p) {
        // Clicking the open path's tab does nothing. Coming from the Ladder it re-enters lessons.
        if (tab == TAB_LESSONS && p == path) {
            return;
        }
        tab = TAB_LESSONS;
        path = p;
        Model.PathTab pt = cur();
        // Falls back to lesson 1 when no lesson is unlocked and unpassed.
        selected = 1;
        for (Model.Lesson l : pt.lessons()) {
            if (l.unlocked() && !l.passed()) {
                selected = l.number();
                break;
            }
        }
        detailTarget = detailScroll = 0;
        listTarget = listScroll = 0;
        // Re-arms the first-frame scroll, so the new path's list brings its chosen lesson into
        // view once it has been laid out.
        firstFrame = true;
        host.sound(Host.Sound.CLICK, 1f);
    }

    /** Walks the tab ring: every path, then the Ladder, then round again. */
    private void cycleTab(int dir) {
        int n = m.paths().size() + 1; // paths + ladder
        int at = tab == TAB_LADDER ? n - 1 : path;
        // The double modulo keeps a negative step in range. For example, with 3 paths n is 4, and
        // from path 0 with dir -1, (-1 % 4 + 4) % 4 = 3, the Ladder.
        int to = ((at + dir) % n + n) % n;
        if (to == n - 1) {
            switchTab(TAB_LADDER);
        } else {
            selectPath(to);
        }
    }

    private void startLesson(Model.Lesson l, boolean withDemo) {
        // A demo request or a first attempt sends the plain start command. A repeat start without
        // demo appends " direct".
        run("pvp start " + l.id() + (withDemo || l.attempts() == 0 ? "" : " direct"));
    }

    /**
     * Every command action plays the click, sends the command, then closes the menu.
     */
    private void run(String cmd) {
        host.sound(Host.Sound.CLICK, 1f);
        host.command(cmd);
        host.close();
    }

    // ----------------------------------------------------------------- input

    public boolean click(double mx, double my) {
        // Matches against the hit areas registered during the last render.
        return hits.click(mx, my);
    }

    public boolean scroll(double mx, double my, double amount) {
        if (confirmReset) {
            // Scroll events are consumed while the dialog is up, so the panes behind it stay
            // still.
            return true;
        }
        // Only the lesson list scrolls; the ladder list never does. One notch moves the list 30 px
        // and the details 20 px.
        if (tab == TAB_LESSONS && Paint.over((int) mx, (int) my, lx1, ly1, lx2, ly2)) {
            listTarget = (float) Math.max(0, Math.min(listMax, listTarget - amount * 30));
        } else if (Paint.over((int) mx, (int) my, dx1, dy1, dx2, dy2)) {
            detailTarget = (float) Math.max(0, Math.min(detailMax, detailTarget - amount * 20));
        }
        return true;
    }

    /** Escape cancels the dialog rather than closing the whole menu. */
    public boolean escape() {
        if (confirmReset) {
            confirmReset = false;
            return true;
        }
        // Returns false so the caller handles Escape itself.
        return false;
    }

    /** Keyboard navigation; arrows walk the selected path's lessons. */
    public boolean key(Host.Key k) {
        if (confirmReset) {
            if (k == Host.Key.ENTER) {
                run("pvp reset confirm");
            }
            // Enter confirms the reset. Every other named key is consumed. Only OTHER passes
            // through to the caller.
            return k != Host.Key.OTHER; // swallow navigation keys while the dialog is up
        }
        switch (k) {
            case TAB, RIGHT -> cycleTab(1);
            case LEFT -> cycleTab(-1);
            case UP, DOWN -> {
                if (tab != TAB_LESSONS) {
                    // Up and Down are consumed on the Ladder but do nothing.
                    return true;
                }
                // Clamped to 1..size. At either end n equals selected, so select() does nothing
                // and no sound plays.
                int n = Math.max(1, Math.min(cur().lessons().size(),
                    selected + (k == Host.Key.UP ? -1 : 1)));
                select(n);
                // keep the selected card in view
                int viewH = ly2 - ly1;
                // Moves the target by the least amount that shows the whole card, using card
                // positions from the last rendered frame. The next render clamps it to listMax.
                if (cardTop[n] < listTarget) {
                    listTarget = cardTop[n];
                } else if (cardTop[n] + cardH[n] > listTarget + viewH) {
                    listTarget = cardTop[n] + cardH[n] - viewH;
                }
            }
            case ENTER -> {
                if (tab == TAB_LESSONS) {
                    Model.Lesson l = lesson(selected);
                    if (l.unlocked()) {
                        startLesson(l, false);
                    }
                } else if (m.ranksUnlocked()) {
                    run("pvp rank");
                }
            }
            // Unhandled keys return false, so the caller may act on them.
            default -> { return false; }
        }
        return true;
    }
}
