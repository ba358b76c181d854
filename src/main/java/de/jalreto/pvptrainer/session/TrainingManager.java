package de.jalreto.pvptrainer.session;

import de.jalreto.pvptrainer.PvpTrainer;
import de.jalreto.pvptrainer.entity.BotEntity;
import de.jalreto.pvptrainer.logic.LessonCatalog;
import de.jalreto.pvptrainer.logic.PlayerProgress;
import de.jalreto.pvptrainer.logic.ProgressStore;
import de.jalreto.pvptrainer.logic.Rank;
import de.jalreto.pvptrainer.logic.RewardGuard;
import de.jalreto.pvptrainer.paths.LessonId;
import de.jalreto.pvptrainer.paths.PathBook;
import de.jalreto.pvptrainer.paths.PathCatalog;
import de.jalreto.pvptrainer.paths.PathLesson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8103;
import net.minecraft.server.MinecraftServer;

/**
 * Facade of the training sessions.
 *
 * All events check {@code instance} first: forwarders (mixins, event bus) may
 * fire after the server is already gone - then we do nothing. The arena flag
 * is cleared before the instance is cleared.
 */
public final class TrainingManager {
    /** Written on the server thread; volatile so forwarders on other threads
     * see the current instance. */
    private static volatile TrainingManager instance;
    /** Players whose client view is inside the arena reality (session running). */
    private static final Set<UUID> ACTIVE =
            java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Players in the demo phase of their session. */
    private static final Set<UUID> IN_DEMO =
            java.util.concurrent.ConcurrentHashMap.newKeySet();

    private final MinecraftServer server;
    private final ProgressStore progress;
    private final Map<UUID, Running> sessions = new HashMap<>();
    private SelfTest selfTest;

    private TrainingManager(MinecraftServer server) {
        this.server = server;
        this.progress = new ProgressStore(PvpTrainer.configDir().resolve("progress.json"));
    }

    public static TrainingManager get() { return instance; }

    // --- gates for forwarders (no instance access) ---

    /** Is this player showing the arena reality to the client? Use THIS for
     * view state (block visibility, navigation) - {@link #blocksRewards} is for
     * economic decisions. */
    public static boolean isActiveClientView(java.util.UUID id) { return ACTIVE.contains(id); }

    /** Are vanilla rewards blocked for this player? Decided by the reward guard
     * from the session state and whether the player is inside the arena. */
    public static boolean blocksRewards(net.minecraft.class_3222 player) {
        // A null player is never blocked.
        if (player == null) return false;
        return RewardGuard.blocks(ACTIVE.contains(player.method_5667()),
                Arena.inArena(player));
    }

    /** Is this player currently in the demo phase? */
    public static boolean isInDemoClientView(java.util.UUID id) { return IN_DEMO.contains(id); }

    MinecraftServer server() { return server; }
    public ProgressStore progress() { return progress; }

    public void saveProgress() {
        // An IOException is logged and not passed on, so callers cannot tell whether the save
        // succeeded.
        try { progress.save(); }
        catch (java.io.IOException e) { PvpTrainer.LOGGER.error("[PvPTrainer] cannot save progress", e); }
    }

    // --- self-test bridges (called by mixins/forwarders) ---

    public static boolean selfTestQuitRequested() { return SelfTest.quitRequested(); }
    public static boolean selfTestHoldUse() { return PathSelfTest.holdUse; }

    /**
     * Counts as running until done() reports true.
     */
    boolean selfTestRunning() { return selfTest != null && !selfTest.done(); }

    public ActiveSession session(class_3222 player) {
        Running s = sessions.get(player.method_5667());
        return s instanceof ActiveSession a ? a : null;
    }

    public PathActive pathSession(class_3222 player) {
        Running s = sessions.get(player.method_5667());
        return s instanceof PathActive p ? p : null;
    }

    boolean hasSession(class_3222 player) {
        return sessions.containsKey(player.method_5667());
    }

