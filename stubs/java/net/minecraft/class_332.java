// Stand-in for Minecraft's DrawContext (intermediary class_332): paints the gui onto a BufferedImage at
// the window's gui scale: fills, text in a plain font, item icons as small squares, scissor, a JOML
// matrix stack and layers (text is painted over the fills of its layer when the layer ends).
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/** net.minecraft.client.gui.DrawContext. */
public class class_332 {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 1).deriveFont(9.5f);

    private final BufferedImage image;
    private final Graphics2D g;
    private final int scale;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<Runnable> layerText = new ArrayList<>();
    /** The text that was painted visibly (not wholly cut by a scissor), in order. */
    private final List<String> shown;

    public class_332(BufferedImage image, int scale, List<String> shown) {
        this.image = image;
        this.g = image.createGraphics();
        this.scale = scale;
        this.shown = shown;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(FONT);
    }

    /** getScaledWindowWidth. */
    public int method_51421() { return image.getWidth() / scale; }
    /** getScaledWindowHeight. */
    public int method_51443() { return image.getHeight() / scale; }
    /** getMatrices. */
    public Matrix3x2fStack method_51448() { return matrices; }

    /** fill(x1, y1, x2, y2, argb). */
    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        rect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), argb);
    }

    /** drawText(renderer, text, x, y, argb, shadow): returns the x after the text. */
    public int method_51433(class_327 font, String text, int x, int y, int argb, boolean shadow) {
        Matrix3x2f m = new Matrix3x2f(matrices);
        Rectangle clip = scissors.peek();
        int w = font.method_1727(text);
        if (clip == null || clip.intersects(device(m, x, y, x + w, y + 8))) shown.add(text);
        layerText.add(() -> {
            if (shadow) glyphs(m, clip, text, x + 1, y + 1, (argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2);
            glyphs(m, clip, text, x, y, argb);
        });
        return x + w + (shadow ? 1 : 0);
    }

    /** drawItem(stack, x, y): a 16x16 slot; the icon is a square in a colour of the item's id. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        float hue = (stack.method_7909().id().toString().hashCode() & 0xFFFF) / 65535f;
        rect(x + 2, y + 2, 12, 12, 0xFF1A1A1A);
        rect(x + 3, y + 3, 10, 10, Color.HSBtoRGB(hue, 0.55f, 0.9f));
    }

    /** enableScissor(x1, y1, x2, y2): later painting is cut to the area (within the enclosing one). */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle r = device(matrices, x1, y1, x2, y2);
        scissors.push(scissors.isEmpty() ? r : r.intersection(scissors.peek()));
    }

    /** disableScissor. */
    public void method_44380() { scissors.pop(); }

    /** createNewRootLayer: what follows is painted over everything so far, text included. */
    public void method_71048() {
        layerText.forEach(Runnable::run);
        layerText.clear();
    }

    /** Ends the frame: paints the last layer's text. */
    public void finish() {
        method_71048();
        g.dispose();
    }

    private void rect(float x, float y, float w, float h, int argb) {
        Matrix3x2f m = new Matrix3x2f(matrices);
        paint(m, scissors.peek(), argb, gr -> gr.fill(new Rectangle2D.Float(x, y, w, h)));
    }

    private void glyphs(Matrix3x2f m, Rectangle clip, String text, int x, int y, int argb) {
        paint(m, clip, argb, gr -> {
            int i = 0;
            for (int cp : text.codePoints().toArray()) {
                gr.drawString(Character.toString(cp), x + class_327.ADVANCE * i++, y + 7);
            }
        });
    }

    private void paint(Matrix3x2f m, Rectangle clip, int argb, Consumer<Graphics2D> op) {
        g.setTransform(new AffineTransform());
        g.setClip(clip);
        g.setTransform(new AffineTransform(scale * m.m00, scale * m.m01, scale * m.m10, scale * m.m11,
                scale * m.m20, scale * m.m21));
        g.setColor(new Color(argb, true));
        op.accept(g);
    }

    /** A gui-space box through the matrix, in image pixels. */
    private Rectangle device(Matrix3x2f m, float x1, float y1, float x2, float y2) {
        Vector2f a = m.transformPosition(new Vector2f(x1, y1));
        Vector2f b = m.transformPosition(new Vector2f(x2, y2));
        int l = Math.round(Math.min(a.x, b.x) * scale), t = Math.round(Math.min(a.y, b.y) * scale);
        return new Rectangle(l, t, Math.round(Math.max(a.x, b.x) * scale) - l, Math.round(Math.max(a.y, b.y) * scale) - t);
    }
}
