// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244).
package net.minecraft;

import java.util.function.Consumer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;

import net.minecraft.server.MinecraftServer;

import org.slf4j.LoggerFactory;

/**
 * net.minecraft.server.network.ServerPlayNetworkHandler: the server end of a player's connection.
 * What the client would show (chat, action bar, titles) is printed; packets also go to {@link #clientSink}.
 */
public class class_3244 {
    private final MinecraftServer server;
    /** player. */
    public class_3222 field_14140;
    /** Where packets for the client go (the client side connects here). */
    public Consumer<class_2596<?>> clientSink = p -> {};
    private class_2561 subtitle;
    private String actionBar;
    private int actionBarTick;
    private boolean disconnected;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
        player.field_13987 = this;
    }

    /** sendPacket: a title shows with the subtitle sent before it. */
    public void method_14364(class_2596<?> packet) {
        if (packet instanceof class_5903 t) subtitle = t.text();
        if (packet instanceof class_5904 t) {
            System.out.println("[TITLE] " + t.text().getString());
            if (subtitle != null && !subtitle.getString().isEmpty()) System.out.println("[SUBTITLE] " + subtitle.getString());
            subtitle = null;
        }
        clientSink.accept(packet);
    }

    /** A chat line or action-bar text reaches the client; the same action-bar text sent again while shown stays. */
    public void showMessage(class_2561 message, boolean overlay) {
        String text = message.getString();
        if (overlay) {
            boolean shown = text.equals(actionBar) && server.getTicks() - actionBarTick < 60;
            actionBar = text;
            actionBarTick = server.getTicks();
            if (shown) return;
        }
        System.out.println((overlay ? "[ACTIONBAR] " : "[CHAT] ") + text);
    }

    /** onCommandExecution: a chat command ("/" left off) runs on the server thread as the player. */
    public void onCommandExecution(String command) {
        server.execute(() -> server.getCommandManager().execute(commandSource(), command));
    }

    /** onRequestCommandCompletions: the chat asks what completes a partial command ("/" left off); the answer is printed. */
    public void onRequestCommandCompletions(String partial) {
        server.execute(() -> {
            CommandDispatcher<class_2168> d = server.getCommandManager().getDispatcher();
            System.out.println("[SUGGEST] " + String.join(" ", d.getCompletionSuggestions(d.parse(partial, commandSource()))
                    .join().getList().stream().map(Suggestion::getText).toList()));
        });
    }

    /** The player's own command source (an operator in singleplayer). */
    private class_2168 commandSource() {
        return new class_2168(server, field_14140, 4);
    }

    /** onHandSwing(packet): the player swung (the mod's mixin hooks the tail). */
    public void method_12052(class_2879 packet) {
        field_14140.method_6104(packet.hand());
    }

    /** onUpdateSelectedSlot: another hotbar slot (0-8) picked; a main-hand item in use is let go. */
    public void onUpdateSelectedSlot(int slot) {
        class_1661 inv = field_14140.method_31548();
        if (inv.method_67532() != slot && field_14140.method_6115() && field_14140.method_6058() == class_1268.field_5808) {
            field_14140.method_6021();
        }
        inv.method_61496(slot);
    }

    /** cleanUp: the player leaves (the mod's mixin hooks the head): saved and taken off the server. */
    public void method_52415() {
        if (disconnected) return;
        disconnected = true;
        LoggerFactory.getLogger("ServerPlayNetworkHandler").info("{} lost connection: Disconnected",
                field_14140.getGameProfileName());
        server.method_3760().method_14611(field_14140);
    }
}
