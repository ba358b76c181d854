// Stand-in for Minecraft's PlayerManager (intermediary class_3324).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

/** net.minecraft.server.PlayerManager: the players on the server. */
public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    /** What saving all players does; the game installs the real save. */
    public Consumer<class_3222> saver = p -> {};

    public class_3324(MinecraftServer server) { this.server = server; }

    public void add(class_3222 player) { if (!players.contains(player)) players.add(player); }
    public void remove(class_3222 player) { players.remove(player); }
    public List<class_3222> getPlayerList() { return Collections.unmodifiableList(players); }

    /** getPlayer(uuid), or null. */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    /** saveAllPlayerData. */
    public void method_14617() { for (class_3222 p : players) saver.accept(p); }
}
