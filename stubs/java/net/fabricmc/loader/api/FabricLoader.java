// Stand-in for Fabric Loader's net.fabricmc.loader.api.FabricLoader: the few queries a mod makes of the loader.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {

    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    /** {@code <game dir>/config}, set by the launcher. */
    Path getConfigDir();

    /** The game folder given to the launcher. */
    Path getGameDir();
}
