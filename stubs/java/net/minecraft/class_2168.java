// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168).
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** net.minecraft.server.command.ServerCommandSource: who runs a command, with feedback output. */
public class class_2168 implements class_2172 {
    private final class_3222 player;
    private final int permissionLevel;

    public class_2168(MinecraftServer server, class_3222 player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermissionLevel(int level) { return permissionLevel >= level; }

    /** getPlayerOrThrow. */
    public class_3222 method_9207() throws CommandSyntaxException { return player; }

    /** sendError: printed in red to the player's chat. */
    public void method_9213(class_2561 message) {
        player.method_7353(message.method_27661().method_27692(class_124.field_1061), false);
    }

    /** sendFeedback(supplier, broadcastToOps). */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        player.method_7353(feedback.get(), false);
    }
}
