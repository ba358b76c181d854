package de.jalreto.pvptrainer.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Zeichenhilfen auf {@link Canvas}: Farben, Pixel-Icons, Rahmen, Balken, Knöpfe,
 * Textumbruch und Klickflächen.
 */
public final class Paint {
    /* Farbpalette (ARGB). */
    public static final int SHADE = 0xA0000000, EDGE = 0xFF07080A, PANEL = 0xF2181A1F,
            PANEL_HI = 0xFF33373F, PANEL_LO = 0xFF0E0F12, HEAD = 0xFF121418,
            CARD = 0xFF22252C, CARD_HOVER = 0xFF2B2F38, CARD_SEL = 0xFF313744,
            WELL = 0xFF101216, GOLD = 0xFFF2B33D, GOLD_DIM = 0xFFB08A3C,
            TEXT = 0xFFEDEEF0, SUB = 0xFFB4B9C2, DIM = 0xFF7C828D, GREEN = 0xFF5BD46A,
            GREEN_DK = 0xFF2F7D3A, RED = 0xFFEB5A50, RED_DK = 0xFF8E2C26, BLUE = 0xFF6FB6FF,
            AQUA = 0xFF62E0D6, STAR_OFF = 0xFF474B55;

    private Paint() {}

    /** Farbe je Rang. */
    public static final int[] RANK_COLOR = {
            0xFFD08A4E, 0xFFD3DAE2, 0xFFF4C430, 0xFF55DDE6, 0xFF9C8794, 0xFFE35BFF};
    /** Farbe ohne Rang. */
    public static final int RANK_NONE = 0xFF7C828D;

    /** Farbe für einen Rangindex, {@link #RANK_NONE} außerhalb des Rangbereichs. */
    public static int rankColor(int i) {
        // -1 and any index from 6 up return RANK_NONE.
        return i >= 0 && i < RANK_COLOR.length ? RANK_COLOR[i] : RANK_NONE;
    }
    /** Skaliert den Alphakanal mit {@code a}; das Ergebnis bleibt zwischen 16 und 255. */
    public static int alpha(int argb, float a) {
        // 0x90 (144) at a = 0.5 gives 72. The floor of 16 keeps even a fully faded or alpha-zero
        // colour faintly visible.
        int al = Math.max(16, Math.min(255, Math.round(((argb >>> 24) & 0xFF) * a)));
        return (al << 24) | (argb & 0x00FFFFFF);
    }
    /** Mischt kanalweise (inklusive Alpha) von a nach b; t = 0 ergibt a, 1 ergibt b. */
    public static int mix(int a, int b, float t) {
        // t should stay in 0..1; outside it a channel leaves 0..255 and is cut to its low 8 bits.
        // Example: 0x80 toward 0x00 at t = 0.5 gives 0x40.
        int r = 0;
        for (int sh = 0; sh <= 24; sh += 8) {
            int ca = (a >>> sh) & 0xFF, cb = (b >>> sh) & 0xFF;
            r |= (Math.round(ca + (cb - ca) * t) & 0xFF) << sh;
        }
        return r;
    }

    // Piktogramme als Zeichenmuster: '#' Rand, 'h' hell, 'f' Grundfarbe, 'd' dunkel,
    // 'o' Zweitfarbe, alles andere bleibt leer.

    static final String[] STAR = {"...#...", "..###..", "#######", ".#####.", "..###..", ".##.##.", "##...##"};
    static final String[] LOCK = {"..###..", ".#...#.", ".#...#.", "#######", "#ooooo#", "#oo.oo#", "#oo.oo#", "#######"};
    static final String[] CHECK = {"......##", ".....##.", "##..##..", ".####...", "..##...."};
    /** Abzeichen; sein Rand wird immer in {@link #EDGE} gezeichnet. */
    static final String[] BADGE = {"#########", "#hhhhhhf#", "#hfffffd#", "#hfffffd#", "#hfffffd#", "#ffffffd#",
            ".#fffdd#.", ".#ffddd#.", "..#fdd#..", "...#d#...", "....#...."};
    /** Glühbirne: Kolben und Sockel. */
    static final String[] BULB = {".###.", "#hhh#", "#hhh#", "#hhh#", ".#h#.", ".ooo.", ".ooo."};

