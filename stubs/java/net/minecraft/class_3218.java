// Stand-in for Minecraft's ServerWorld (intermediary class_3218).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

/** net.minecraft.server.world.ServerWorld: a world on the server, ticking its entities; explosions, particles. */
public class class_3218 extends class_1937 {
    /** A world of the server under its key, its terrain the given flat layers (bottom first). */
    public class_3218(MinecraftServer server, class_5321<class_1937> key, class_2680[] layers) {
        super(server, key);
        this.layers = layers;
        this.spawnPoint = new class_5217.SpawnPoint(new class_2338(0, BOTTOM_Y + layers.length, 0), 0f, 0f);
    }

    /** tick: the time, then every entity still in the world. */
    public void tick() {
        time++;
        for (class_1297 e : entityList()) if (!e.method_31481() && e.method_73183() == this) e.tick();
    }

    @Override protected void onEntityAdded(class_1297 e) {
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(e, this);
    }

    /** iterateEntities: a snapshot of the entities. */
    public Iterable<class_1297> method_27909() { return entityList(); }

    /** getEntity(uuid), or null. */
    public class_1297 method_66347(UUID uuid) {
        for (class_1297 e : entities) if (e.method_5667().equals(uuid)) return e;
        return null;
    }

    /** spawnParticles(particle, x, y, z, count, dx, dy, dz, speed): drawing is a no-op; returns count. */
    public int method_65096(class_2394 particle, double x, double y, double z, int count, double dx, double dy,
                            double dz, double speed) {
        return count;
    }

    /**
     * createExplosion: damages and pushes entities within twice the power, breaks blocks within
     * the power unless the source type is NONE, and sets fire if asked.
     */
    @Override
    public void method_8454(class_1297 entity, class_1282 source, class_5362 behavior, double x, double y, double z,
                            float power, boolean createFire, class_1937.class_7867 sourceType, class_2394 smallParticle,
                            class_2394 largeParticle, class_6880<class_3414> sound) {
        class_5362 rules = behavior != null ? behavior : new class_5362();
        class_1282 src = source != null ? source : method_48963().explosion(entity);
        double reach = power * 2.0;
        class_243 center = new class_243(x, y, z);
        class_238 area = new class_238(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        // ---- entity damage and push: the combat side's part (this loop may be reworked there) ----
        for (class_1297 e : method_8333(null, area, e -> true)) {
            if (!rules.shouldDamage(e)) continue;
            double dist = Math.sqrt(e.method_5649(x, y, z)) / reach;
            if (dist > 1.0) continue;
            double impact = (1.0 - dist) * e.exposureTo(center);
            float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
            e.method_64397(this, src, damage);
            class_243 push = e.method_73189().method_1020(center);
            if (push.method_1033() > 1.0E-4) {
                class_243 k = push.method_1029().method_1021(impact);
                e.method_18799(e.method_18798().method_1019(k));
                e.field_64356 = true;
            }
        }
        // ---- end of the combat side's part ----
        if (sourceType != class_1937.class_7867.field_40888) {
            int r = (int) Math.ceil(power);
            List<class_2338> broken = new ArrayList<>();
            for (int dx = -r; dx <= r; dx++)
                for (int dy = -r; dy <= r; dy++)
                    for (int dz = -r; dz <= r; dz++) {
                        if (dx * dx + dy * dy + dz * dz > power * power) continue;
                        class_2338 p = class_2338.method_49637(x + dx, y + dy, z + dz);
                        class_2680 s = method_8320(p);
                        if (!s.method_26215() && rules.canDestroyBlock(this, p, s, power)) broken.add(p);
                    }
            for (class_2338 p : broken) method_8650(p, false);
        }
        if (createFire) {
            for (class_1297 e : method_8333(null, area, e -> e.method_5649(x, y, z) <= reach * reach)) e.method_20803(160);
        }
    }
}
