// Stand-in for Minecraft's Vec3i (intermediary class_2382).
package net.minecraft;

/** net.minecraft.util.math.Vec3i: an integer 3D vector. */
public class class_2382 {
    protected int x, y, z;

    public class_2382(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    /** getX. */
    public int method_10263() { return x; }
    /** getY. */
    public int method_10264() { return y; }
    /** getZ. */
    public int method_10260() { return z; }

    @Override public boolean equals(Object o) {
        return o instanceof class_2382 v && v.x == x && v.y == y && v.z == z;
    }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
