// Stand-in for Minecraft's MatrixStack (intermediary class_4587): the pose of what is rendered.
package net.minecraft;

import org.joml.Matrix4f;

/** net.minecraft.client.util.math.MatrixStack (one entry). */
public class class_4587 {
    private final Matrix4f pose = new Matrix4f();

    /** scale(x, y, z). */
    public void method_22905(float x, float y, float z) { pose.scale(x, y, z); }

    public Matrix4f pose() { return pose; }
}
