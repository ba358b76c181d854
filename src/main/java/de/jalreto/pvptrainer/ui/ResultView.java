package de.jalreto.pvptrainer.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The round result as a centered panel. Stars appear one by one (each with a pop and a rising
 * pitch), the stats sit in three wells, notes are centered below the tip, and the footer offers
 * the follow-up actions: next lesson / back to the menu / next rank.
 */
public final class ResultView {

    /**
     * First star appears 450 ms after the panel opens, each next one 380 ms later, so the third
     * lands at 450 + 2*380 = 1210 ms.
     */
    private static final long STAR_START = 450;
    private static final long STAR_STEP = 380;
    /**
     * Length of a star's pop, in ms, from 1.5x back to its base size.
     */
    private static final long STAR_POP = 180;

    private final Host host;
    private final Model.Result data;
    private final Paint.Hits hits = new Paint.Hits();
    /**
     * -1 means not rendered yet; the first render stamps the time and plays the pass or fail sound
     * once.
     */
    private long openMillis = -1;
    private int starsPlayed;

    public ResultView(Host host, Model.Result data) {
        this.host = host;
        this.data = data;
    }

    public Model.Result result() {
        return data;
    }

    private String rk(String rankKey) {
        return host.tr("pvptrainer.rank." + rankKey);
    }

    private String t(String key, Object... args) {
        return host.tr("pvptrainer.ui." + key, args);
    }

    private boolean lesson() {
        return data.lesson() > 0;
    }

    /** A centered note line with its color. */
    private record Line(String text, int color) {}

