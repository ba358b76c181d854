// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

/**
 * net.minecraft.server.network.ServerPlayNetworkHandler: the server end of a player's connection.
 * Packets to the client go to {@link #clientSink}; titles, subtitles and messages are printed.
 */
public class class_3244 {
    private final MinecraftServer server;
    /** player. */
    public class_3222 field_14140;
    /** Where packets for the client go (the game connects the client here). */
    public Consumer<class_2596<?>> clientSink = p -> {};
    private final List<class_2596<?>> sent = new ArrayList<>();
    private boolean disconnected;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
        player.field_13987 = this;
    }

    public MinecraftServer getServer() { return server; }
    public class_3222 getPlayer() { return field_14140; }
    public boolean isDisconnected() { return disconnected; }
    /** The packets sent so far (newest last). */
    public List<class_2596<?>> sentPackets() { return sent; }

    /** sendPacket. */
    public void method_14364(class_2596<?> packet) {
        sent.add(packet);
        if (sent.size() > 256) sent.remove(0);
        if (packet instanceof class_5904 t) System.out.println("[title] " + t.text().getString());
        else if (packet instanceof class_5903 t) System.out.println("[subtitle] " + t.text().getString());
        clientSink.accept(packet);
    }

    /** Prints a chat line or action-bar text the player would see. */
    public void showMessage(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }

    /** onHandSwing(packet): the player swung (a hook for the mod's mixin; returns normally). */
    public void method_12052(class_2879 packet) {
        field_14140.method_6104(packet.hand());
    }

    /** cleanUp: the player leaves (the mod's mixin hooks the head). */
    public void method_52415() {
        disconnected = true;
    }
}