    /** Zeichnet ein Pixelmuster; hell und dunkel werden aus {@code c} abgeleitet. */
    static void pixels(Canvas g, String[] map, int x, int y, int c, int c2) {
        // Highlight moves 45 % toward white and shade 35 % toward black from c.
        int light = mix(c, 0xFFFFFFFF, 0.45f), dark = mix(c, 0xFF000000, 0.35f);
        for (int r = 0; r < map.length; r++) {
            String row = map[r];
            for (int i = 0; i < row.length(); i++) {
                int col = switch (row.charAt(i)) {
                    // Identity check, so only the BADGE array itself gets the EDGE border, not an
                    // equal copy.
                    case '#' -> map == BADGE ? EDGE : c;   // der Rand des Abzeichens liegt immer auf EDGE
                    case 'h' -> light;
                    case 'f' -> c;
                    case 'd' -> dark;
                    case 'o' -> c2;
                    default -> 0;
                };
                // 0 doubles as "leave empty", so passing 0 as c or c2 draws nothing for those
                // cells.
                if (col != 0) g.fill(x + i, y + r, x + i + 1, y + r + 1, col);
            }
        }
    }

    /** Stern, 7×7. {@code on} wählt Gold oder gedimmt. */
    public static void star(Canvas g, int x, int y, boolean on) {
        pixels(g, STAR, x, y, on ? GOLD : STAR_OFF, 0);
    }

    /** Drei Sternplätze, {@code n} gefüllt. */
    public static void stars(Canvas g, int x, int y, int n) {
        // 9 px step is the 7 px star plus a 2 px gap. n of 0 or less shows all off, 3 or more all
        // on.
        for (int i = 0; i < 3; i++) star(g, x + i * 9, y, i < n);
    }

    /** Schloss, 7×8. */
    public static void lock(Canvas g, int x, int y, int c) {
        pixels(g, LOCK, x, y, c, mix(c, 0xFF000000, 0.30f));
    }

    /** Haken, 8×5. */
    public static void check(Canvas g, int x, int y, int c) {
        pixels(g, CHECK, x, y, c, c);
    }

    /** Abzeichen, 9×11. */
    public static void badge(Canvas g, int x, int y, int c) {
        pixels(g, BADGE, x, y, c, c);
    }

    /** Glühbirne, 5×7, gelb mit grauem Sockel. */
    public static void bulb(Canvas g, int x, int y) {
        pixels(g, BULB, x, y, 0xFFFFD84A, 0xFF9AA0A8);
    }

    /** Schattierter Panelrahmen: deckend, hell oben links, dunkel unten rechts. */
    public static void panel(Canvas g, int x1, int y1, int x2, int y2) {
        // Later fills overpaint earlier ones, so the dark bottom and right edges cover the
        // highlight's far corners.
        g.fill(x1, y1, x2, y2, EDGE);
        g.fill(x1 + 1, y1 + 1, x2 - 1, y2 - 1, PANEL);
        g.fill(x1 + 1, y1 + 1, x2 - 1, y1 + 2, PANEL_HI);
        g.fill(x1 + 1, y1 + 1, x1 + 2, y2 - 1, PANEL_HI);
        g.fill(x1 + 1, y2 - 2, x2 - 1, y2 - 1, PANEL_LO);
        g.fill(x2 - 2, y1 + 1, x2 - 1, y2 - 1, PANEL_LO);
    }

    /** Eingelassene Vertiefung für Balken. */
    public static void well(Canvas g, int x1, int y1, int x2, int y2) {
        g.fill(x1, y1, x2, y2, WELL);
        g.fill(x1, y1, x2, y1 + 1, PANEL_LO);
        g.fill(x1, y2 - 1, x2, y2, 0xFF2A2D34);
    }