    public void render(Canvas canvas, int width, int height, int mouseX, int mouseY) {
        long now = System.currentTimeMillis();
        if (openMillis < 0) {
            openMillis = now;
            host.sound(data.passed() ? Host.Sound.PASS : Host.Sound.FAIL, 1f);
        }
        long age = now - openMillis;

        // Stars emerge one by one, each with a rising pitch; `starsPlayed` counts the sounds played so far.
        while (starsPlayed < data.stars() && age >= STAR_START + STAR_STEP * starsPlayed) {
            host.sound(Host.Sound.STAR, 1f + 0.19f * starsPlayed);
            starsPlayed++;
        }
        // Hit areas are rebuilt each frame, so only buttons drawn and enabled in this frame can be
        // clicked.
        hits.clear();

        // Panel width: screen width minus margins, capped at 320.
        int pw = Math.min(width - 16, 320);
        int inner = pw - 20;
        String head = lesson()
            ? (data.passed() ? t("result.passed") : t("result.failed"))
            : (data.passed() ? t("result.won") : t("result.lost"));
        String sub = lesson()
            ? ((data.pathKey() == null ? "" : host.tr(data.pathKey()) + " \u00b7 ")
                + t("lesson_n", data.lesson()) + " - " + host.tr(data.titleKey()))
            : t("rank.fight_start", rk(data.rankKey()));
        // The tip text starts 18 into its well, so wrapping at inner - 26 leaves an 8-pixel right
        // margin.
        List<String> tip = Paint.wrap(canvas, host.tr(data.tipKey()), inner - 26);

        List<Line> notes = new ArrayList<>();
        if (data.newRankKey() != null) {
            notes.add(new Line(t("rank.new", rk(data.newRankKey())), Paint.GOLD));
        }
        if (data.newBest() && data.passed()) {
            notes.add(new Line(t("result.new_best"), Paint.GOLD));
        }
        if (lesson() && data.passed() && data.nextId() != null && data.nextUnlocked()) {
            notes.add(new Line(t("result.unlocked", Tr.of(data.nextTitleKey())), Paint.AQUA));
        }
        if (data.ranksJustUnlocked()) {
            notes.add(new Line(t("result.ranks_unlocked_short"), Paint.AQUA));
        }
        // Parallel lists: every wrapped line keeps the color of the note it came from.
        List<String> noteLines = new ArrayList<>();
        List<Integer> noteColors = new ArrayList<>();
        for (Line lineSpec : notes) {
            for (String wrapped : Paint.wrap(canvas, lineSpec.text(), inner)) {
                noteLines.add(wrapped);
                noteColors.add(lineSpec.color());
            }
        }

        // Adaptive geometry: the headline is doubled when it fits and stars are drawn at 3x;
        // if the panel would be too tall, it falls back to a normal headline and 2x stars.
        boolean bigHead = canvas.width(head) * 2 <= inner;
        int starScale = 3;
        // Tip label at +5, lines from +16 at 10 each, plus padding; two lines give 39.
        int tipH = 19 + tip.size() * 10;
        int ph = layoutHeight(bigHead, starScale, tipH, noteLines.size());
        // Only one fallback. If the panel is still too tall it is drawn anyway, with its top
        // clamped to 6.
        if (ph > height - 12) { starScale = 2; bigHead = false; ph = layoutHeight(bigHead, starScale, tipH, noteLines.size()); }

        // Slide in from below, easing out.
        float slide = Math.min(1f, age / 160f);
        int px = (width - pw) / 2;
        // Eases over 160 ms. The offset (1-slide)^2*10 is 10 px at open, 3 px at 80 ms (2.5
        // rounded) and 0 from 160 ms.
        int py = Math.max(6, (height - ph) / 2) + Math.round((1 - slide) * (1 - slide) * 10);
        Paint.panel(canvas, px, py, px + pw, py + ph);

        // Passed: green strip across the top edge; failed: red.
        int accent = data.passed() ? Paint.GREEN : Paint.RED;
        canvas.fill(px + 2, py + 2, px + pw - 2, py + 4, accent);

        int y = py + 10;
        if (bigHead) {
            // Doubled headline (origin 0, scale 2, centered by its scaled width).
            int w = canvas.width(head) * 2;
            // Translate, then scale, so the headline is drawn at 0,0 in scaled space.
            canvas.push(px + (pw - w) / 2f, y, 2f);
            canvas.text(head, 0, 0, accent, true);
            canvas.pop();
            y += 18;
        } else {
            String headFit = Paint.ellipsize(canvas, head, inner);
            canvas.textBold(headFit, px + (pw - canvas.width(headFit)) / 2, y, accent);
            y += 10;
        }
        // These increments must match layoutHeight, which sizes the panel before anything is
        // drawn.
        y += 4;
        String subFit = Paint.ellipsize(canvas, sub, inner);
        canvas.text(subFit, px + (pw - canvas.width(subFit)) / 2, y, Paint.SUB, false);
        y += 18;

        // One-by-one stars: each pops larger when it appears and shrinks back to its size.
        int sw = 7 * starScale, gap = 3 * starScale;
        int rowW = 3 * sw + 2 * gap;
        int sx = px + (pw - rowW) / 2;
        for (int i = 0; i < 3; i++) {
            int x = sx + i * (sw + gap);
            long since = age - (STAR_START + i * STAR_STEP);
            // A star stays empty until its own time, and positions at or beyond data.stars() never
            // fill.
            boolean on = i < data.stars() && since >= 0;
            float pop = on ? Math.max(0f, 1f - since / (float) STAR_POP) : 0f;
            float sc = starScale * (1f + 0.5f * pop);
            // The star is 7 units wide, so shifting by 3.5 units per extra scale keeps its center
            // fixed; at starScale 3 and full pop, sc is 4.5 and off 5.25.
            float off = (sc - starScale) * 3.5f;       // expand from the star center
            canvas.push(x - off, y - off, sc);
            Paint.star(canvas, 0, 0, on);
            canvas.pop();
        }
        y += 7 * starScale + 8;

        // Three wells with two 4-pixel gaps; inner 300 gives tw 97.
        int tw = (inner - 8) / 3;
        String[] labels = {t("result.quota_label"), t("result.damage_label"), t("result.time_label")};
        String[] values = {
            data.quota(),
            Num.fixed(data.damageHearts(), 1, Num.sep(host)),
            Paint.time(data.seconds())};
        for (int i = 0; i < 3; i++) {
            int tx = px + 10 + i * (tw + 4);
            Paint.well(canvas, tx, y, tx + tw, y + 25);
            String lab = Paint.ellipsize(canvas, labels[i], tw - 8);
            canvas.text(lab, tx + (tw - canvas.width(lab)) / 2, y + 4, Paint.DIM, false);
            // The extra 10 is the 3-pixel gap plus the 7-pixel heart, so value and heart are
            // centered together.
            int vw = canvas.width(values[i]) + (i == 1 ? 10 : 0);
            int vx = tx + (tw - vw) / 2;
            canvas.text(values[i], vx, y + 14, Paint.TEXT, true);
            if (i == 1) {
                heart(canvas, vx + canvas.width(values[i]) + 3, y + 14);
            }
        }
        y += 31;

        int tx1 = px + 10, tx2 = px + pw - 10;
        Paint.well(canvas, tx1, y, tx2, y + tipH);
        Paint.bulb(canvas, tx1 + 6, y + 5);
        canvas.text(t("result.tip_label").toUpperCase(Locale.ROOT), tx1 + 18, y + 5, Paint.GOLD_DIM, false);
        for (int i = 0; i < tip.size(); i++) {
            canvas.text(tip.get(i), tx1 + 18, y + 16 + i * 10, Paint.SUB, false);
        }
        y += tipH + 6;

        for (int i = 0; i < noteLines.size(); i++) {
            String s = noteLines.get(i);
            canvas.text(s, px + (pw - canvas.width(s)) / 2, y, noteColors.get(i), true);
            y += 10;
        }
        if (!noteLines.isEmpty()) {
            y += 4;
        }

        // Contextual button row at the bottom edge.
        int bw = (inner - 8) / 3;
        // Buttons sit 28 above the panel bottom (20 high plus 8 padding), independent of the
        // running y.
        int by1 = py + ph - 28, by2 = by1 + 20;
        String[] bl;
        boolean[] en = {true, true, true};
        Runnable[] act = new Runnable[3];
        if (lesson()) {
            // Last lesson: the middle button leads to the ladder tab (1) when there is no path,
            // otherwise to menu tab 0. It is enabled only after a pass.
            boolean last = data.nextId() == null;
            boolean sword = data.pathKey() == null;
            bl = new String[]{
                t("result.retry"),
                last ? (sword ? t("menu.tab_ladder") : t("result.paths")) : t("result.next"),
                t("result.menu")};
            en[1] = last ? data.passed() : data.nextUnlocked();
            act[0] = () -> run("pvp start " + data.id() + " direct");
            act[1] = last ? (() -> menu(sword ? MenuView.TAB_LADDER : MenuView.TAB_LESSONS, data.id()))
                : () -> run("pvp start " + data.nextId());
            act[2] = () -> menu(MenuView.TAB_LESSONS, data.id());
        } else {
            // A passed champion fight has no next rank, so the first label reads retry; its action
            // is "pvp rank" either way.
            boolean champ = "champion".equals(data.rankKey()) && data.passed();
            bl = new String[]{
                (data.passed() && !champ) ? t("result.next_rank") : t("result.retry"),
                t("menu.tab_ladder"),
                t("menu.close")};
            act[0] = () -> run("pvp rank");
            act[1] = () -> menu(MenuView.TAB_LADDER, null);
            act[2] = host::close;
        }
        for (int i = 0; i < 3; i++) {
            int x1 = px + 10 + i * (bw + 4);
            // The last button extends to the inner right edge (absorbs integer division remainders)
            int x2 = (i == 2) ? (px + pw - 10) : (x1 + bw);
            boolean hover = Paint.over(mouseX, mouseY, x1, by1, x2, by2);
            // Lesson: the middle button is primary when enabled, otherwise retry; ranks: the first button
            Paint.Style st = (lesson() ? (en[1] ? 1 : 0) : 0) == i
                ? Paint.Style.PRIMARY : Paint.Style.NORMAL;
            Paint.button(canvas, x1, by1, x2, by2, bl[i], st, en[i], hover);
            if (en[i]) {
                hits.add(x1, by1, x2, by2, act[i]);
            }
        }
    }

