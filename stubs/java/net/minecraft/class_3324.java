// Stand-in for Minecraft's PlayerManager (intermediary class_3324).
package net.minecraft;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** net.minecraft.server.PlayerManager: the players on the server; their data is saved and read back. */
public class class_3324 {
    private static final Logger LOGGER = LoggerFactory.getLogger("PlayerManager");
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final PlayerSaveHandler saveHandler;

    public class_3324(MinecraftServer server) {
        this.server = server;
        this.saveHandler = new PlayerSaveHandler(server);
    }

    /**
     * onPlayerConnect: the player's saved data is read (a new player stands at the overworld spawn), it
     * enters its world with a network handler, then Fabric's JOIN fires.
     */
    public class_3222 onPlayerConnect(String name, UUID id) {
        class_3218 overworld = server.method_30002();
        class_3222 p = new class_3222(server, overworld, name, id);
        if (!load(p)) {
            p = new class_3222(server, overworld, name, id);
            class_2338 s = overworld.method_74854().method_74897();
            p.method_5808(s.method_10263() + 0.5, s.method_10264(), s.method_10260() + 0.5, 0f, 0f);
        }
        class_3244 handler = new class_3244(server, p);
        players.add(p);
        p.method_51469().method_8649(p);
        LOGGER.info("{}[local:E:{}] logged in with entity id {} at ([{}]{}, {}, {})", name, id, p.method_5628(),
                p.method_51469().method_27983().method_29177(), p.method_23317(), p.method_23318(), p.method_23321());
        p.method_7353(class_2561.method_43470(name + " joined the game").method_27692(class_124.field_1054), false);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, ServerPlayNetworking.getSender(handler), server);
        return p;
    }

    private boolean load(class_3222 p) {
        try {
            return saveHandler.load(p);
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Failed to load player data for {}", p.getGameProfileName(), e);
            return false;
        }
    }

    /** remove: the leaving player is saved and taken out of its world. */
    public void method_14611(class_3222 p) {
        if (!players.remove(p)) return;
        saveHandler.save(p);
        p.method_51469().removeEntity(p);
    }

    public List<class_3222> getPlayerList() { return Collections.unmodifiableList(players); }

    /** getPlayer(uuid), or null. */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    /** saveAllPlayerData. */
    public void method_14617() { for (class_3222 p : players) saveHandler.save(p); }
}
