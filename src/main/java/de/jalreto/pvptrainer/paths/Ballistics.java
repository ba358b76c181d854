package de.jalreto.pvptrainer.paths;

/**
 * Projectile lead math (no drag). Pure.
 */
public final class Ballistics {
    private Ballistics() {}

    public static final double ARROW_SPEED = 3.0;
    public static final double TRIDENT_SPEED = 2.5;
    public static final double THROW_SPEED = 1.5;
    public static final double FIREWORK_SPEED = 1.6;
    public static final double ARROW_GRAVITY = 0.05;
    public static final double TRIDENT_GRAVITY = 0.05;
    public static final double THROW_GRAVITY = 0.03;

    /**
     * Iterative lead for a mover at {@code (dx,dy,dz)} relative to the shooter, moving at horizontal
     * velocity {@code (vx,vz)} (blocks/tick), launched at {@code speed} with {@code gravity}. Solves the
     * time-of-flight against the moved horizontal position, then the drop at that time.
     *
     * @return {@code {aimX, aimY, aimZ, tof}} — the point to aim at and the time of flight (ticks)
     */
    public static double[] lead(double dx, double dy, double dz, double vx, double vz, double speed, double gravity) {
        double t = 0;
        double px = dx, pz = dz;
        // Four fixed passes, each recomputing flight time to the target's predicted spot. Example:
        // a still target 15 blocks out at speed 3.0 gives t = 15 / 2.85 ≈ 5.26 ticks.
        for (int i = 0; i < 4; i++) {
            double horiz = Math.sqrt(px * px + pz * pz);
            // Uses 95% of the launch speed. The 0.1 floor keeps a zero or negative speed from
            // blowing up the division.
            t = horiz / Math.max(0.1, speed * 0.95);
            px = dx + vx * t;
            pz = dz + vz * t;
        }
        double drop = 0.5 * gravity * t * t; // aim higher by the gravity drop over the flight time
        // Example: an arrow with t ≈ 5.26 ticks aims 0.5 * 0.05 * 5.26² ≈ 0.69 blocks above the
        // target.
        return new double[]{px, dy + drop, pz, t};
    }

    /** Yaw/pitch toward the point {@code (x,y,z)} relative to the shooter. */
    public static float[] angles(double x, double y, double z) {
        // The -90° shift makes yaw 0 point along +z. Pitch comes out negative when aiming upward.
        float yaw = (float) (Math.toDegrees(Math.atan2(z, x)) - 90.0);
        float pitch = (float) -Math.toDegrees(Math.atan2(y, Math.sqrt(x * x + z * z)));
        return new float[]{yaw, pitch};
    }
}
