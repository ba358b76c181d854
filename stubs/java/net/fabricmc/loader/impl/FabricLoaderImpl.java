// Stand-in for Fabric Loader's net.fabricmc.loader.impl.FabricLoaderImpl: holds the game and config
// folders the launcher sets (through reflection, inside the transforming class loader).
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {

    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private volatile Path gameDir;
    private volatile Path configDir;

    private FabricLoaderImpl() {
        // Fallback when nothing set the folder: the working directory, as Fabric does.
        setGameDir(Path.of("").toAbsolutePath().toString(), false);
    }

    /** Called by the launcher: the game folder; the config folder becomes {@code <gameDir>/config}. */
    public static void setGameDir(String dir) {
        INSTANCE.setGameDir(dir, true);
    }

    private void setGameDir(String dir, boolean create) {
        Path g = Path.of(dir).toAbsolutePath().normalize();
        Path c = g.resolve("config");
        if (create) {
            try {
                Files.createDirectories(c);
            } catch (IOException e) {
                throw new UncheckedIOException("cannot create " + c, e);
            }
        }
        gameDir = g;
        configDir = c;
    }

    @Override
    public Path getConfigDir() {
        return configDir;
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }
}