    /** Ein 1-px-Rahmen in {@code c}, ohne Füllung. */
    public static void border(Canvas g, int x1, int y1, int x2, int y2, int c) {
        g.fill(x1, y1, x2, y1 + 1, c);
        g.fill(x1, y2 - 1, x2, y2, c);
        g.fill(x1, y1 + 1, x1 + 1, y2 - 1, c);
        g.fill(x2 - 1, y1 + 1, x2, y2 - 1, c);
    }

    /** Balken in einer Vertiefung, zum Anteil {@code p} (0..1) gefüllt. */
    public static void bar(Canvas g, int x1, int y1, int x2, int y2, float p, int c) {
        well(g, x1, y1, x2, y2);
        // The fill excludes a 1 px inset per side and clamps p: 100 px at p = 0.5 fills 49 px.
        int w = Math.round((x2 - x1 - 2) * Math.max(0f, Math.min(1f, p)));
        if (w > 0) {
            g.fill(x1 + 1, y1 + 1, x1 + 1 + w, y2 - 1, c);
            g.fill(x1 + 1, y1 + 1, x1 + 1 + w, y1 + 2, mix(c, 0xFFFFFFFF, 0.35f));
        }
    }

    /** Schaltflächenfarbmuster: grün als Hauptaktion, rot als destruktiv, grau für Standard. */
    public enum Style {PRIMARY, NORMAL, DANGER, TAB}

    /** Schattierte Schaltfläche mit zentriertem, bei Bedarf gekürztem Text. */
    public static void button(Canvas g, int x1, int y1, int x2, int y2, String label,
                              Style st, boolean enabled, boolean hover) {
        int base = switch (st) {
            case PRIMARY -> 0xFF3B8F47;
            case DANGER -> 0xFF7E302A;
            default -> 0xFF3A3E48;
        };
        // Disabled overrides hover and suppresses the bevel, the hover border and the text shadow.
        if (!enabled) base = 0xFF2A2C32;
        else if (hover) base = mix(base, 0xFFFFFFFF, 0.14f);
        g.fill(x1, y1, x2, y2, EDGE);
        g.fill(x1 + 1, y1 + 1, x2 - 1, y2 - 1, base);
        if (enabled) {
            g.fill(x1 + 1, y1 + 1, x2 - 1, y1 + 2, mix(base, 0xFFFFFFFF, 0.28f));
            g.fill(x1 + 1, y1 + 1, x1 + 2, y2 - 2, mix(base, 0xFFFFFFFF, 0.16f));
            g.fill(x1 + 1, y2 - 2, x2 - 1, y2 - 1, mix(base, 0xFF000000, 0.4f));
        }
        if (enabled && hover)
            border(g, x1, y1, x2, y2, st == Style.PRIMARY ? 0xFFB9F5C0 : 0xFFE9EAEC);
        int tc = !enabled ? DIM : hover ? 0xFFFFFFA0 : TEXT;
        // Leaves 3 px margin per side for the label.
        String s = ellipsize(g, label, x2 - x1 - 6);
        // Centres 8 px glyphs vertically: y1 = 10, y2 = 30 gives ty = 16.
        int tx = (x1 + x2 - g.width(s)) / 2, ty = (y1 + y2 - 8) / 2;
        g.text(s, tx, ty, tc, enabled);
    }

    /** Kürzt {@code s} mit "..." so, dass es in {@code max} Pixel passt. */
    public static String ellipsize(Canvas g, String s, int max) {
        if (g.width(s) <= max) return s;
        String dots = "...";
        int end = s.length();
        while (end > 0 && g.width(s.substring(0, end).stripTrailing() + dots) > max) end--;
        return end <= 0 ? "" : s.substring(0, end).stripTrailing() + dots;
    }

