// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): the client end of the
// player's connection to the integrated server.
package net.minecraft;

/** net.minecraft.client.network.ClientPlayNetworkHandler. */
public class class_634 {
    private final class_3244 server;

    public class_634(class_3244 server) {
        this.server = server;
    }

    /** sendChatCommand(command): a typed "/command" goes to the server, which runs it as the player. */
    public void method_45730(String command) {
        server.onCommandExecution(command);
    }

    /** A chat line or action-bar text the client shows. */
    public void show(class_2561 message, boolean overlay) {
        server.showMessage(message, overlay);
    }
}
