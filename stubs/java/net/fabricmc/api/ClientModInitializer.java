// Stand-in for Fabric Loader's net.fabricmc.api.ClientModInitializer: the "client" entry point type.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    /** Runs once on the client, after every "main" entry point. */
    void onInitializeClient();
}
