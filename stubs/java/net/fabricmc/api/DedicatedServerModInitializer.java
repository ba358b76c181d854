// Stand-in for Fabric Loader's net.fabricmc.api.DedicatedServerModInitializer ("server" entry point type;
// never called here, the start is always a client with its integrated server).
package net.fabricmc.api;

@FunctionalInterface
public interface DedicatedServerModInitializer {
    void onInitializeServer();
}
