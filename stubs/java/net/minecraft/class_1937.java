// Stand-in for Minecraft's World (intermediary class_1937).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

/**
 * net.minecraft.world.World (with its WorldAccess, EntityView, BlockView calls): blocks by
 * position (block states are shared singletons), the entity list with box queries, the time,
 * the registry key and the spawn point. Unset positions are air.
 */
public abstract class class_1937 {
    protected final class_5321<class_1937> registryKey;
    protected final MinecraftServer server;
    protected final Map<class_2338, class_2680> blocks = new HashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    protected long time;
    protected class_5217.SpawnPoint spawnPoint = new class_5217.SpawnPoint(new class_2338(0, 64, 0), 0f, 0f);
    private class_8109 damageSources;

    protected class_1937(MinecraftServer server, class_5321<class_1937> registryKey) {
        this.server = server;
        this.registryKey = registryKey;
    }

    /** getRegistryKey: the very key this world was created with. */
    public class_5321<class_1937> method_27983() { return registryKey; }
    /** getServer. */
    public MinecraftServer method_8503() { return server; }
    /** getRegistryManager. */
    public class_5455 method_30349() { return server.method_30611(); }
    /** getDamageSources. */
    public class_8109 method_48963() {
        if (damageSources == null) damageSources = new class_8109(method_30349());
        return damageSources;
    }
    /** isClient. */
    public boolean method_8608() { return false; }
    /** getTime. */
    public long method_75260() { return time; }
    /** getSpawnPoint. */
    public class_5217.SpawnPoint method_74854() { return spawnPoint; }

    // ---- blocks ----
    /** The generated terrain: flat layers upwards from {@link #BOTTOM_Y}; air above them. */
    protected class_2680[] layers = new class_2680[0];
    public static final int BOTTOM_Y = -64;

    private class_2680 generated(class_2338 p) {
        int i = p.method_10264() - BOTTOM_Y;
        return i >= 0 && i < layers.length ? layers[i] : class_2246.field_10124.method_9564();
    }

    /** getBlockState. */
    public class_2680 method_8320(class_2338 pos) {
        class_2680 s = blocks.get(pos.method_10062());
        return s != null ? s : generated(pos);
    }
    /** isAir. */
    public boolean method_22347(class_2338 pos) { return method_8320(pos).method_26215(); }
    /** setBlockState(pos, state, flags). */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2338 p = pos.method_10062();
        class_2680 before = method_8320(p);
        if (state == generated(p)) blocks.remove(p);
        else blocks.put(p, state);
        return before != state;
    }
    /** setBlockState(pos, state). */
    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }
    /** removeBlock(pos, move). */
    public boolean method_8650(class_2338 pos, boolean move) { return method_8652(pos, class_2246.field_10124.method_9564(), 3); }

    // ---- entities ----
    /** spawnEntity: adds the entity to this world. */
    public boolean method_8649(class_1297 e) {
        if (entities.contains(e)) return false;
        e.setWorld(this);
        entities.add(e);
        onEntityAdded(e);
        return true;
    }
    /** Called after an entity joined (the game fires its load event here). */
    protected void onEntityAdded(class_1297 e) {}
    /** Takes the entity out of this world's list. */
    public void removeEntity(class_1297 e) { entities.remove(e); }
    /** A snapshot of this world's entities. */
    public List<class_1297> entityList() { return new ArrayList<>(entities); }

    /** getOtherEntities(except, box, predicate). */
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e != except && !e.method_31481() && e.method_5829().intersects(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }
    /** getOtherEntities(except, box). */
    public List<class_1297> method_8335(class_1297 except, class_238 box) { return method_8333(except, box, e -> true); }
    /** getEntitiesByClass(class, box, predicate). */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().intersects(box) && predicate.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }
    /** getNonSpectatingEntities(class, box). */
    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, e -> !(e instanceof class_1657 p && p.isSpectator()));
    }

    // ---- sounds (no-ops) ----
    /** playSound(except, pos, sound, category, volume, pitch). */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {}
    /** playSound(except, x, y, z, sound, category, volume, pitch). */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                             float volume, float pitch) {}

    // ---- explosions ----
    /** createExplosion(entity, source, behavior, x, y, z, power, createFire, sourceType). */
    public void method_55117(class_1297 entity, class_1282 source, class_5362 behavior, double x, double y, double z,
                             float power, boolean createFire, class_7867 sourceType) {
        method_8454(entity, source, behavior, x, y, z, power, createFire, sourceType,
                class_2398.field_11203, class_2398.field_11203, null);
    }

    /** createExplosion with particles and sound: the world's explosion (a server world does the work). */
    public void method_8454(class_1297 entity, class_1282 source, class_5362 behavior, double x, double y, double z,
                            float power, boolean createFire, class_7867 sourceType, class_2394 smallParticle,
                            class_2394 largeParticle, class_6880<class_3414> sound) {}

    /** net.minecraft.world.World.ExplosionSourceType: what an explosion may do to blocks. */
    public enum class_7867 {
        /** NONE: no blocks break. */ field_40888,
        /** BLOCK. */ field_40889
    }
}
