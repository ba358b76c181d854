// Stand-in for Minecraft's CommandManager (intermediary class_2170).
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import java.util.function.Predicate;

/** net.minecraft.server.command.CommandManager: builders of server commands. */
public class class_2170 {
    /** Permission level 0 (everyone). */
    public static final int field_31837 = 0;
    /** Permission level 2 (game masters: cheats). */
    public static final int field_31839 = 2;
    /** Permission level 4 (owners). */
    public static final int field_31841 = 4;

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
        ALL(true, true), DEDICATED(false, true), INTEGRATED(true, false);

        /** integrated: commands for the integrated server. */
        public final boolean field_25422;
        /** dedicated: commands for a dedicated server. */
        public final boolean field_25423;

        class_5364(boolean integrated, boolean dedicated) {
            this.field_25422 = integrated;
            this.field_25423 = dedicated;
        }
    }
}