    /** Umbruch eines Textes auf die Breite {@code max} Pixel. */
    public static List<String> wrap(Canvas g, String s, int max) {
        List<String> out = new ArrayList<>();
        // The floor keeps each line wide enough for the character split below to take at least one
        // glyph.
        if (max < 12) max = 12;
        for (String para : s.split("\n")) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                // Runs of spaces split into empty words, which are skipped, so they collapse to
                // one space.
                if (word.isEmpty()) continue;
                String cand = line.isEmpty() ? word : line + " " + word;
                if (g.width(cand) <= max) {
                    line.setLength(0);
                    line.append(cand);
                } else {
                    if (!line.isEmpty()) {
                        out.add(line.toString());
                        line.setLength(0);
                    }
                    // Ein zu langes Wort wird zeichenweise geschnitten, sonst sprengt es die Box.
                    while (g.width(word) > max) {
                        int cut = word.length() - 1;
                        while (cut > 1 && g.width(word.substring(0, cut)) > max) cut--;
                        out.add(word.substring(0, cut));
                        word = word.substring(cut);
                    }
                    // The remaining tail of a split word starts the next line.
                    line.append(word);
                }
            }
            if (!line.isEmpty()) out.add(line.toString());
        }
        // Empty input still yields one empty line, so para reports one line of height.
        if (out.isEmpty()) out.add("");
        return out;
    }

    /** Zeichnet einen umgebrochenen Absatz und liefert seine Höhe in Pixeln. */
    public static int para(Canvas g, String s, int x, int y, int max, int color, int lineH) {
        List<String> lines = wrap(g, s, max);
        for (int i = 0; i < lines.size(); i++) {
            g.text(lines.get(i), x, y + i * lineH, color, false);
        }
        // Three lines at Canvas.LINE give 27 px.
        return lines.size() * lineH;
    }

    /** Klickflächen eines Frames; die zuletzt eingetragene liegt oben. */
    public static final class Hits {
        /**
         * The clip bounds are captured when the hit is added. clear() does not reset them; only
         * noClip() does.
         */
        public record Hit(int x1, int y1, int x2, int y2, Runnable action, int clipY1, int clipY2) {}

        private final java.util.List<Hit> hits = new java.util.ArrayList<>();
        private int clipY1 = Integer.MIN_VALUE, clipY2 = Integer.MAX_VALUE;

        public void clear() {
            hits.clear();
        }

        /** Begrenzt folgende Einträge vertikal auf [y1, y2), etwa für scrollbare Inhalte. */
        public void clip(int y1, int y2) {
            clipY1 = y1;
            clipY2 = y2;
        }

        /** Hebt die Begrenzung wieder auf. */
        public void noClip() {
            clipY1 = Integer.MIN_VALUE;
            clipY2 = Integer.MAX_VALUE;
        }

        public void add(int x1, int y1, int x2, int y2, Runnable action) {
            hits.add(new Hit(x1, y1, x2, y2, action, clipY1, clipY2));
        }

        /** Führt die oberste Eintragung unter {@code (mx,my)} aus; {@code true} bei einem Treffer. */
        public boolean click(double mx, double my) {
            // Scanning backwards lets the last added hit win. A hit with a null action still
            // consumes the click.
            for (int i = hits.size() - 1; i >= 0; i--) {
                Hit h = hits.get(i);
                if (mx >= h.x1 && mx < h.x2 && my >= h.y1 && my < h.y2
                        && my >= h.clipY1 && my < h.clipY2) {
                    if (h.action != null) h.action.run();
                    return true;
                }
            }
            return false;
        }
    }

    /** Liegt ein Punkt im Rechteck (Obergrenzen exklusiv)? */
    public static boolean over(int mx, int my, int x1, int y1, int x2, int y2) {
        return mx >= x1 && mx < x2 && my >= y1 && my < y2;
    }

    /** {@code m:ss} aus Sekunden. */
    public static String time(int seconds) {
        // time(75) gives "1:15". Locale.ROOT keeps ASCII digits. Negative seconds give mixed signs
        // such as "-1:-5".
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }
}
