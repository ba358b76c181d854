package de.jalreto.pvptrainer.ui;

/** Malfläche, die der Host für einen Frame bereitstellt. */
public interface Canvas {
    /** Zeilenhöhe, passend zur eingebauten 8-Pixel-Schrift. */
    int LINE = 9;

    void fill(int x1, int y1, int x2, int y2, int argb);

    void text(String s, int x, int y, int argb, boolean shadow);

    /** Fette Schrift: ein zweiter, um eine Pixelspalte versetzter Durchlauf. */
    default void textBold(String s, int x, int y, int argb) {
        text(s, x, y, argb, true);
        // The unshadowed second pass one pixel to the right thickens the strokes, while only the
        // first pass casts a shadow, so the shadow is not doubled.
        text(s, x + 1, y, argb, false);
    }

    int width(String s);

    void item(String id, int x, int y);

    void scissor(int x1, int y1, int x2, int y2);

    void endScissor();

    /** Legt eine Transformation an: Verschiebung nach (x,y) und Maßstab s. */
    void push(float x, float y, float s);

    /**
     * HudView pairs every push with a pop inside the same popup iteration.
     */
    void pop();

    /** Hebt folgende Zeichnungen auf eine höhere Ebene. */
    void layer();
}
