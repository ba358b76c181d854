// Stand-in for Minecraft's Entity (intermediary class_1297).
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * net.minecraft.entity.Entity: position, velocity, rotation (yaw 0 faces +Z), box, world, age and
 * the other plain per-entity state. The game loop moves and ticks entities through these fields.
 */
public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    protected final class_1299<?> type;
    protected class_1937 world;
    private final int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();

    protected double x, y, z;
    protected class_243 velocity = class_243.field_1353;
    protected float yaw, pitch;
    protected boolean onGround;
    protected float width, height, standingEyeHeight;

    /** dataTracker. */
    public class_2945 field_6011;
    /** age (ticks lived). */
    public int field_6012;
    /** fallDistance. */
    public double field_6017;
    /** velocityModified: the velocity changed outside the entity's own tick and must be synced. */
    public boolean field_64356;

    protected boolean removed;
    protected class_2561 customName;
    protected int fireTicks;
    protected int air = 300;
    protected boolean sprinting;
    protected final Set<String> commandTags = new HashSet<>();
    protected class_1297 vehicle;
    protected boolean touchingWater;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.width = type == null ? 0.6f : type.getWidth();
        this.height = type == null ? 1.8f : type.getHeight();
        this.standingEyeHeight = type == null ? 1.62f : type.getEyeHeight();
        class_2945.class_9222 builder = new class_2945.class_9222();
        method_5693(builder);
        this.field_6011 = builder.method_56914();
    }

    /** initDataTracker(builder): subclasses add their tracked values. */
    protected void method_5693(class_2945.class_9222 builder) {}

    // ---- identity ----
    /** getId (the network id). */
    public int method_5628() { return id; }
    /** getUuid. */
    public UUID method_5667() { return uuid; }
    /** getType. */
    public class_1299<?> method_5864() { return type; }
    /** getEntityWorld. */
    public class_1937 method_73183() { return world; }
    public void setWorld(class_1937 world) { this.world = world; }
    /** getDamageSources. */
    public class_8109 method_48923() { return world.method_48963(); }

    // ---- position ----
    /** getX. */
    public double method_23317() { return x; }
    /** getY. */
    public double method_23318() { return y; }
    /** getZ. */
    public double method_23321() { return z; }
    /** getEntityPos. */
    public class_243 method_73189() { return new class_243(x, y, z); }
    /** getBodyY(heightScale). */
    public double method_23323(double scale) { return y + height * scale; }
    /** getEyeY. */
    public double method_23320() { return y + standingEyeHeight; }
    /** getEyePos. */
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }
    /** getHeight. */
    public float method_17682() { return height; }
    /** getBlockPos. */
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    /** getBoundingBox: width x height standing on the position. */
    public class_238 method_5829() { return class_238.ofFeet(x, y, z, width, height); }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** refreshPositionAndAngles(x, y, z, yaw, pitch). */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        setPosition(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
    }

    /**
     * teleport(world, x, y, z, flags, yaw, pitch, resetCamera): moves the entity, to another world
     * if asked (the entity leaves the old world's list and joins the new one), and stops it.
     */
    public boolean method_48105(class_3218 target, double x, double y, double z, Set<?> flags, float yaw, float pitch,
                                boolean resetCamera) {
        if (target != world && world != null) {
            world.removeEntity(this);
            this.world = target;
            method_5808(x, y, z, yaw, pitch);
            target.method_8649(this);
        } else {
            method_5808(x, y, z, yaw, pitch);
        }
        method_5847(yaw);
        method_5636(yaw);
        this.velocity = class_243.field_1353;
        this.field_6017 = 0;
        return true;
    }

    // ---- distances ----
    /** distanceTo(entity). */
    public float method_5739(class_1297 e) { return (float) Math.sqrt(method_5858(e)); }
    /** squaredDistanceTo(entity). */
    public double method_5858(class_1297 e) { return method_5649(e.x, e.y, e.z); }
    /** squaredDistanceTo(x, y, z). */
    public double method_5649(double ox, double oy, double oz) {
        double dx = ox - x, dy = oy - y, dz = oz - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- rotation ----
    /** getYaw. */
    public float method_36454() { return yaw; }
    /** getPitch. */
    public float method_36455() { return pitch; }
    /** setYaw. */
    public void method_36456(float yaw) { if (Float.isFinite(yaw)) this.yaw = yaw % 360.0F; }
    /** setPitch. */
    public void method_36457(float pitch) { if (Float.isFinite(pitch)) this.pitch = Math.max(-90, Math.min(90, pitch % 360.0F)); }
    /** setHeadYaw. */
    public void method_5847(float yaw) { }
    /** setBodyYaw. */
    public void method_5636(float yaw) { }

    /** getRotationVector: the look direction (yaw 0 faces +Z, pitch 90 faces down). */
    public class_243 method_5720() { return getRotationVector(pitch, yaw); }

    public static class_243 getRotationVector(float pitch, float yaw) {
        float p = pitch * ((float) Math.PI / 180F);
        float yw = -yaw * ((float) Math.PI / 180F);
        float cy = class_3532.method_15362(yw), sy = class_3532.method_15374(yw);
        float cp = class_3532.method_15362(p), sp = class_3532.method_15374(p);
        return new class_243(sy * cp, -sp, cy * cp);
    }

    // ---- motion ----
    /** getVelocity. */
    public class_243 method_18798() { return velocity; }
    /** setVelocity(Vec3d). */
    public void method_18799(class_243 v) { this.velocity = v; }
    /** setVelocity(x, y, z). */
    public void method_18800(double vx, double vy, double vz) { this.velocity = new class_243(vx, vy, vz); }
    /** isOnGround. */
    public boolean method_24828() { return onGround; }
    /** setOnGround. */
    public void method_24830(boolean onGround) { this.onGround = onGround; }
    /** isTouchingWater. */
    public boolean method_5799() { return touchingWater; }
    /** isSprinting. */
    public boolean method_5624() { return sprinting; }
    /** setSprinting. */
    public void method_5728(boolean s) { this.sprinting = s; }

    // ---- vehicle ----
    /** hasVehicle. */
    public boolean method_5765() { return vehicle != null; }
    /** stopRiding. */
    public void method_5848() { this.vehicle = null; }

    // ---- life ----
    /** The per-tick update; the game loop calls it once per tick for every entity. */
    public void tick() {
        field_6012++;
        if (fireTicks > 0 && --fireTicks % 20 == 0 && world instanceof class_3218 sw)
            method_64397(sw, method_48923().create(class_8111.ON_FIRE, null, null), 1.0F);
    }

    /** Blocks that stop an entity: all but air, water, cobwebs and ladders. */
    static boolean solid(class_2680 s) {
        return !s.method_26215() && !s.method_27852(class_2246.field_10382) && !s.method_27852(class_2246.field_10343)
                && !s.method_27852(class_2246.field_9983);
    }

    /** Whether any block of that kind overlaps the box. */
    public boolean touches(class_238 box, class_2248 block) {
        for (class_2338 p : blocksIn(box)) if (world.method_8320(p).method_27852(block)) return true;
        return false;
    }

    private static java.util.List<class_2338> blocksIn(class_238 b) {
        java.util.List<class_2338> out = new java.util.ArrayList<>();
        for (int i = class_3532.floor(b.minX); i <= class_3532.floor(b.maxX - 1e-7); i++)
            for (int j = class_3532.floor(b.minY); j <= class_3532.floor(b.maxY - 1e-7); j++)
                for (int k = class_3532.floor(b.minZ); k <= class_3532.floor(b.maxZ - 1e-7); k++) out.add(new class_2338(i, j, k));
        return out;
    }

    /** How far the box may go along one axis (0 x, 1 y, 2 z) before a solid block stops it. */
    private double clip(class_238 box, int axis, double d) {
        class_238 reach = axis == 0 ? box.stretch(d, 0, 0) : axis == 1 ? box.stretch(0, d, 0) : box.stretch(0, 0, d);
        for (class_2338 p : blocksIn(reach)) {
            if (!solid(world.method_8320(p))) continue;
            double lo = axis == 0 ? p.method_10263() : axis == 1 ? p.method_10264() : p.method_10260();
            double min = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
            double max = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
            if (d > 0 && lo >= max - 1e-7) d = Math.min(d, lo - max);
            else if (d < 0 && lo + 1 <= min + 1e-7) d = Math.max(d, lo + 1 - min);
        }
        return d;
    }

    /**
     * move(velocity): goes as far as solid blocks let it, axis by axis; sets on ground, touching
     * water and the fall distance (a landing ends the fall); cobwebs slow it to a crawl.
     */
    public void move(class_243 v) {
        if (world != null && touches(method_5829(), class_2246.field_10343)) {
            v = v.method_18805(0.25, 0.05, 0.25);
            velocity = class_243.field_1353;
            field_6017 = 0;
        }
        double dx = v.field_1352, dy = v.field_1351, dz = v.field_1350;
        if (world != null) {
            class_238 box = method_5829();
            dy = clip(box, 1, dy);
            dx = clip(box = box.offset(0, dy, 0), 0, dx);
            dz = clip(box.offset(dx, 0, 0), 2, dz);
        }
        setPosition(x + dx, y + dy, z + dz);
        velocity = new class_243(dx != v.field_1352 ? 0 : velocity.field_1352, dy != v.field_1351 ? 0 : velocity.field_1351,
                dz != v.field_1350 ? 0 : velocity.field_1350);
        onGround = dy != v.field_1351 && v.field_1351 < 0;
        if (world == null) return;
        class_238 box = method_5829();
        touchingWater = touches(box, class_2246.field_10382);
        if (touchingWater) { field_6017 = 0; method_5646(); }
        if (onGround) {
            if (field_6017 > 0) onLanding(field_6017);
            field_6017 = 0;
        } else if (dy < 0) field_6017 -= dy;
    }

    /** The share of points of the box (corners, edge middles, centre) a blast at c reaches past solid blocks. */
    public double exposureTo(class_243 c) {
        class_238 b = method_5829();
        int seen = 0;
        for (int i = 0; i < 27; i++) {
            if (clearLine(c, new class_243(b.minX + b.getLengthX() * (i % 3) / 2, b.minY + b.getLengthY() * (i / 3 % 3) / 2,
                    b.minZ + b.getLengthZ() * (i / 9) / 2))) seen++;
        }
        return seen / 27.0;
    }

    /** Whether no solid block stands on the way from a to b (tried at least every 0.1 block, b itself left out). */
    public boolean clearLine(class_243 a, class_243 b) {
        class_243 d = b.method_1020(a);
        int n = Math.max(10, (int) Math.ceil(d.method_1033() * 10));
        for (int k = 0; k < n; k++) if (solid(world.method_8320(class_2338.method_49637(a.field_1352 + d.field_1352 * k / n,
                a.field_1351 + d.field_1351 * k / n, a.field_1350 + d.field_1350 * k / n)))) return false;
        return true;
    }

    /** Hitting the ground after a fall of that many blocks (living entities take fall damage). */
    protected void onLanding(double fall) {}

    /** isAlive. */
    public boolean method_5805() { return !removed; }
    /** isRemoved. */
    public boolean method_31481() { return removed; }
    /** discard: removed from its world. */
    public void method_31472() {
        if (removed) return;
        removed = true;
        if (world != null) world.removeEntity(this);
    }
    /** shouldSave. */
    public boolean method_31746() { return !removed; }

    /** damage(world, source, amount): plain entities take no damage. */
    public boolean method_64397(class_3218 world, class_1282 source, float amount) { return false; }

    // ---- names and tags ----
    /** getName: the custom name, else the type's name. */
    public class_2561 method_5477() {
        return customName != null ? customName
                : class_2561.method_43471(type == null ? "entity.unknown" : type.getTranslationKey());
    }
    /** getCustomName. */
    public class_2561 method_5797() { return customName; }
    /** setCustomName. */
    public void method_5665(class_2561 name) { this.customName = name; }
    /** setCustomNameVisible. */
    public void method_5880(boolean v) { }
    /** getCommandTags. */
    public Set<String> method_5752() { return commandTags; }
    /** addCommandTag. */
    public boolean method_5780(String tag) { return commandTags.size() < 1024 && commandTags.add(tag); }

    // ---- fire and air ----
    /** getFireTicks. */
    public int method_20802() { return fireTicks; }
    /** setFireTicks. */
    public void method_20803(int t) { this.fireTicks = t; }
    /** extinguish. */
    public void method_5646() { this.fireTicks = 0; }
    /** getAir. */
    public int method_5669() { return air; }
    /** setAir. */
    public void method_5855(int a) { this.air = a; }
    /** getMaxAir. */
    public int method_5748() { return 300; }

    /** getSoundCategory. */
    public class_3419 method_5634() { return class_3419.field_15254; }

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
