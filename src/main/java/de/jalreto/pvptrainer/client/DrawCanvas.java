/*
 * Adapts the views' Canvas calls onto one draw context and font. The HUD and the screens create a
 * new instance every frame, while the item cache is static and outlives them. Calls to push and
 * pop must be paired, as must scissor and endScissor.
 */
package de.jalreto.pvptrainer.client;

import de.jalreto.pvptrainer.ui.Canvas;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_7923;

/** Real {@link Canvas} over Minecraft's draw context. */
final class DrawCanvas implements Canvas {

    /** ItemStack cache so item(id) doesn't rebuild a stack every frame. */
    private static final Map<String, class_1799> ITEMS = new HashMap<>();

    private final class_332 ctx;
    private final class_327 font;

    DrawCanvas(class_332 ctx, class_327 font) {
        this.ctx = ctx;
        this.font = font;
    }

    @Override
	public void fill(int x1, int y1, int x2, int y2, int argb) {
        // Empty or inverted rectangles (x2 <= x1 or y2 <= y1) are skipped, so callers can pass
        // computed widths of zero or less.
        if (x2 > x1 && y2 > y1) ctx.method_25294(x1, y1, x2, y2, argb);
    }

    @Override
	public void text(String s, int x, int y, int argb, boolean shadow) {
        ctx.method_51433(font, s, x, y, argb, shadow);
    }

    @Override
	public int width(String s) {
        return font.method_1727(s);
    }

    @Override
	public void item(String id, int x, int y) {
        // Keyed by the raw id string and never evicted: each id is parsed once, and the map grows
        // with the number of distinct ids drawn.
        class_1799 stack = ITEMS.computeIfAbsent(id,
                key -> new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(key))));
        ctx.method_51427(stack, x, y);
    }

    @Override
	public void scissor(int x1, int y1, int x2, int y2) {
        ctx.method_44379(x1, y1, x2, y2);
    }

    @Override
	public void endScissor() {
        ctx.method_44380();
    }

    @Override
	public void push(float x, float y, float scale) {
        // Translates, then scales, so content is scaled about (x, y). Example: push(10, 20, 2)
        // followed by text at (5, 0) draws at (20, 20).
        ctx.method_51448().pushMatrix();
        ctx.method_51448().translate(x, y);
        ctx.method_51448().scale(scale, scale);
    }

    @Override
	public void pop() {
        ctx.method_51448().popMatrix();
    }

    /** Starts a new draw layer on top of what was drawn so far. */
    @Override
	public void layer() {
        ctx.method_71048();
    }
}
