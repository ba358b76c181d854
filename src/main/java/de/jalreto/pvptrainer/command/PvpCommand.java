/*
 * Builds the /pvp Brigadier tree and routes each subcommand to a TrainingManager call through
 * small handlers that turn its outcome into a command result. Failure is reported by sending a
 * translated "pvptrainer." key to the command source and returning 0, and success returns 1. For
 * manager calls that return an error string, result does this conversion, with null meaning
 * success. Lesson arguments reach the manager as plain strings through lessonArg, while unlockall
 * edits the PlayerProgress directly and then saves it.
 */
package de.jalreto.pvptrainer.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.jalreto.pvptrainer.logic.BotProfile;
import de.jalreto.pvptrainer.logic.LessonCatalog;
import de.jalreto.pvptrainer.logic.PlayerProgress;
import de.jalreto.pvptrainer.net.OpenMenuPayload;
import de.jalreto.pvptrainer.session.TrainingManager;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * The /pvp command tree: player commands for everyone, the debug commands behind a permission check.
 */
public final class PvpCommand {
    private PvpCommand() {}

    /**
     * Bare /pvp and /pvp menu run the same handler. /pvp reset alone only prints a hint, so
     * progress is wiped only by /pvp reset confirm. Everything under debug sits behind the
     * requires check, so sources that fail it cannot run those nodes. debug start and debug rank
     * pass force=true where the player versions pass false.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("pvp")
            .executes(PvpCommand::menu)
            .then(class_2170.method_9247("menu").executes(PvpCommand::menu))
            .then(class_2170.method_9247("start")
                .then(class_2170.method_9244("lesson", class_2232.method_9441())
                    .suggests(LESSONS)
                    .executes(ctx -> start(ctx, false))
                    .then(class_2170.method_9247("direct")
                        .executes(PvpCommand::startDirect))))
            .then(class_2170.method_9247("rank").executes(ctx -> rank(ctx, false)))
            .then(class_2170.method_9247("leave").executes(PvpCommand::leave))
            .then(class_2170.method_9247("skip").executes(PvpCommand::skip))
            .then(class_2170.method_9247("restore")
                .executes(ctx -> {
                    // The single boolean from forceRestore picks both the message and the 1 or 0
                    // result, and false reports the no_backup key.
                    boolean ok = mgr().forceRestore(ctx.getSource().method_9207());
                    if (ok) msg(ctx, class_2561.method_43471("pvptrainer.restored_after_crash").method_27692(class_124.field_1054));
                    else ctx.getSource().method_9213(class_2561.method_43471("pvptrainer.error.no_backup"));
                    return ok ? 1 : 0;
                }))
            .then(class_2170.method_9247("reset")
                .executes(ctx -> { msg(ctx, class_2561.method_43471("pvptrainer.reset.confirm_hint").method_27692(class_124.field_1054)); return 1; })
                .then(class_2170.method_9247("confirm").executes(PvpCommand::reset)))
            .then(class_2170.method_9247("debug").requires(class_2170.method_71774(class_2170.field_31839))
                .then(class_2170.method_9247("duel")
                    .then(class_2170.method_9244("level", IntegerArgumentType.integer(1, BotProfile.MAX_LEVEL))
                        .executes(PvpCommand::duel)))
                .then(class_2170.method_9247("start")
                    .then(class_2170.method_9244("lesson", class_2232.method_9441())
                        .suggests(LESSONS)
                        .executes(ctx -> start(ctx, true))))
                .then(class_2170.method_9247("rank").executes(ctx -> rank(ctx, true)))
                .then(class_2170.method_9247("exam")
                    .executes(ctx -> {
                        return mgr().forceExam(ctx.getSource().method_9207()) ? 1 : 0;
                    }))
                .then(class_2170.method_9247("win")
                    .executes(ctx -> mgr().forceWin(ctx.getSource().method_9207()) ? 1 : 0))
                .then(class_2170.method_9247("unlockall")
                    .executes(PvpCommand::unlockAll))));
    }

    /**
     * Suggests lesson numbers 1 to 12, then every path lesson id.
     */
    private static final com.mojang.brigadier.suggestion.SuggestionProvider<class_2168> LESSONS =
        (c, builder) -> {
            java.util.List<String> ids = new java.util.ArrayList<>();
            // Lesson numbers come first, as bare strings from 1 to LessonCatalog.COUNT, and
            // lessonArg later hands them back unchanged. The list is rebuilt on every request, so
            // the path ids follow whatever PathCatalog.all returns for FEATURES.
            for (int i = 1; i <= LessonCatalog.COUNT; i++) ids.add(String.valueOf(i));
            for (de.jalreto.pvptrainer.paths.PathLesson l
                    : de.jalreto.pvptrainer.paths.PathCatalog.all(de.jalreto.pvptrainer.PvpTrainer.FEATURES))
                ids.add(l.id().toString());
            return class_2172.method_9265(ids, builder);
        };

