// Stand-in for Minecraft's Click (intermediary class_11909): a mouse click at gui coordinates.
package net.minecraft;

/** net.minecraft.client.gui.Click: x (comp_4798), y (comp_4799) and the mouse button (0 = left). */
public record class_11909(double comp_4798, double comp_4799, int button) {
    /** button. */
    public int method_74245() { return button; }
}