    /** Panel height: top 10, headline (18 or 10) + 4, subtitle 10 + 8, stars + 8, stat wells 25 + 6,
     *  tip + 6, note lines (+4 if any), buttons 20 and bottom padding 8. */
    private static int layoutHeight(boolean bigHead, int starScale, int tipH, int notes) {
        return 10 + (bigHead ? 18 : 10) + 4 + 10 + 8 + 7 * starScale + 8
            + 25 + 6 + tipH + 6 + notes * 10 + (notes > 0 ? 4 : 0) + 20 + 8;
    }

    /** A tiny red heart icon (7x7). */
    private static final String[] HEART = {
        ".##.##.", "#hh####", "#h#####", "#######", ".#####.", "..###..", "...#..."};

    private static void heart(Canvas canvas, int x, int y) {
        Paint.pixels(canvas, HEART, x, y, 0xFFE8413A, 0);
    }

    /** Runs a command and closes the result. */
    private void run(String cmd) {
        host.sound(Host.Sound.CLICK, 1f);
        host.command(cmd);
        host.close();
    }

    private void menu(int tab, String lessonId) {
        host.sound(Host.Sound.CLICK, 1f);
        host.openMenu(tab, lessonId);
    }

    public boolean click(double mouseX, double mouseY) {
        return hits.click(mouseX, mouseY);
    }

    /** Enter takes the follow-up path: next lesson, menu, or retry; in ranks the next rank fight. */
    public boolean key(Host.Key key) {
        if (key != Host.Key.ENTER) {
            return false;
        }
        if (lesson()) {
            if (data.nextId() != null && data.nextUnlocked()) {
                run("pvp start " + data.nextId());
            } else if (data.nextId() == null && data.passed()) {
                menu(data.pathKey() == null ? MenuView.TAB_LADDER : MenuView.TAB_LESSONS, data.id());
            } else {
                run("pvp start " + data.id() + " direct");
            }
        } else {
            run("pvp rank");
        }
        return true;
    }
}
