// Stand-in for Minecraft's Vec3d (intermediary class_243).
package net.minecraft;

/** net.minecraft.util.math.Vec3d: an immutable 3D vector of doubles. */
public class class_243 {
    /** ZERO. */
    public static final class_243 field_1353 = new class_243(0, 0, 0);
    /** x. */
    public final double field_1352;
    /** y. */
    public final double field_1351;
    /** z. */
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    /** ofCenter(Vec3i). */
    public static class_243 method_24953(class_2382 v) {
        return new class_243(v.method_10263() + 0.5, v.method_10264() + 0.5, v.method_10260() + 0.5);
    }

    /** add(Vec3d). */
    public class_243 method_1019(class_243 o) { return method_1031(o.field_1352, o.field_1351, o.field_1350); }
    /** add(x, y, z). */
    public class_243 method_1031(double x, double y, double z) {
        return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
    }
    /** subtract(Vec3d). */
    public class_243 method_1020(class_243 o) { return method_1031(-o.field_1352, -o.field_1351, -o.field_1350); }
    /** multiply(d). */
    public class_243 method_1021(double f) { return method_18805(f, f, f); }
    /** multiply(x, y, z). */
    public class_243 method_18805(double x, double y, double z) {
        return new class_243(field_1352 * x, field_1351 * y, field_1350 * z);
    }
    /** distanceTo. */
    public double method_1022(class_243 o) { return Math.sqrt(method_1025(o)); }
    /** squaredDistanceTo. */
    public double method_1025(class_243 o) {
        double dx = o.field_1352 - field_1352, dy = o.field_1351 - field_1351, dz = o.field_1350 - field_1350;
        return dx * dx + dy * dy + dz * dz;
    }
    /** dotProduct. */
    public double method_1026(class_243 o) {
        return field_1352 * o.field_1352 + field_1351 * o.field_1351 + field_1350 * o.field_1350;
    }
    /** lengthSquared. */
    public double method_1027() { return method_1026(this); }
    /** length. */
    public double method_1033() { return Math.sqrt(method_1027()); }
    /** horizontalLength. */
    public double method_37267() { return Math.sqrt(field_1352 * field_1352 + field_1350 * field_1350); }
    /** normalize: the zero vector when too short. */
    public class_243 method_1029() {
        double len = method_1033();
        return len < 1.0E-5 ? field_1353 : new class_243(field_1352 / len, field_1351 / len, field_1350 / len);
    }


    @Override public boolean equals(Object o) {
        return o instanceof class_243 v && Double.compare(v.field_1352, field_1352) == 0
                && Double.compare(v.field_1351, field_1351) == 0 && Double.compare(v.field_1350, field_1350) == 0;
    }
    @Override public int hashCode() {
        return Double.hashCode(field_1352) * 961 + Double.hashCode(field_1351) * 31 + Double.hashCode(field_1350);
    }
    @Override public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}
