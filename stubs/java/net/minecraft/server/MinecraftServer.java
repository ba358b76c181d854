// Stand-in for Minecraft's MinecraftServer (net.minecraft.server.MinecraftServer).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1863;
import net.minecraft.class_1937;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5455;

/**
 * net.minecraft.server.MinecraftServer: the worlds, players, registries, recipes and
 * advancements of one running server, its save folder and its task queue.
 */
public class MinecraftServer {
    private final Path saveRoot;
    private final class_5455 registries = new class_5455();
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_1863 recipeManager = new class_1863();
    private final class_2989 advancementLoader = new class_2989();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private int ticks;
    private boolean running = true;

    public MinecraftServer(Path saveRoot) {
        this.saveRoot = saveRoot;
    }

    /** getSavePath(path): a path inside the world's save folder. */
    public Path method_27050(class_5218 path) { return saveRoot.resolve(path.relativePath()); }

    /** Adds a world (the overworld first). */
    public void addWorld(class_3218 world) { worlds.put(world.method_27983(), world); }
    /** getOverworld. */
    public class_3218 method_30002() { return worlds.values().iterator().next(); }
    /** getWorld(key), or null. */
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }
    /** getWorlds. */
    public Collection<class_3218> getWorlds() { return Collections.unmodifiableCollection(worlds.values()); }

    /** getRegistryManager. */
    public class_5455 method_30611() { return registries; }
    /** getPlayerManager. */
    public class_3324 method_3760() { return playerManager; }
    /** getRecipeManager. */
    public class_1863 method_3772() { return recipeManager; }
    /** getAdvancementLoader. */
    public class_2989 method_3851() { return advancementLoader; }

    /** execute(task): queued for the next tick (runs at once when already on the server thread's queue drain). */
    public void execute(Runnable task) { synchronized (tasks) { tasks.add(task); } }
    /** Runs the queued tasks. */
    public void runTasks() {
        while (true) {
            Runnable r;
            synchronized (tasks) { r = tasks.poll(); }
            if (r == null) return;
            r.run();
        }
    }

    public int getTicks() { return ticks; }
    public void incrementTicks() { ticks++; }
    public boolean isRunning() { return running; }
    public void stop() { running = false; }
    /** isDedicated: this is the integrated server. */
    public boolean isDedicated() { return false; }
}