    /** Starts a path lesson by string-ID. A sword ID goes to the numbered sword lessons. */
    public String startLesson(class_3222 player, String idText, boolean force) {
        LessonId id = LessonId.parse(idText);
        if (id == null) return "error.no_lesson";
        // Sword IDs go to the numbered overload, with force passed on as admin.
        if (id.isSword()) return startLesson(player, id.n(), force);
        if (!id.path().available(PvpTrainer.FEATURES)) return "error.not_in_version";
        PathLesson lesson = PathCatalog.get(id, PvpTrainer.FEATURES);
        if (lesson == null) return "error.no_lesson";
        PathBook book = progress.get(player.method_5667()).book();
        // Force skips both locks; the path lock is checked first, so a locked path reports
        // error.path_locked rather than error.locked.
        if (!force && !PathCatalog.pathUnlocked(id.path(), book)) return "error.path_locked";
        if (!force && !PathCatalog.unlocked(id, book)) return "error.locked";
        return begin(player, new PathActive(this, player, lesson));
    }

    /** Starts a sword lesson (1-12). Without {@code admin} progress is enforced. */
    public String startLesson(class_3222 player, int lessonNumber, boolean admin) {
        // Valid range is 1 to 12 inclusive.
        if (lessonNumber < 1 || lessonNumber > LessonCatalog.COUNT) return "error.no_lesson";
        PlayerProgress p = progress.get(player.method_5667());
        if (!admin && !p.isUnlocked(lessonNumber)) return "error.locked";
        return begin(player, new ActiveSession(this, player, ActiveSession.Kind.LESSON,
                LessonCatalog.get(lessonNumber), null, 0));
    }

    public String startRank(class_3222 player, boolean admin) {
        PlayerProgress p = progress.get(player.method_5667());
        if (!admin && !p.ranksUnlocked()) return "error.ranks_locked";
        Rank rank = p.fightRank();
        return begin(player, new ActiveSession(this, player, ActiveSession.Kind.RANK, null, rank, 0));
    }

    public String startDuel(class_3222 player, int level) {
        // No progress check here; the level reaches the session unchanged.
        return begin(player, new ActiveSession(this, player, ActiveSession.Kind.DUEL, null, null, level));
    }

    private String begin(class_3222 player, Running session) {
        if (player.method_29504()) return "error.dead";
        // A session object still registered for this player means an earlier
        // cleanup failed (e.g. restore error) - end it cleanly so the backup
        // (and the real inventory) is not discarded. end() also removes the
        // old session, so the new one cannot clash.
        Running stale = sessions.get(player.method_5667());
        // Passing null sends no chat message for the stale session.
        if (stale != null) end(player, null);
        if (PlayerBackup.exists(player.method_5667())) {
            // Backup that cannot be restored here (another world).
            // Silently starting a second session would overwrite the
            // first backup. Refuse clearly instead.
            if (!PlayerBackup.restore(player)) return "error.backup_other_world";
        }
        try {
            PlayerBackup.save(player);
        } catch (IOException | RuntimeException e) {
            // No session without backup.
            PvpTrainer.LOGGER.error("[PvPTrainer] backup failed, not starting", e);
            return "error.backup";
        }
        // The session is registered and the view flag set before session.begin runs, so lookups
        // made during begin already find it and the end() in the catch below removes it again.
        sessions.put(player.method_5667(), session);
        ACTIVE.add(player.method_5667());
        try {
            session.begin(player);
        } catch (RuntimeException e) {
            // A botched session must not hold the player hostage: restore
            // and remove again instead of leaving them in the session void.
            PvpTrainer.LOGGER.error("[PvPTrainer] start failed, restoring", e);
            end(player, "error.start");
            return "error.start";
        }
        // Only reached when begin succeeded; on failure end() has already cleared the demo flag.
        updateDemoFlag(player.method_5667(), session);
        // Null signals a started session; every failure returns an error key instead.
        return null;
    }

