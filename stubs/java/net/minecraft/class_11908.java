// Stand-in for Minecraft's KeyInput (intermediary class_11908): a key press handed to a screen.
package net.minecraft;

/** net.minecraft.client.input.KeyInput; comp_4795 is the GLFW key code. */
public record class_11908(int comp_4795) {
}
