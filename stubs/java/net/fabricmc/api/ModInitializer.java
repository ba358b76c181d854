// Stand-in for Fabric Loader's net.fabricmc.api.ModInitializer: the "main" entry point type.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    /** Runs once, as the game starts, before the server exists. */
    void onInitialize();
}
