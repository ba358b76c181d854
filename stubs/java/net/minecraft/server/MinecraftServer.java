// Stand-in for Minecraft's MinecraftServer (net.minecraft.server.MinecraftServer), as the integrated server.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Lifecycle;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.ResourceFinder;
import net.minecraft.class_1863;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_5455;
import net.minecraft.class_7157;
import net.minecraft.class_7723;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * net.minecraft.server.MinecraftServer: the worlds (the overworld, then one per dimension in the data
 * packs), damage types from the data packs, players, commands, its save folder, tick and task queue.
 */
public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("MinecraftServer");
    /** The overworld of a new world here: a superflat one. */
    private static final String OVERWORLD = "{\"type\":\"minecraft:flat\",\"settings\":{\"layers\":["
            + "{\"block\":\"minecraft:bedrock\",\"height\":1},{\"block\":\"minecraft:dirt\",\"height\":2},"
            + "{\"block\":\"minecraft:grass_block\",\"height\":1}]}}";
    private static final int AUTOSAVE_TICKS = 6000;

    private final Path saveRoot;
    private final class_5455 registries = new class_5455();
    /**
     * The overworld getter returns whichever world was put into this map first, while Minecraft
     * looks the overworld up by its own key.
     */
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_1863 recipeManager = new class_1863();
    private final class_2989 advancementLoader = new class_2989();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private class_2170 commandManager;
    private int ticks;
    private boolean running = true;

    public MinecraftServer(Path saveRoot) {
        this.saveRoot = saveRoot;
    }

    /** Loads the data packs, makes the worlds, registers the commands (integrated) and fires SERVER_STARTED. */
    public void start() {
        LOGGER.info("Starting integrated minecraft server in {}", saveRoot);
        net.minecraft.class_1893.bootstrap(registries.method_30530(class_7924.field_41265));
        class_2378<class_8110> damageTypes = registries.method_30530(class_7924.field_42534);
        ResourceFinder.find("data", "damage_type").forEach((id, json) -> {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            ((class_2370<class_8110>) damageTypes).add(class_5321.method_29179(class_7924.field_42534, class_2960.method_60654(id)),
                    new class_8110(o.get("message_id").getAsString(), o.get("exhaustion").getAsFloat()));
        });
        class_2370<class_5363> vanilla = new class_2370<>(class_7924.DIMENSION, Lifecycle.stable());
        vanilla.add(class_5321.method_29179(class_7924.DIMENSION, class_2960.method_60656("overworld")),
                new class_5363(class_2960.method_60656("overworld"), OVERWORLD));
        Map<class_5321<class_5363>, class_5363> packs = new LinkedHashMap<>();
        ResourceFinder.find("data", "dimension").forEach((id, json) -> {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            packs.put(class_5321.method_29179(class_7924.DIMENSION, class_2960.method_60654(id)),
                    new class_5363(class_2960.method_60654(o.get("type").getAsString()), o.get("generator").toString()));
        });
        class_7723.class_7725 config = new class_7723(packs).method_45518(vanilla);
        if (config.registryLifecycle() != Lifecycle.stable()) {
            LOGGER.warn("This world uses experimental settings (dimensions): they are not supported");
        }
        for (class_2960 id : config.dimensions().getIds()) {
            class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, id);
            worlds.put(key, new class_3218(this, key, layers(config.dimensions().method_63535(id).generator())));
            LOGGER.info("Preparing world {}", id);
        }
        commandManager = new class_2170(class_2170.class_5364.INTEGRATED, new class_7157(registries));
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** A flat generator's layers, bottom first (a block id unknown so far becomes a plain block); others are void. */
    private static class_2680[] layers(String generator) {
        JsonObject g = JsonParser.parseString(generator).getAsJsonObject();
        List<class_2680> out = new ArrayList<>();
        if (!"minecraft:flat".equals(g.get("type").getAsString())) return new class_2680[0];
        for (JsonElement e : g.getAsJsonObject("settings").getAsJsonArray("layers")) {
            class_2960 id = class_2960.method_60654(e.getAsJsonObject().get("block").getAsString());
            class_2248 block = class_7923.BLOCK.containsId(id) ? class_7923.BLOCK.method_63535(id)
                    : class_2378.method_39197(class_7923.BLOCK, class_5321.method_29179(class_7924.BLOCK, id), new class_2248());
            for (int i = e.getAsJsonObject().get("height").getAsInt(); i > 0; i--) out.add(block.method_9564());
        }
        return out.toArray(new class_2680[0]);
    }

    /** One tick: the queued tasks, every world with its entities, the autosave, then END_SERVER_TICK. */
    public void tick() {
        runTasks();
        for (class_3218 w : worlds.values()) w.tick();
        if (++ticks % AUTOSAVE_TICKS == 0) {
            LOGGER.info("Autosave: saving players");
            // The autosave here saves only the players, while Minecraft's autosave also saves
            // every world and its chunks.
            playerManager.method_14617();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Stops: SERVER_STOPPING, the players saved and disconnected. */
    public void stop() {
        if (!running) return;
        running = false;
        LOGGER.info("Stopping server");
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        LOGGER.info("Saving players");
        // Stopping here saves and disconnects the players but neither saves nor closes any world,
        // which Minecraft's shutdown also does.
        playerManager.method_14617();
        for (class_3222 p : new ArrayList<>(playerManager.getPlayerList())) p.field_13987.method_52415();
    }

    /** getSavePath(path): a path inside the world's save folder. */
    public Path method_27050(class_5218 path) { return saveRoot.resolve(path.relativePath()); }

    /** getOverworld. */
    public class_3218 method_30002() { return worlds.values().iterator().next(); }
    /** getWorld(key), or null. */
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    /** getRegistryManager. */
    public class_5455 method_30611() { return registries; }
    /** getPlayerManager. */
    public class_3324 method_3760() { return playerManager; }
    /** getRecipeManager. */
    public class_1863 method_3772() { return recipeManager; }
    /** getAdvancementLoader. */
    public class_2989 method_3851() { return advancementLoader; }
    public class_2170 getCommandManager() { return commandManager; }

    /** execute(task): queued for the server thread, which runs it before its next tick. */
    public void execute(Runnable task) { synchronized (tasks) { tasks.add(task); } }
    /** Runs the queued tasks (and those they queue). */
    public void runTasks() {
        while (true) {
            Runnable r;
            synchronized (tasks) { r = tasks.poll(); }
            if (r == null) return;
            r.run();
        }
    }

    public int getTicks() { return ticks; }
    public boolean isRunning() { return running; }
}