    /** Demo into training: jump past the demo phase. */
    public boolean skip(class_3222 player) {
        Running r = sessions.get(player.method_5667());
        // Skipping is only possible during the demo phase.
        if (r == null || !r.inDemo()) return false;
        r.skipDemo(player);
        updateDemoFlag(player.method_5667(), r);
        return true;
    }

    /** Admin jump: directly into the exam, regardless of demo/training phase. */
    public boolean forceExam(class_3222 player) {
        Running r = sessions.get(player.method_5667());
        // Duels have no exam, so this refuses them.
        if (r == null || r.isDuel()) return false;
        r.forceExam(player);
        updateDemoFlag(player.method_5667(), r);
        return true;
    }

    /** Admin shortcut for testing: finish the session as won. */
    public boolean forceWin(class_3222 player) {
        Running r = sessions.get(player.method_5667());
        if (r == null || r.isDuel()) return false;
        // The session is moved into the exam first, so finish always runs from the exam phase.
        if (!r.inExam()) r.forceExam(player);
        r.finish(player, true);
        return true;
    }

    /** Restores the backup and removes the session. Idempotent. */
    public boolean end(class_3222 player, String messageKey) {
        // Removing first makes a second call find no session, which keeps end() idempotent; the
        // session is marked ended before the restore is attempted.
        Running session = sessions.remove(player.method_5667());
        IN_DEMO.remove(player.method_5667());
        if (session != null) session.markEnded();
        boolean restored;
        try {
            restored = PlayerBackup.restore(player);
        } finally {
            // Always end the view state - a broken restore must not leave the
            // player locked in the "arena" view.
            ACTIVE.remove(player.method_5667());
        }
        if (session != null && messageKey != null) {
            player.method_7353(class_2561.method_43471("pvptrainer." + messageKey)
                    .method_27692(class_124.field_1080), false);
        }
        if (session != null || restored) {
            PvpTrainer.LOGGER.info("[PvPTrainer] session of {} ended (restored={})",
                    player.method_5477().getString(), restored);
        }
        // True when there was a session or a backup was restored; false means there was nothing to
        // end.
        return session != null || restored;
    }

    /** Admin recovery: restore the player's backup even without a session. */
    public boolean forceRestore(class_3222 player) {
        // With a session, the normal end path restores and sends the "left" message; otherwise the
        // backup is restored with the second argument true and no session.
        if (sessions.containsKey(player.method_5667())) return end(player, "left");
        return PlayerBackup.restore(player, true);
    }

    /** Delete the player's progress. */
    public void resetProgress(class_3222 player) {
        progress.reset(player.method_5667());
        // The reset is written at once; a failed save is only logged.
        saveProgress();
    }

    private void updateDemoFlag(UUID id, Running session) {
        // A null session clears the flag.
        if (session != null && session.inDemo()) IN_DEMO.add(id);
        else IN_DEMO.remove(id);
    }

    private void tick() {
        // Iterate over a copy, because end() or a failing tick removes entries from the HashMap,
        // which would break a live iteration.
        for (Running session : new ArrayList<>(sessions.values())) {
            try {
                session.tick();
            } catch (RuntimeException e) {
                // A crashing session tick must not take the server tick with it.
                // Try to end the session cleanly (inventory back); if even that
                // fails, drop the session object but KEEP the backup file - it
                // is restored on the player's next join.
                PvpTrainer.LOGGER.error("[PvPTrainer] session tick failed, ending session", e);
                class_3222 p = server.method_3760().method_14602(session.playerId());
                try {
                    // With the player offline, only the in-memory entries are dropped below.
                    if (p != null) end(p, "error.start");
                } catch (RuntimeException endError) {
                    PvpTrainer.LOGGER.error("[PvPTrainer] restore failed too - backup file stays for the next join",
                            endError);
                }
                // Repeated even after a successful end(); the removals are idempotent and still
                // clear the state when end() threw or the player was offline.
                sessions.remove(session.playerId());
                ACTIVE.remove(session.playerId());
                IN_DEMO.remove(session.playerId());
            }
            // Re-reads the map after the tick: if the session was removed, get returns null and
            // the demo flag is cleared.
            updateDemoFlag(session.playerId(), sessions.get(session.playerId()));
        }
        if (selfTest != null) selfTest.tick();
    }

