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
    }

    /** Called by the launcher: the game folder; the config folder becomes {@code <gameDir>/config}. */
    public static void setGameDir(String dir) {
        Path g = Path.of(dir).toAbsolutePath().normalize();
        Path c = g.resolve("config");
        try {
            Files.createDirectories(c);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot create " + c, e);
        }
        INSTANCE.gameDir = g;
        INSTANCE.configDir = c;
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