    /** Returns the {@code lesson} argument as its bare path for the minecraft namespace, otherwise as "namespace:path". */
    private static String lessonArg(CommandContext<class_2168> ctx) {
        class_2960 id =
            class_2232.method_9443(ctx, "lesson");
        // For example, an id with namespace "minecraft" and path "3" yields "3", like the numeric
        // suggestions, while "foo:bar" stays "foo:bar".
        return "minecraft".equals(id.method_12836()) ? id.method_12832()
            : id.method_12836() + ":" + id.method_12832();
    }

    private static TrainingManager mgr() {
        return TrainingManager.get();
    }

    private static void msg(CommandContext<class_2168> ctx, class_2561 text) {
        ctx.getSource().method_9226(() -> text, false);
    }

    /**
     * A null error gives 1. Any other error is sent as the translated key "pvptrainer." + error
     * and gives 0, so an error "x" becomes the key "pvptrainer.x".
     */
    private static int result(CommandContext<class_2168> ctx, String error) {
        if (error != null) {
            ctx.getSource().method_9213(class_2561.method_43471("pvptrainer." + error));
            return 0;
        }
        return 1;
    }

    private static int menu(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        // When the client can receive OpenMenuPayload, the payload alone opens the menu there, and
        // nothing is printed in chat.
        if (ServerPlayNetworking.canSend(player, OpenMenuPayload.ID)) {
            ServerPlayNetworking.send(player, OpenMenuPayload.INSTANCE);
            return 1;
        }
        // Fallback for clients without the mod: print the list.
        PlayerProgress progress = mgr().progress().get(player.method_5667());
        for (de.jalreto.pvptrainer.logic.LessonDef l : LessonCatalog.all()) {
            // Passed is checked before unlocked, so a passed lesson shows the star character with
            // its star count instead of "open". Only lessons that are neither show "locked".
            String state = progress.isPassed(l.number()) ? "\u2605" + progress.stars(l.number())
                : progress.isUnlocked(l.number()) ? "open" : "locked";
            msg(ctx, class_2561.method_43470(l.number() + ". ")
                .method_10852(class_2561.method_43471("pvptrainer." + l.titleKey()))
                .method_27693(" [" + state + "]"));
        }
        return 1;
    }

    private static int start(CommandContext<class_2168> ctx, boolean force) throws CommandSyntaxException {
        return result(ctx, mgr().startLesson(ctx.getSource().method_9207(), lessonArg(ctx), force));
    }

    /** {@code /pvp start <lesson> direct}: starts the lesson, then skips ahead as {@code /pvp skip} does. */
    private static int startDirect(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        // skip runs only when startLesson returned no error. Its boolean is ignored, so the
        // command still reports success if there was nothing to skip.
        int ok = result(ctx, mgr().startLesson(player, lessonArg(ctx), false));
        if (ok == 1) mgr().skip(player); // jump straight to the demo phase
        return ok;
    }

    private static int rank(CommandContext<class_2168> ctx, boolean force) throws CommandSyntaxException {
        return result(ctx, mgr().startRank(ctx.getSource().method_9207(), force));
    }

    private static int leave(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        boolean ok = mgr().end(ctx.getSource().method_9207(), "left");
        if (!ok) ctx.getSource().method_9213(class_2561.method_43471("pvptrainer.error.no_session"));
        return ok ? 1 : 0;
    }

    private static int skip(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        boolean ok = mgr().skip(ctx.getSource().method_9207());
        if (!ok) ctx.getSource().method_9213(class_2561.method_43471("pvptrainer.error.no_demo"));
        return ok ? 1 : 0;
    }

    private static int reset(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        // Runs only from the confirm node. resetProgress returns nothing here, so this handler
        // always reports done and returns 1.
        mgr().resetProgress(ctx.getSource().method_9207());
        msg(ctx, class_2561.method_43471("pvptrainer.reset.done").method_27692(class_124.field_1054));
        return 1;
    }

    private static int duel(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        // Brigadier has already limited level to 1..BotProfile.MAX_LEVEL, so startDuel gets no
        // value outside that range from this command.
        int lvl = IntegerArgumentType.getInteger(ctx, "level");
        return result(ctx, mgr().startDuel(ctx.getSource().method_9207(), lvl));
    }

    private static int unlockAll(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        PlayerProgress progress = mgr().progress().get(player.method_5667());
        // Lessons that are already passed are skipped, so their recorded results stay as they
        // were, and only unpassed ones get recordLesson(i, 1, 0).
        for (int i = 1; i <= LessonCatalog.COUNT; i++) {
            if (!progress.isPassed(i)) progress.recordLesson(i, 1, 0);
        }
        // Also mark every path lesson passed.
        de.jalreto.pvptrainer.paths.PathBook book = progress.book();
        for (de.jalreto.pvptrainer.paths.PathLesson l
                : de.jalreto.pvptrainer.paths.PathCatalog.all(de.jalreto.pvptrainer.PvpTrainer.FEATURES)) {
            if (!book.passed(l.id().toString())) book.record(l.id().toString(), 1, 0, -1);
        }
        // Both loops change the PlayerProgress and its PathBook in place, so one saveProgress call
        // afterwards persists all of it together.
        mgr().saveProgress();
        msg(ctx, class_2561.method_43470("All lessons unlocked."));
        return 1;
    }
}
