// Stand-in for Minecraft's MathHelper (intermediary class_3532).
package net.minecraft;

/** net.minecraft.util.math.MathHelper: small math helpers. */
public final class class_3532 {
    /** atan2(y, x). */
    public static double method_15349(double y, double x) { return Math.atan2(y, x); }
    /** cos(float radians). */
    public static float method_15362(float r) { return (float) Math.cos(r); }
    /** sin(float radians). */
    public static float method_15374(float r) { return (float) Math.sin(r); }
    /** clamp(value, min, max). */
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    /** wrapDegrees(float): into [-180, 180). */
    public static float method_15393(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
    public static int floor(double v) { return (int) Math.floor(v); }
}