    private Running ownerOf(BotEntity bot) {
        // Linear scan over all sessions; null when no session owns the bot.
        for (Running s : sessions.values()) if (s.owns(bot)) return s;
        return null;
    }

    public static void onPlayerSwing(class_3222 player) {
        // Read the volatile field once, so a stop that sets it to null between the check and the
        // use cannot cause a null dereference.
        TrainingManager m = instance;
        if (m == null) return;
        Running s = m.sessions.get(player.method_5667());
        if (s != null) s.onPlayerSwing();
    }

    public static void onPlayerLeaving(class_3222 player) {
        TrainingManager m = instance;
        if (m == null) return;
        // Without a session, leaving touches no backup; a pending one is handled on join.
        if (!m.sessions.containsKey(player.method_5667())) return;
        // A throw must not block the logout; the backup file stays and is
        // restored on the next join.
        try {
            m.end(player, null);
        } catch (RuntimeException e) {
            PvpTrainer.LOGGER.error("[PvPTrainer] restore on logout failed, will retry on join", e);
            // Mirrors the map removals of end(), so no session stays registered for a player who
            // has left.
            m.sessions.remove(player.method_5667());
            ACTIVE.remove(player.method_5667());
            IN_DEMO.remove(player.method_5667());
        }
    }

    public static void onPlayerAttack(class_3222 player, BotEntity bot) {
        TrainingManager m = instance;
        if (m == null) return;
        Running s = m.sessions.get(player.method_5667());
        if (s != null && s.owns(bot)) s.onPlayerAttack(player, bot);
    }

