// Stand-in for Minecraft's CommandManager (intermediary class_2170).
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.slf4j.LoggerFactory;

/** net.minecraft.server.command.CommandManager: the server's command dispatcher and the builders of commands. */
public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    /** Registers the mods' commands through Fabric's callback. */
    public class_2170(class_5364 environment, class_7157 registryAccess) {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, registryAccess, environment);
    }

    /** getDispatcher. */
    public CommandDispatcher<class_2168> getDispatcher() { return dispatcher; }

    /** execute: runs a command line; a syntax error shows its message and where it is, a crash a short note. */
    public void execute(class_2168 source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getRawMessage().getString()));
            int at = Math.min(e.getInput().length(), e.getCursor());
            source.method_9213(class_2561.method_43470((at > 10 ? "..." : "")
                    + e.getInput().substring(Math.max(0, at - 10), at) + "<--[HERE]"));
        } catch (RuntimeException e) {
            LoggerFactory.getLogger("CommandManager").error("Command exception: /{}", command, e);
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
        }
    }
    /** Permission level 2 (game masters: cheats). */
    public static final int field_31839 = 2;

    /** literal(name). */
    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument(name, type). */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** requirePermissionLevel(level): the source needs at least that level. */
    public static Predicate<class_2168> method_71774(int level) {
        return source -> source.hasPermissionLevel(level);
    }

    /** net.minecraft.server.command.CommandManager.RegistrationEnvironment. */
    public enum class_5364 {
        INTEGRATED(true);

        /** integrated: commands for the integrated server. */
        public final boolean field_25422;

        class_5364(boolean integrated) {
            this.field_25422 = integrated;
        }
    }
}
