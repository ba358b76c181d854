/*
 * Draws the HUD panel in the top-left corner and up to two fading popups below the screen centre,
 * once per frame, from the given time. render draws the panel only when a Hud snapshot is given,
 * and the popups only when the list is not empty. panelBox computes the geometry from the
 * translated text widths, and panel redraws from that box, so layout and drawing measure the same
 * tag, title and task strings. A popup's age is now minus its creation time, and UiBridge.POPUP_MS
 * sets when it has fully faded.
 */
package de.jalreto.pvptrainer.ui;

import java.util.List;
import java.util.Locale;

/** Zeichnet das HUD-Panel und die Popups. */
public final class HudView {
    private HudView() {}

    public static void render(Canvas g, Host host, int W, int H, Model.Hud hud, List<Model.Popup> popups, long now) {
        if (hud != null) panel(g, host, W, hud);
        if (!popups.isEmpty()) popups(g, host, W, H, popups, now);
    }

    /** Panel-Geometrie {x, y, w, h}; rutscht nach unten, wenn es zu weit zur Bildmitte reicht. */
    static int[] panelBox(Canvas g, Host host, int W, Model.Hud hud) {
        String tag = host.tr(hud.tagKey()).toUpperCase(Locale.ROOT);
        String title = host.tr(hud.title());
        String task = hud.task() == null ? "" : host.tr(hud.task());
        int maxW = Math.min(W - 8, 200);
        // Wide enough for the tag badge plus gaps and the title, or for the task, plus padding;
        // e.g. tag 20, title 60, task 50 gives max(94, 50)+12 = 106, which the 110 minimum raises
        // to 110.
        int want = Math.max(g.width(tag) + 8 + 6 + g.width(title), g.width(task)) + 12;
        int w = Math.max(110, Math.min(maxW, want));
        // Fixed 28 px covers the tag row and the task row; a negative progress or enemyHp hides
        // that row, so both shown gives 28+7+10+3 = 48.
        int h = 28 + (hud.progress() >= 0 ? 7 : 0) + (hud.enemyHp() >= 0 ? 10 : 0) + 3;
        int x = 4;
        int y = 4;
        // With W = 320 the limit is 160-95 = 65, so any panel of at least 110 px moves down to y =
        // 27.
        if (x + w > W / 2 - 95) y = 27;
        return new int[] {x, y, w, h};
    }

    private static void panel(Canvas g, Host host, int W, Model.Hud hud) {
        int[] b = panelBox(g, host, W, hud);
        int x = b[0], y = b[1], w = b[2], h = b[3];
        g.fill(x, y, x + w, y + h, 0xC0101216);
        Paint.border(g, x, y, x + w, y + h, 0xFF2C3038);
        g.fill(x, y, x + 2, y + h, hud.tagColor());
        // Content starts right of the 2-px colour strip, keeping 6 px of padding on each side.
        int cx = x + 6, inner = w - 12;
        // Modus-Marke.
        String tag = host.tr(hud.tagKey()).toUpperCase(Locale.ROOT);
        int tagW = g.width(tag) + 6;
        g.fill(cx, y + 4, cx + tagW, y + 14, Paint.mix(hud.tagColor(), 0xFF000000, 0.55f));
        g.text(tag, cx + 3, y + 5, hud.tagColor(), false);
        String title = Paint.ellipsize(g, host.tr(hud.title()), inner - tagW - 5);
        g.text(title, cx + tagW + 5, y + 5, Paint.SUB, false);
        int ty = y + 17;
        if (hud.task() != null) {
            g.text(Paint.ellipsize(g, host.tr(hud.task()), inner), cx, ty, Paint.TEXT, true);
        }
        // The task row's height is always reserved, matching the fixed base height in panelBox.
        ty += 11;
        if (hud.progress() >= 0) {
            Paint.bar(g, cx, ty, cx + inner, ty + 5, hud.progress(), hud.barColor());
            ty += 7;
        }
        if (hud.enemyHp() >= 0) {
            String lab = host.tr("pvptrainer.ui.hud.enemy");
            g.text(lab, cx, ty, Paint.DIM, false);
            int bx = cx + g.width(lab) + 5;
            // The enemy bar fills the space from just after the label to the inner right edge.
            Paint.bar(g, bx, ty + 2, cx + inner, ty + 6, hud.enemyHp(), Paint.RED);
        }
    }

    private static void popups(Canvas g, Host host, int W, int H, List<Model.Popup> popups, long now) {
        int cx = W / 2;
        int y = H / 2 + 22;
        for (int i = 0; i < popups.size() && i < 2; i++) {
            Model.Popup p = popups.get(i);
            long age = now - p.millis();
            // Past 800 ms the fade falls linearly and reaches 0 at age POPUP_MS.
            float fade = age > 800 ? (UiBridge.POPUP_MS - age) / 300f : 1f; // 0,8 s bleiben voll stehen.
            if (i > 0) fade *= 0.45f;
            // The skip is needed because Paint.alpha never goes below 16, so without it a faded
            // popup would stay faintly visible; a skipped popup also does not advance y.
            if (fade <= 0.05f) continue;
            String s = host.tr(p.text());
            int w = g.width(s);
            // Das neueste Popup erscheint vergrößert und schrumpft in 120 ms auf Normalgröße.
            float pop = i == 0 ? Math.max(0f, 1f - age / 120f) : 0f;
            // E.g. at age 60 ms pop is 0.5 and the scale is 1.175; from 120 ms on the scale is 1.
            float sc = 1f + 0.35f * pop;
            // Hintergrundband um den Text, um die Bildmitte zentriert.
            int bx1 = cx - w / 2 - 4, bx2 = cx + (w + 1) / 2 + 4;
            // Band und Text in einem Matrix-Frame am Band-Mittelpunkt, damit der Maßstab
            // beide gemeinsam um genau diesen Punkt skaliert.
            g.push(cx, y + 4, sc);
            // Coordinates are relative to the pushed origin (cx, y+4), so the band spans y-2 to
            // y+11 and the text starts at y before scaling.
            g.fill(bx1 - cx, -6, bx2 - cx, 7, Paint.alpha(0x90000000, fade));
            g.text(s, -w / 2, -4, Paint.alpha(p.color(), fade), true);
            g.pop();
            y += 15;
        }
    }

}