    public static void registerEvents() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // The static sets outlive a server instance in the same JVM, so they are emptied on
            // every start.
            instance = new TrainingManager(server);
            ACTIVE.clear();
            IN_DEMO.clear();
            // CI-/self-test only: armed by a system property.
            if (Boolean.getBoolean("pvptrainer.selftest")) {
                instance.selfTest = new SelfTest(instance);
                PvpTrainer.LOGGER.info("SELFTEST armed - waiting for a player");
            }
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            TrainingManager m = instance;
            if (m == null) return;
            // Copy of the keys, because end() removes entries while the loop runs.
            for (UUID id : new ArrayList<>(m.sessions.keySet())) {
                class_3222 p = server.method_3760().method_14602(id);
                try {
                    if (p != null) m.end(p, null);
                } catch (RuntimeException e) {
                    // Backup file stays on disk - restored on the next join.
                    PvpTrainer.LOGGER.error("[PvPTrainer] restore on shutdown failed - backup file stays for the next join", e);
                }
            }
            // Also drops sessions whose player was offline or whose end() threw; their backup
            // files stay on disk.
            m.sessions.clear();
            ACTIVE.clear();
            instance = null; // must be last - forwarders bail out before
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            TrainingManager m = instance;
            if (m != null) m.tick();
        });
        // Crash recovery and respawn on join.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            TrainingManager m = instance;
            if (m == null) return;
            class_3222 player = handler.field_14140;
            server.execute(() -> {
                // A pending backup takes precedence; the arena teleport runs only when none is
                // pending.
                if (PlayerBackup.pendingForThisWorld(player)) {
                    PvpTrainer.LOGGER.info("[PvPTrainer] restoring pending backup of {}",
                            player.method_5477().getString());
                    PlayerBackup.restore(player);
                    player.method_7353(class_2561.method_43471("pvptrainer.restored_after_crash")
                            .method_27692(class_124.field_1054), false);
                } else if (Arena.inArena(player) && !m.sessions.containsKey(player.method_5667())) {
                    // In the arena without a session -> teleport to the
                    // overworld spawn point.
                    class_3218 overworld = server.method_30002();
                    net.minecraft.class_2338 spawn = overworld.method_74854().method_74897();
                    // The 0.5 offsets place the player in the middle of the spawn block, e.g.
                    // block x 10 becomes 10.5.
                    player.method_48105(overworld,
                            spawn.method_10263() + 0.5, spawn.method_10264(),
                            spawn.method_10260() + 0.5,
                            java.util.Set.of(),
                            player.method_36454(), player.method_36455(), true);
                }
                if (m.selfTest != null) m.selfTest.onJoin(player);
                // CI check of the join view (system property pvptrainer.verify).
                if (Boolean.getBoolean("pvptrainer.verify")) {
                    SelfTest.verify(player);
                }
            });
        });
        // Player hits on bots.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            // Only hits on the logical server by a player on bots are forwarded.
            if (!world.method_8608() && player instanceof class_3222 sp
                    && entity instanceof BotEntity bot) {
                onPlayerAttack(sp, bot);
            }
            // Every branch returns the same value; the session is only notified.
            return net.minecraft.class_1269.field_5811;
        });
        // Path arena: entities loading in the arena are passed to the path sessions.
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            TrainingManager m = instance;
            // Only entities in the arena dimension matter, and nothing is done while no session
            // runs.
            if (m == null || level.method_27983() != PvpTrainer.ARENA) return;
            if (m.sessions.isEmpty()) return;
            for (Running s : m.sessions.values()) {
                // Only path sessions receive entity loads; sword sessions ignore them.
                if (s instanceof PathActive p) p.onEntityLoad(entity);
            }
        });
        // Damage attribution.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamage, damageTaken, blocked) -> {
            TrainingManager m = instance;
            if (m == null) return;
            if (entity instanceof BotEntity bot) {
                Running s = m.ownerOf(bot);
                if (s != null) {
                    // Bot damage is forwarded only while the owning player is online.
                    class_3222 p = m.server.method_3760().method_14602(s.playerId());
                    if (p != null) s.onBotDamaged(p, bot, source, damageTaken, blocked);
                }
            } else if (entity instanceof class_3222 p) {
                Running s = m.sessions.get(p.method_5667());
                if (s != null) s.onPlayerDamaged(p, source, damageTaken, blocked);
            }
        });
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            TrainingManager m = instance;
            if (m == null) return true;
            if (entity instanceof class_3222 player) {
                Running s = m.sessions.get(player.method_5667());
                if (s != null) {
                    // A source carrying class_8103.field_42242 makes may false, so a held totem
                    // does not stop the session from taking over.
                    boolean may = !source.method_48789(class_8103.field_42242);
                    // A totem in either hand saves, unless the damage bypasses it.
                    if (may && (player.method_6079().method_31574(class_1802.field_8288)
                            || player.method_6047().method_31574(class_1802.field_8288))) {
                        // Lets the death go ahead so the held totem can take effect.
                        return true;
                    }
                    // Any other death of a player in a session is cancelled and handed to the
                    // session.
                    s.onPlayerWouldDie(player);
                    return false;
                }
            } else if (entity instanceof BotEntity bot) {
                // A bot's totem works too, unless the damage bypasses it.
                if (bot.holdsTotem() && !source.method_48789(class_8103.field_42242)) {
                    return true;
                }
                Running s = m.ownerOf(bot);
                // Keep the bot alive at 1 health; the session decides what happens.
                bot.method_6033(1.0f);
                if (s != null) s.onBotDefeated(bot);
                else bot.method_31472();
                return false;
            }
            return true;
        });
    }

    /** Test hook: drops an in-memory session WITHOUT restoring the backup -
     * exactly the state right after a crash. */
    void dropSessionForTest(class_3222 player) {
        sessions.remove(player.method_5667());
        ACTIVE.remove(player.method_5667());
        IN_DEMO.remove(player.method_5667());
    }

    /** The first of the session's bots, or null. */
    static class_1309 firstBot(Running session) {
        // Null instead of an exception when the session has no bots.
        return session.bots().isEmpty() ? null : session.bots().get(0);
    }
}
