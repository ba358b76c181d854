// Stand-in for Fabric Loader's launcher (Knot with its client main, KnotClient) playing the Minecraft
// launcher: reads every fabric.mod.json on the class path, bootstraps Mixin with the configs they name,
// loads the game and the mods through a transforming class loader (so the mixins apply), calls the
// "main" and then the "client" entry points, and starts the game: net.minecraft.client.main.Main.main
// with the game folder. Never names a game or mod class directly (reflection only), or an untransformed
// twin would be loaded by the application class loader.
//
//   java -cp target/classes:<dependencies> net.fabricmc.loader.impl.launch.Launcher <game folder>
package net.fabricmc.loader.impl.launch;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {

    /** The game's start class, called with the game folder as its only argument. */
    public static final String GAME_MAIN = "net.minecraft.client.main.Main";
    private static final String LOADER_IMPL = "net.fabricmc.loader.impl.FabricLoaderImpl";

    /** One mod read from a fabric.mod.json. */
    record Mod(String id, String version, URL source, List<String> main, List<String> client,
            List<String> mixinConfigs) {
    }

    private static Logger log;

    public static void main(String[] args) {
        if (args.length < 1 || args[0].isBlank()) {
            System.err.println("usage: java -cp <class path> " + Launcher.class.getName() + " <game folder>");
            System.exit(2);
        }
        // As the game does: the log goes to standard output (slf4j-simple would pick stderr).
        if (System.getProperty("org.slf4j.simpleLogger.logFile") == null) {
            System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        }
        log = LoggerFactory.getLogger("FabricLoader");
        try {
            launch(args[0]);
        } catch (Throwable t) {
            Throwable cause = t instanceof InvocationTargetException ite && ite.getCause() != null ? ite.getCause() : t;
            System.out.flush();
            System.err.println("[Launcher] the game crashed: " + cause);
            cause.printStackTrace();
            System.err.flush();
            System.exit(1);
        }
    }

    static void launch(String gameDirArg) throws Throwable {
        Path gameDir = Path.of(gameDirArg).toAbsolutePath().normalize();
        Files.createDirectories(gameDir);

        // 1. the class loader the game and the mods live in
        TransformingClassLoader loader = new TransformingClassLoader(classPath(), Launcher.class.getClassLoader());
        StandInMixinService.setClassLoader(loader);

        // 2. the mods
        List<Mod> mods = readMods(loader);
        for (Mod m : mods) {
            log.info("Loading mod {} {} (from {})", m.id(), m.version(), m.source());
        }

        // 3. Mixin. A @Mixin whose target class is missing is an error here, not a warning: the targets
        // are the stand-in's own classes, and an unapplied mixin would otherwise pass unnoticed.
        if (System.getProperty("mixin.debug.strict.targets") == null) {
            System.setProperty("mixin.debug.strict.targets", "true");
        }
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
        Map<String, String> configOwners = new HashMap<>();
        for (Mod m : mods) {
            for (String config : m.mixinConfigs()) {
                if (loader.getResource(config) == null) {
                    throw new IllegalStateException("mixin config " + config + " of mod " + m.id()
                            + " is not on the class path");
                }
                log.info("Adding mixin config {} of {}", config, m.id());
                Mixins.addConfiguration(config);
                configOwners.put(config, m.id());
            }
        }
        // as Fabric Loader does: each config knows its mod (shown in Mixin's messages)
        for (Config c : Mixins.getConfigs()) {
            String owner = configOwners.get(c.getName());
            if (owner != null && FabricUtil.getModId(c.getConfig(), null) == null) {
                c.getConfig().decorate(FabricUtil.KEY_MOD_ID, owner);
                c.getConfig().decorate(FabricUtil.KEY_COMPATIBILITY, FabricUtil.COMPATIBILITY_LATEST);
            }
        }
        IMixinService service = MixinService.getService();
        if (!(service instanceof StandInMixinService standIn)) {
            throw new IllegalStateException("Mixin picked the service " + service.getClass().getName()
                    + " instead of " + StandInMixinService.class.getName()
                    + " (is stubs/resources/META-INF/services on the class path, before sponge-mixin?)");
        }
        standIn.gotoPhase(MixinEnvironment.Phase.INIT);
        standIn.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = standIn.createTransformer();
        loader.setTransformer(transformer);
        log.info("Mixin {} ready: {}", MixinBootstrap.VERSION, StandInMixinService.describeEnvironment());

        // 4. the loader's state, inside the transforming loader
        Class<?> impl = Class.forName(LOADER_IMPL, true, loader);
        impl.getMethod("setGameDir", String.class).invoke(null, gameDir.toString());

        Thread.currentThread().setContextClassLoader(loader);

        // 5. entry points: every "main", then every "client"
        for (Mod m : mods) {
            for (String ep : m.main()) {
                runEntrypoint(loader, m, "main", ep, "net.fabricmc.api.ModInitializer", "onInitialize");
            }
        }
        for (Mod m : mods) {
            for (String ep : m.client()) {
                runEntrypoint(loader, m, "client", ep, "net.fabricmc.api.ClientModInitializer", "onInitializeClient");
            }
        }

        // 6. the game
        Class<?> main;
        try {
            main = Class.forName(GAME_MAIN, false, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the game (" + GAME_MAIN + ") is not on the class path", e);
        }
        Method m = main.getMethod("main", String[].class);
        log.info("Starting {} with game folder {}", GAME_MAIN, gameDir);
        try {
            m.invoke(null, (Object) new String[] {gameDir.toString()});
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }

    /** Instantiates the entry point (or reads its static field, for "Class::field") and calls it. */
    private static void runEntrypoint(ClassLoader loader, Mod mod, String kind, String ref, String iface,
            String method) throws Throwable {
        String className = ref;
        String member = null;
        int sep = ref.indexOf("::");
        if (sep >= 0) {
            className = ref.substring(0, sep);
            member = ref.substring(sep + 2);
        }
        Class<?> c = Class.forName(className, true, loader);
        Class<?> type = Class.forName(iface, false, loader);
        Object instance;
        if (member == null) {
            instance = c.getDeclaredConstructor().newInstance();
        } else {
            Field f = c.getDeclaredField(member);
            if (!Modifier.isStatic(f.getModifiers())) {
                throw new IllegalStateException("entry point field " + ref + " is not static");
            }
            instance = f.get(null);
        }
        if (!type.isInstance(instance)) {
            throw new IllegalStateException("entry point " + ref + " of " + mod.id() + " is not a " + iface);
        }
        log.info("Calling {} entry point {} of {}", kind, ref, mod.id());
        try {
            type.getMethod(method).invoke(instance);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }

    /** The class path this JVM was started with, as URLs (jars listed in a manifest Class-Path are followed by URLClassLoader). */
    static URL[] classPath() throws MalformedURLException {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) entry = ".";
            urls.add(Path.of(entry).toAbsolutePath().normalize().toUri().toURL());
        }
        return urls.toArray(new URL[0]);
    }

    /** Every fabric.mod.json on the class path (each location once, in class-path order). */
    static List<Mod> readMods(ClassLoader loader) throws IOException {
        List<Mod> mods = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        Set<String> ids = new LinkedHashSet<>();
        Enumeration<URL> found = loader.getResources("fabric.mod.json");
        while (found.hasMoreElements()) {
            URL url = found.nextElement();
            if (!seen.add(url.toString())) continue;
            JsonObject json;
            try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                json = JsonParser.parseReader(r).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new IOException("cannot read " + url + ": " + e.getMessage(), e);
            }
            int schema = json.has("schemaVersion") ? json.get("schemaVersion").getAsInt() : 0;
            if (schema != 1) throw new IOException(url + ": unsupported schemaVersion " + schema);
            String id = string(json, "id", url);
            if (!ids.add(id)) throw new IOException("mod " + id + " is on the class path twice (" + url + ")");
            String version = string(json, "version", url);
            JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
            List<String> configs = new ArrayList<>();
            if (json.has("mixins")) {
                for (JsonElement e : json.getAsJsonArray("mixins")) {
                    // "name.mixins.json" or {"config": ..., "environment": ...}; this is a client, so both
                    // client and common configs apply
                    if (e.isJsonPrimitive()) {
                        configs.add(e.getAsString());
                    } else {
                        JsonObject o = e.getAsJsonObject();
                        String env = o.has("environment") ? o.get("environment").getAsString() : "*";
                        if (!"server".equals(env)) configs.add(o.get("config").getAsString());
                    }
                }
            }
            mods.add(new Mod(id, version, url, refs(entrypoints, "main"), refs(entrypoints, "client"), configs));
        }
        return mods;
    }

    private static String string(JsonObject json, String key, URL url) throws IOException {
        if (!json.has(key) || !json.get(key).isJsonPrimitive()) throw new IOException(url + ": no \"" + key + "\"");
        return json.get(key).getAsString();
    }

    /** An entrypoints list: strings, or objects with "value" (and an adapter, only "default" here). */
    private static List<String> refs(JsonObject entrypoints, String kind) throws IOException {
        List<String> out = new ArrayList<>();
        if (!entrypoints.has(kind)) return out;
        JsonArray arr = entrypoints.getAsJsonArray(kind);
        for (JsonElement e : arr) {
            if (e.isJsonPrimitive()) {
                out.add(e.getAsString());
            } else {
                JsonObject o = e.getAsJsonObject();
                String adapter = o.has("adapter") ? o.get("adapter").getAsString() : "default";
                if (!"default".equals(adapter)) throw new IOException("entry point adapter " + adapter + " is not supported");
                out.add(o.get("value").getAsString());
            }
        }
        return out;
    }
}
