// Stand-in for Minecraft's Screen (intermediary class_437): a gui screen with its init, render, mouse,
// scroll and key handling (Esc closes it).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/** net.minecraft.client.gui.screen.Screen. */
public abstract class class_437 {
    private final class_2561 title;
    private final List<Object> children = new ArrayList<>();
    /** client. */
    protected class_310 field_22787;
    /** width, height (gui pixels). */
    public int field_22789, field_22790;
    /** textRenderer. */
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** getTitle. */
    public class_2561 method_25440() { return title; }

    /** init(client, width, height): called by setScreen with the window's gui size. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    /** init: the screen builds its content. */
    protected void method_25426() {
    }

    /** children: the widgets (none are added here). */
    public List<?> method_25396() { return children; }

    /** render: the in-game background, dimming the world behind the screen. */
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0x80101010);
    }

    /** mouseClicked. */
    public boolean method_25402(class_11909 click, boolean doubled) { return false; }

    /** mouseScrolled. */
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) { return false; }

    /** keyPressed: Esc closes the screen. */
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE && method_25422()) {
            method_25419();
            return true;
        }
        return false;
    }

    /** shouldCloseOnEsc. */
    public boolean method_25422() { return true; }

    /** close. */
    public void method_25419() { field_22787.method_1507(null); }

    /** shouldPause. */
    public boolean method_25421() { return true; }
}
