// Stand-in for Minecraft's CameraRenderState (intermediary class_12075): the camera of a frame.
package net.minecraft;

/** net.minecraft.client.render.state.CameraRenderState. */
public class class_12075 {
}
