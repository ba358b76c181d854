// Stand-in for Minecraft's BlockPos (intermediary class_2338).
package net.minecraft;

/** net.minecraft.util.math.BlockPos: the integer position of a block. */
public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) { super(x, y, z); }

    /** ofFloored(x, y, z). */
    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** add(x, y, z). */
    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }
    /** up. */
    public class_2338 method_10084() { return method_10069(0, 1, 0); }
    /** offset(Direction). */
    public class_2338 offset(class_2350 d) { return method_10069(d.offsetX, d.offsetY, d.offsetZ); }
    /** toImmutable. */
    public class_2338 method_10062() { return this; }
    /** toCenterPos. */
    public class_243 method_46558() { return class_243.method_24953(this); }

    /** net.minecraft.util.math.BlockPos.Mutable: a position that can be moved in place. */
    public static class class_2339 extends class_2338 {
        public class_2339() { super(0, 0, 0); }

        /** set(x, y, z). */
        public class_2339 method_10103(int x, int y, int z) {
            this.x = x; this.y = y; this.z = z;
            return this;
        }

        @Override public class_2338 method_10062() { return new class_2338(x, y, z); }
    }
}
