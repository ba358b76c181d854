// Stand-in for Minecraft's RenderTickCounter (intermediary class_9779): the frame's tick progress.
package net.minecraft;

/** net.minecraft.client.render.RenderTickCounter. */
public class class_9779 {
}
