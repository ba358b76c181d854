// Stand-in for Minecraft's Box (intermediary class_238).
package net.minecraft;

import java.util.Optional;

/** net.minecraft.util.math.Box: an immutable axis-aligned box. */
public class class_238 {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2); this.minY = Math.min(y1, y2); this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2); this.maxY = Math.max(y1, y2); this.maxZ = Math.max(z1, z2);
    }

    public class_238(class_243 a, class_243 b) {
        this(a.field_1352, a.field_1351, a.field_1350, b.field_1352, b.field_1351, b.field_1350);
    }

    /** A box of the given width and height standing on (x, y, z). */
    public static class_238 ofFeet(double x, double y, double z, double width, double height) {
        double h = width / 2;
        return new class_238(x - h, y, z - h, x + h, y + height, z + h);
    }

    /** expand(d): grown by d on every side. */
    public class_238 method_1014(double d) { return method_1009(d, d, d); }
    /** expand(x, y, z). */
    public class_238 method_1009(double x, double y, double z) {
        return new class_238(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z);
    }
    /** offset. */
    public class_238 offset(double x, double y, double z) {
        return new class_238(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z);
    }
    /** stretch: grown towards the given direction only. */
    public class_238 stretch(double x, double y, double z) {
        return new class_238(minX + Math.min(0, x), minY + Math.min(0, y), minZ + Math.min(0, z),
                maxX + Math.max(0, x), maxY + Math.max(0, y), maxZ + Math.max(0, z));
    }
    /** intersects. */
    public boolean intersects(class_238 o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }
    /** contains(Vec3d). */
    public boolean method_1006(class_243 p) {
        return p.field_1352 >= minX && p.field_1352 < maxX && p.field_1351 >= minY && p.field_1351 < maxY
                && p.field_1350 >= minZ && p.field_1350 < maxZ;
    }
    /** getCenter. */
    public class_243 getCenter() { return new class_243((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2); }
    public double getLengthX() { return maxX - minX; }
    public double getLengthY() { return maxY - minY; }
    public double getLengthZ() { return maxZ - minZ; }

    /** squaredMagnitude(Vec3d): squared distance from the point to the nearest point of the box. */
    public double method_49271(class_243 p) {
        double dx = Math.max(Math.max(minX - p.field_1352, p.field_1352 - maxX), 0);
        double dy = Math.max(Math.max(minY - p.field_1351, p.field_1351 - maxY), 0);
        double dz = Math.max(Math.max(minZ - p.field_1350, p.field_1350 - maxZ), 0);
        return dx * dx + dy * dy + dz * dz;
    }

    /** raycast(from, to): where the segment first enters the box (slab method). */
    public Optional<class_243> method_992(class_243 from, class_243 to) {
        double[] lo = {minX, minY, minZ}, hi = {maxX, maxY, maxZ};
        double[] o = {from.field_1352, from.field_1351, from.field_1350};
        double[] d = {to.field_1352 - o[0], to.field_1351 - o[1], to.field_1350 - o[2]};
        // tMin starts at 0, so a start point inside the box is returned as the hit; the game's
        // Box.raycast finds no hit then, as it only counts faces the segment enters through.
        double tMin = 0, tMax = 1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-12) {
                if (o[i] < lo[i] || o[i] > hi[i]) return Optional.empty();
            } else {
                double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) return Optional.empty();
            }
        }
        return Optional.of(new class_243(o[0] + d[0] * tMin, o[1] + d[1] * tMin, o[2] + d[2] * tMin));
    }

    @Override public boolean equals(Object x) {
        // Compares with ==, so 0.0 equals -0.0 and NaN never matches; the game's Box compares each
        // bound with Double.compare.
        return x instanceof class_238 b && b.minX == minX && b.minY == minY && b.minZ == minZ
                && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }
    @Override public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }
    @Override public String toString() {
        return "Box[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
