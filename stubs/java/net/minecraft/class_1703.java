// Stand-in for Minecraft's ScreenHandler (intermediary class_1703).
package net.minecraft;

/** net.minecraft.screen.ScreenHandler: an open container; syncing is a no-op here. */
public class class_1703 {
    /** sendContentUpdates. */
    public void method_7623() { }
}
