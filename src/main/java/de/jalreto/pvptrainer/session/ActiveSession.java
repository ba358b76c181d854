/*
 * Runs one player's training session (a lesson, a rank fight or a debug duel) by driving the
 * world-free Session logic from world events and ticks. TrainingManager builds it, then begin()
 * prepares arena and player and branches into the demo (lessons), straight into the exam (rank
 * fights) or a bot-vs-bot duel. tick() is meant to run every server tick and works through a fixed
 * order of early returns: result delay, duel, demo director, exam countdown, then the logic tick
 * with practice or exam handling. BotEntity listener callbacks feed attacks, damage, defeats and
 * shield breaks into the logic and HUD popups. finish() stores progress and starts a short delay,
 * after which the manager ends the session and markEnded() hands the result to the UI.
 */
package de.jalreto.pvptrainer.session;

import de.jalreto.pvptrainer.PvpTrainer;
import de.jalreto.pvptrainer.entity.BotEntity;
import de.jalreto.pvptrainer.logic.BotBrain;
import de.jalreto.pvptrainer.logic.BotProfile;
import de.jalreto.pvptrainer.logic.DemoScript;
import de.jalreto.pvptrainer.logic.Feedback;
import de.jalreto.pvptrainer.logic.HitClassifier;
import de.jalreto.pvptrainer.logic.HitInfo;
import de.jalreto.pvptrainer.logic.LessonCatalog;
import de.jalreto.pvptrainer.logic.LessonDef;
import de.jalreto.pvptrainer.logic.PlayerProgress;
import de.jalreto.pvptrainer.logic.Rank;
import de.jalreto.pvptrainer.logic.Result;
import de.jalreto.pvptrainer.logic.Session;
import de.jalreto.pvptrainer.logic.SprintTracker;
import de.jalreto.pvptrainer.ui.Model;
import de.jalreto.pvptrainer.ui.UiBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_1934;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_6880;
import net.minecraft.class_9334;

/**
 * One running training session - lesson, rank fight, or debug duel. Bridges the pure
 * {@link Session} logic with the world: spawning the bots, equipping loadouts, forwarding player
 * actions to the logic, running the automatic demo and driving the HUD.
 *
 * <p>Lesson flow: Demo - Üben - Prüfung - Ergebnis.
 */
public final class ActiveSession implements BotEntity.Listener, Running {

    /**
     * Chooses the Session factory in the constructor and the branch in begin(); a DUEL reuses a
     * BRONZE rank Session so the shared logic calls have something to act on.
     */
    public enum Kind {LESSON, RANK, DUEL}

    /**
     * All timers count ticks. The countdown of 60 shows "3", "2" and "1" at 60, 40 and 20, then
     * "fight" at 0, so combat stays frozen for 61 ticks in all.
     */
    private static final int COUNTDOWN = 60;
    /**
     * After finish() the session stays alive this many ticks so the result title can be seen
     * before the manager ends it.
     */
    private static final int RESULT_TICKS = 60;
    /**
     * Delay between completing the practice goal and the automatic start of the exam.
     */
    private static final int PRACTICE_DONE_PAUSE = 50;
    /**
     * Upper limit for a debug duel, compared against duelTicks: 30 * 60 = 1800 ticks.
     */
    private static final int DUEL_TIMEOUT = 30 * 60;

    final UUID playerId;
    final Kind kind;
    final Session logic;
    /**
     * Used as non-null only for Kind.LESSON; the code checks `lesson != null` before
     * lesson-specific popups in callbacks shared with rank fights.
     */
    final LessonDef lesson;      // null for rank fights
    final Rank rank;             // null for lessons
    final int duelLevel;
    private final TrainingManager manager;

    private final Hud hud = new Hud();
    /**
     * Every bot spawned by spawnBot lands here; entries leave through clearBots, onBotDefeated and
     * the per-tick removeIf, and an empty list during the exam means the player has won.
     */
    private final List<BotEntity> bots = new ArrayList<>();
    /**
     * Non-null exactly while a lesson demo runs; the event handlers ignore player actions while it
     * is set.
     */
    private DemoDirector director;          // set while a lesson demo runs
    private final SprintTracker sprint = new SprintTracker();
    /**
     * The three counters use -1 for "not running"; tick() checks them with `>= 0`.
     */
    private int countdown = -1;
    private int resultTicks = -1;
    private int practicePause = -1;
    private int duelTicks;
    private boolean ended;
    /**
     * Kept from finish() until markEnded(), which passes it to UiBridge once and clears it.
     */
    private Model.Result uiResult;          // handed to the UI when the session ends

    // statistics for the result screen
    private int botAttacks, botHitsLanded, playerHits;
    // sweep detection: hits on two different targets in the same tick = sweeping attack
    private long lastHitTick = -100;
    /**
     * Together with lastHitTick: a second, different bot damaged in the same game tick as the last
     * player attack counts as a sweep double hit.
     */
    private BotEntity lastHitTarget;
    // item/potion tracking: counts before + context (health, distance) while the item is in use
    private int apples = -1;
    /**
     * Potion counts keyed by potion type with the "strong_" and "long_" prefixes removed; rebuilt
     * by countPotions every logic tick.
     */
    private java.util.Map<String, Integer> potions = new java.util.HashMap<>();
    private boolean usingApple;
    /**
     * eatLow and eatDistance are captured when eating starts and read later when the apple count
     * drops.
     */
    private boolean eatLow;
    private double eatDistance;

    /**
     * Only stores parameters and builds the logic; nothing is spawned until begin() runs.
     */
    ActiveSession(TrainingManager manager, class_3222 p, Kind kind, LessonDef lesson, Rank rank,
                       int duelLevel) {
        this.manager = manager;
        this.playerId = p.method_5667();
        this.kind = kind;
        this.lesson = lesson;
        this.rank = rank;
        this.duelLevel = duelLevel;
        this.logic = switch (kind) {
            case LESSON -> Session.lesson(lesson);
            case RANK -> Session.rank(rank);
            // Duels never reach the exam or result code, so the rank chosen here only gives the
            // logic a valid starting state.
            case DUEL -> Session.rank(Rank.BRONZE);
        };
    }

    public Session logic() {
        return logic;
    }

    @Override
    public UUID playerId() {
        return playerId;
    }

    @Override
    public boolean isDuel() {
        return kind == Kind.DUEL;
    }

    /**
     * True during the whole exam, including the frozen countdown, because startExam switches the
     * logic phase before the countdown begins.
     */
    @Override
    public boolean inExam() {
        return logic.phase() == Session.Phase.EXAM;
    }

    @Override
    public List<BotEntity> bots() {
        return bots;
    }

    public int botAttacks() {
        return botAttacks;
    }

    public int botHitsLanded() {
        return botHitsLanded;
    }

    public int playerHits() {
        return playerHits;
    }

    @Override
    public boolean ended() {
        return ended;
    }

    /**
     * A running demo is signalled only by the director being set; skipDemo, forceExam and
     * markEnded clear it.
     */
    @Override
    public boolean inDemo() {
        return director != null;
    }

    private class_3222 player() {
        // Looked up by UUID on every call instead of keeping the entity; tick() treats a null
        // lookup as nothing to do.
        return manager.server().method_3760().method_14602(playerId);
    }

    private class_3218 arena() {
        return Arena.world(manager.server());
    }

    // ---------------------------------------------------------------- setup

    @Override
    public void begin(class_3222 p) {
        // Builds the arena if needed and resets it only when the count of dirty blocks is above
        // zero, before the player is moved in.
        class_3218 w = arena();
        Arena.ensureBuilt(w);
        if (Arena.dirtyBlocks(w) > 0) Arena.reset(w);

        class_243 spawn = Arena.PLAYER_SPAWN;
        p.method_5848();
        p.method_48105(w, spawn.field_1352, spawn.field_1351, spawn.field_1350,
                java.util.Set.of(), 180f, 0f, true);
        // Duels give the player a different game mode from lessons and rank fights.
        p.method_7336(kind == Kind.DUEL ? class_1934.field_9219 : class_1934.field_9215);
        p.method_6012();
        p.method_20803(0);
        p.field_6017 = 0f;              // reset fall distance for critical tracking
        p.method_6033(p.method_6063());
        p.method_7344().method_7580(20);
        p.method_7344().method_7581(5f);

        // The HUD must be attached before the first title or panel is sent below.
        hud.attach(p);
        if (kind == Kind.LESSON) {
            hud.titleKey = lesson.titleKey();
        }

        // Lessons open with the demo, rank fights go straight to the exam with no demo, and duels
        // only spawn two fighting bots.
        switch (kind) {
            case LESSON -> {
                Loadouts.givePlayer(p, lesson.number(), true);
                Hud.title(p, Hud.t(lesson.titleKey()).method_27661()
                        .method_27692(class_124.field_1065), Hud.t("lesson_n", lesson.number()), 50);
                startDemo(p);
            }
            case RANK -> {
                Loadouts.givePlayer(p, 0, false);
                startExam(p); // rank fights have no demo
            }
            case DUEL -> startDuel(p);
        }
    }

    /**
     * Each bot gets this session as its listener, so all its callbacks come back here; a null from
     * the entity factory is turned into an exception instead of a half-set-up session. Team
     * numbers used: coach 1, dummies and practice bots 2, exam opponents 3, duel bots 4 and 5.
     */
    private BotEntity spawnBot(class_3218 w, class_243 pos, class_2561 name, boolean slim, int team) {
        BotEntity b = PvpTrainer.BOT.method_5883(w, class_3730.field_16462);
        if (b == null) {
            throw new IllegalStateException("bot entity could not be created");
        }
        b.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, 0f, 0f);
        b.setSlim(slim);
        b.setLabel(name);
        b.setTeam(team);
        b.setListener(this);
        w.method_8649(b);
        bots.add(b);
        return b;
    }

    private void clearBots() {
        // Bots already flagged by method_31481 are skipped; the list is emptied either way, so
        // owns() returns false for all of them afterwards.
        for (BotEntity b : bots) {
            if (!b.method_31481()) b.method_31472();
        }
        bots.clear();
    }

    private static class_2561 botName(int level) {
        return class_2561.method_43469("pvptrainer.bot.name", level);
    }

    // ---------------------------------------------------------------- demo

    private void startDemo(class_3222 p) {
        // Builds the demo scene for the lesson number: lesson 9 gives the coach an extra item,
        // lesson 8 sets the coach's third equip flag, lesson 12 uses diamond armour instead of
        // iron, and lesson 10 starts the coach with food 3.
        class_3218 w = arena();
        int n = lesson.number();
        // scripted coach - the bot-script player
        BotEntity coach = spawnBot(w, new class_243(-2.5, 100, -1.5),
                class_2561.method_43471("pvptrainer.bot.coach"), true, 1);
        coach.setImmortal(true);
        coach.setScripted(true);
        coach.equip(new class_1799(class_1802.field_8802),
                n == 9 ? new class_1799(class_1802.field_8556) : class_1799.field_8037,
                n == 8, Loadouts.armor(n == 12 ? Loadouts.Tier.DIAMOND : Loadouts.Tier.IRON));
        coach.setFood(n == 10 ? 3 : 0); // hungry coach eats visibly for lesson 10
        coach.method_6092(new class_1293(class_1294.field_5909, 1200, 0, false, false));
        // dummy targets; lesson 11 uses two targets
        List<BotEntity> dummies = new ArrayList<>();
        // Lesson 11 needs two targets 1.4 apart on z so one swing can reach both.
        if (n == 11) {
            dummies.add(dummy(w, new class_243(2.0, 100, -2.2), coach));
            dummies.add(dummy(w, new class_243(2.0, 100, -0.8), coach));
        } else {
            BotEntity d = dummy(w, new class_243(2.0, 100, -1.5), coach);
            dummies.add(d);
            // Lessons 4, 6 and 8 clear the home anchor so the dummy can move under its AI; lesson
            // 9 keeps it anchored but blocking.
            switch (n) {
                case 4 -> { // attacking dummy with a short windup
                    d.setupAi(BotProfile.forLevel(1), BotBrain.Mode.ATTACK_ONLY);
                    d.setHome(null);
                    d.setWindupTicks(6);
                }
                case 6 -> { d.setupAi(BotProfile.forLevel(2), BotBrain.Mode.MOVING_TARGET); d.setHome(null); }
                case 8 -> {
                    d.setupAi(BotProfile.forLevel(1), BotBrain.Mode.ATTACK_ONLY);
                    d.setHome(null);
                    d.setWindupTicks(8); // slower windup
                }
                case 9 -> { // blocks with a shield while the coach uses an axe
                    d.equip(new class_1799(class_1802.field_8091), class_1799.field_8037, true);
                    d.setupAi(BotProfile.forLevel(1), BotBrain.Mode.SHIELD_WALL);
                }
                default -> { } // standing dummy
            }
        }
        // From here on tick() hands control to the director until its tick returns false.
        director = new DemoDirector(DemoScript.forLesson(n), coach, dummies, hud);
    }

    /**
     * Dummies are immortal, anchored at their spawn point and set to target the given entity;
     * callers may later clear the anchor or add an AI mode.
     */
    private BotEntity dummy(class_3218 w, class_243 pos, class_1309 target) {
        BotEntity d = spawnBot(w, pos, class_2561.method_43471("pvptrainer.bot.dummy"), false, 2);
        d.setImmortal(true);
        d.setHome(pos);          // stays anchored on the spot
        d.method_5980(target);
        d.equip(class_1799.field_8037, class_1799.field_8037, false);
        d.method_6092(new class_1293(class_1294.field_5909, 1200, 0, false, false));
        return d;
    }

    /** Skip or end the demo and start the practice phase. */
    @Override
    public void skipDemo(class_3222 p) {
        if (director == null) return;
        director = null;
        clearBots();
        startPractice(p);
    }

    /** Jumps straight to the exam from any phase. */
    @Override
    public void forceExam(class_3222 p) {
        director = null;
        clearBots();
        if (kind == Kind.LESSON && logic.phase() == Session.Phase.DEMO) logic.skipDemo();
        startExam(p);
    }

    // ---------------------------------------------------------------- practice

    private void startPractice(class_3222 p) {
        logic.skipDemo();
        class_3218 w = arena();
        int n = lesson.number();
        Loadouts.givePlayer(p, n, true);
        p.method_6033(p.method_6063());
        resetItemCounters(p);
        class_243 pos = Arena.BOT_SPAWN;
        // Picks the practice partner by lesson: attacking or moving bots for 4 and 6, windup bots
        // for 7 (6 ticks) and 8 (10 ticks), a shield dummy for 9, a slowed bot for 10, two dummies
        // for 11, and a standing dummy otherwise.
        BotEntity target = switch (n) {
            case 4 -> practiceBot(w, pos, 3, BotBrain.Mode.ATTACK_ONLY, p);
            case 6 -> practiceBot(w, pos, 3, BotBrain.Mode.MOVING_TARGET, p);
            case 7 -> { // slow windup
                BotEntity b = practiceBot(w, pos, 1, BotBrain.Mode.ATTACK_ONLY, p);
                b.setWindupTicks(6);
                yield b;
            }
            case 8 -> { // long windup
                BotEntity b = practiceBot(w, pos, 2, BotBrain.Mode.ATTACK_ONLY, p);
                b.setWindupTicks(10);
                yield b;
            }
            case 9 -> { // shield-blocking practice dummy
                BotEntity d = dummy(w, pos, p);
                d.equip(new class_1799(class_1802.field_8091), class_1799.field_8037, true);
                d.setupAi(BotProfile.forLevel(1), BotBrain.Mode.SHIELD_WALL);
                yield d;
            }
            case 10 -> { // slowed bot, player starts wounded
                BotEntity b = practiceBot(w, pos, 1, BotBrain.Mode.ATTACK_ONLY, p);
                b.method_6092(new class_1293(class_1294.field_5909, 12000, 1, false, false));
                p.method_6033(7f); // already wounded
                yield b;
            }
            case 11 -> { // two dummies to hit
                // The first dummy is not kept; it is still in bots, and dummy() has already made
                // both target the player.
                dummy(w, new class_243(-0.2, 100, -4.5), p);
                yield dummy(w, new class_243(1.2, 100, -4.5), p);
            }
            default -> dummy(w, pos, p); // standing dummy
        };
        // Lesson 11 is skipped because its two dummies already target the player and only the
        // second one is held in target.
        if (n != 11) target.method_5980(p);
        Hud.title(p, Hud.t("phase.practice").method_27661()
                        .method_27692(class_124.field_1075), Hud.t(lesson.goalKey()), 40);
        updatePracticeBar();
    }

    private BotEntity practiceBot(class_3218 w, class_243 pos, int level, BotBrain.Mode mode,
                                  class_3222 p) {
        BotEntity b = spawnBot(w, pos, botName(level), false, 2);
        b.setupAi(BotProfile.forLevel(level), mode);
        b.equip(new class_1799(class_1802.field_8371), class_1799.field_8037,
                false, Loadouts.armor(Loadouts.Tier.IRON));
        b.setImmortal(true);
        b.method_5980(p);
        return b;
    }

    /**
     * Bar fill is min(1, prog / target): progress 3 of 5 gives 0.6, 7 of 5 gives 1.0 and switches
     * the panel colour to GOOD, and the text shows min(prog, target), so "5/5" instead of "7/5".
     */
    private void updatePracticeBar() {
        int prog = logic.practiceProgress();
        int target = lesson.practiceTarget();
        float f = Math.min(1f, (float) prog / target);
        hud.task(Hud.t("ui.hud.bar_practice", Hud.t(lesson.titleKey())), f,
                class_1259.class_1260.field_5780);
        hud.panel("pvptrainer.ui.phase.practice", Hud.PRACTICE, Hud.tr(lesson.titleKey()),
                Hud.tr("progress." + lesson.number(), Math.min(prog, target), target),
                f, f >= 1f ? Hud.GOOD : Hud.PRACTICE, -1f);
    }

    // ---------------------------------------------------------------- exam

    private void startExam(class_3222 p) {
        // Clears any demo or practice bots and a pending practice pause first, so a practice pause
        // that ran out cannot start the exam a second time.
        clearBots();
        practicePause = -1;
        logic.startExam();
        class_3218 w = arena();
        // Rank fights use loadout 0 and the plain spawn; lesson 3 places player and bot at the
        // edge spawns instead.
        int n = (kind == Kind.LESSON) ? lesson.number() : 0;
        Loadouts.givePlayer(p, n, false);
        p.method_6033(p.method_6063());
        p.method_6012();
        p.method_7344().method_7580(20);
        resetItemCounters(p);
        class_243 playerPos = (n == 3) ? Arena.EDGE_PLAYER_SPAWN : Arena.PLAYER_SPAWN;
        p.method_48105(w, playerPos.field_1352, playerPos.field_1351,
                playerPos.field_1350, java.util.Set.of(), 180f, 0f, true);
        if (kind == Kind.RANK) {
            int lvl = rank.botLevel();
            BotProfile prof = BotProfile.forLevel(lvl);
            BotEntity b = spawnBot(w, Arena.BOT_SPAWN,
                    class_2561.method_43469("pvptrainer.bot.rank", Hud.t("rank." + rank.key())),
                    rank == Rank.CHAMPION, 3);
            b.setupAi(prof, BotBrain.Mode.FIGHT);
            Loadouts.equipBot(b, prof, Loadouts.rankArmor(lvl), lvl >= 9);
            // Heal potions by bot level: 7 and above get 2, level 6 gets 1, lower levels none.
            b.setHealPotions(lvl >= 7 ? 2 : (lvl >= 6 ? 1 : 0));
            b.method_5980(p);
        } else {
            BotProfile prof = examProfile(n);
            Loadouts.Tier tier = (n == 12) ? Loadouts.Tier.DIAMOND : Loadouts.Tier.IRON;
            // Two-bot exams put the bots at x -3.5 and 4.5 so the player can stand between them;
            // only the second one is slim.
            if (lesson.examBots() == 2) {
                for (int i = 0; i < 2; i++) {
                    BotEntity b = spawnBot(w, new class_243(i == 0 ? -3.5 : 4.5, 100, -4.5),
                            botName(prof.level()), i == 1, 3);
                    b.setupAi(prof, BotBrain.Mode.FIGHT);
                    Loadouts.equipBot(b, prof, tier, false);
                    b.method_5980(p);
                }
            } else {
                class_243 pos = (n == 3) ? Arena.EDGE_BOT_SPAWN : Arena.BOT_SPAWN;
                BotEntity b = spawnBot(w, pos, botName(prof.level()), false, 3);
                b.setupAi(prof, BotBrain.Mode.FIGHT);
                Loadouts.equipBot(b, prof, tier, false);
                if (n == 8) b.setWindupTicks(5); // lesson 8: learn to read the windup
                if (n == 12) b.setHealPotions(2);
                b.method_5980(p);
            }
        }
        // freeze combat during the countdown
        for (BotEntity b : bots) b.setActive(false);
        countdown = COUNTDOWN;
        hud.task(examBar(), 1f, class_1259.class_1260.field_5784);
        examPanel(1f);
    }

    /**
     * Starts from the catalogue's exam bot level and, for lessons 6, 9 and 10, copies that profile
     * while replacing only the arguments the comments below name; any other lesson gets the base
     * profile unchanged.
     */
    private static BotProfile examProfile(int n) {
        BotProfile base = BotProfile.forLevel(LessonCatalog.get(n).examBotLevel());
        return switch (n) {
            // lesson 6: more crits, strafes almost constantly
            case 6 -> new BotProfile(base.level(), base.reactionTicks(), base.aimErrorDeg(),
                    base.minCharge(), 0.5f, base.wtapRate(), 0.95f, base.shieldRate(),
                    base.usesAxe(), base.eatBelowHp(), base.reach());
            // lesson 9: blocks often with the shield, no axe, no eating
            case 9 -> new BotProfile(base.level(), base.reactionTicks(), base.aimErrorDeg(),
                    base.minCharge(), base.critRate(), base.wtapRate(), base.strafeRate(),
                    0.9f, false, 0f, base.reach());
            // lesson 10: eats below 8 health, no shield, no axe
            case 10 -> new BotProfile(base.level(), base.reactionTicks(), base.aimErrorDeg(),
                    base.minCharge(), base.critRate(), base.wtapRate(), base.strafeRate(),
                    0f, false, 8f, base.reach());
            default -> base;
        };
    }

    // ---------------------------------------------------------------- duel (debug)

    private void startDuel(class_3222 p) {
        class_3218 w = arena();
        p.method_48105(w, Arena.SPECTATOR_SPOT.field_1352, Arena.SPECTATOR_SPOT.field_1351,
                Arena.SPECTATOR_SPOT.field_1350, java.util.Set.of(), 180f, 30f, true);
        BotProfile prof = BotProfile.forLevel(duelLevel);
        BotEntity a = spawnBot(w, new class_243(-3.5, 100, -1.5),
                class_2561.method_43470("Duel A Lv." + duelLevel), false, 4);
        BotEntity b = spawnBot(w, new class_243(4.5, 100, -1.5),
                class_2561.method_43470("Duel B Lv." + duelLevel), true, 5);
        for (BotEntity x : List.of(a, b)) {
            x.setupAi(prof, BotBrain.Mode.FIGHT);
            Loadouts.equipBot(x, prof, Loadouts.rankArmor(duelLevel), false);
            x.setLogHits(true);
        }
        a.method_5980(b);
        b.method_5980(a);
        PvpTrainer.LOGGER.info("[PvPTrainer] debug duel started: level {} profile {}", duelLevel, prof);
        hud.task(class_2561.method_43470("Debug duel Lv." + duelLevel), 1f,
                class_1259.class_1260.field_5783);
    }

    // ---------------------------------------------------------------- tick

    @Override
    public void tick() {
        // The order of the early returns below is the phase order: result delay, duel, demo,
        // countdown, then logic. Moving a branch changes which phases still run the logic tick.
        class_3222 p = player();
        if (p == null || ended) return;
        if (!Arena.inArena(p)) { // left the arena box
            manager.end(p, "left_arena");
            return;
        }
        // Drops bots flagged by method_31481 every tick, so the list matches the world before
        // anything counts it.
        bots.removeIf(class_1297::method_31481);
        // track the sprint state for sprint-reset detection
        sprint.tick(p.method_5624());

        if (resultTicks >= 0) {
            // Pre-decrement: with 60 the manager ends the session on the 60th tick after finish().
            if (--resultTicks <= 0) manager.end(p, null);
            return;
        }

        if (kind == Kind.DUEL) {
            tickDuel(p);
            return;
        }

        if (director != null) {
            if (!director.tick(p)) skipDemo(p); // demo done -> automatic practice
            return;
        }

        if (countdown >= 0) {
            // Announces 60/20 = 3, 40/20 = 2 and 20/20 = 1; the `> 0` keeps 0 for the "fight"
            // title, which activates the bots. Decrementing to -1 lets the next tick reach the
            // logic.
            if (countdown % 20 == 0 && countdown > 0) {
                Hud.title(p, class_2561.method_43470(String.valueOf(countdown / 20))
                        .method_27692(class_124.field_1061), Hud.t("phase.exam"), 15);
                Hud.sound(p, class_3417.field_15204.comp_349(), 1f, 1f);
            }
            if (countdown == 0) {
                Hud.title(p, Hud.t("fight").method_27661()
                        .method_27695(class_124.field_1061, class_124.field_1067),
                        class_2561.method_43473(), 20);
                Hud.sound(p, class_3417.field_14622.comp_349(), 1f, 2f);
                for (BotEntity b : bots) b.setActive(true);
            }
            countdown--;
            return;
        }

        // logic tick, item tracking and notices
        logic.tick();
        trackItems(p);
        String notice = logic.pollNotice();
        if (notice != null) hud.popup(Hud.tr("fb." + notice), 0xFFEB5A50);

        if (logic.phase() == Session.Phase.PRACTICE) {
            updatePracticeBar();
            // Once the goal is met, the 50-tick pause runs and bots are frozen; practiceComplete
            // is not checked again while the pause runs, so the title fires once.
            if (practicePause >= 0) {
                if (--practicePause <= 0) startExam(p);
            } else if (logic.practiceComplete()) {
                practicePause = PRACTICE_DONE_PAUSE;
                Hud.title(p, Hud.t("practice_done").method_27661()
                                .method_27692(class_124.field_1060), Hud.t("exam_soon"), 40);
                Hud.sound(p, class_3417.field_14709, 0.8f, 1.2f);
                for (BotEntity b : bots) b.setActive(false);
            }
            return;
        }

        if (logic.phase() == Session.Phase.EXAM) {
            // "zwischen den Bots" sobald zwei Bots anwesend sind
            if (bots.size() == 2) {
                logic.onPositionTick(isBetween(p, bots.get(0), bots.get(1)));
            }
            // Elapsed time comes from the logic's tick counter: 1250 ticks gives 62 seconds, shown
            // as "1:02".
            int secs = logic.stats().ticks / 20;
            class_2561 goal = examBar();
            float hp = 0f;
            // Average of each bot's value from method_6032 divided by its method_6063: 10/20 and
            // 20/20 give (0.5 + 1.0) / 2 = 0.75; with no bots it is 0.
            for (BotEntity b : bots) hp += b.method_6032() / b.method_6063();
            hp = bots.isEmpty() ? 0f : hp / bots.size();
            hud.task(class_2561.method_43473().method_10852(goal).method_10852(
                    class_2561.method_43470(String.format(java.util.Locale.ROOT, "  %d:%02d",
                            secs / 60, secs % 60))), hp, class_1259.class_1260.field_5784);
            examPanel(hp);
            // Defeating every bot wins even if the timeout falls on the same tick, because the
            // empty check comes first.
            if (bots.isEmpty()) finish(p, true);
            else if (logic.examTimedOut()) finish(p, false);
        }
    }

    /**
     * Both offsets from the player are taken with y scaled by 0; either bot more than 6 away or
     * practically on the player's spot gives false. Otherwise the two direction vectors are
     * compared against -0.5, so a bot at +3 on x and one at -3 on x give -1 and count as between.
     */
    private static boolean isBetween(class_3222 p, BotEntity a, BotEntity b) {
        class_243 pa = a.method_73189().method_1020(p.method_73189()).method_18805(1, 0, 1);
        class_243 pb = b.method_73189().method_1020(p.method_73189()).method_18805(1, 0, 1);
        if (pa.method_1033() > 6 || pb.method_1033() > 6
                || pa.method_1033() < 0.001 || pb.method_1033() < 0.001) return false;
        // opposite directions => player stands between them
        return pa.method_1029().method_1026(pb.method_1029()) < -0.5;
    }

    /**
     * Ends when fewer than two bots remain or after 1800 ticks; a winner is named only when
     * exactly one is left, and setting resultTicks to 40 makes tick() return early, so this runs
     * once before the manager ends the session.
     */
    private void tickDuel(class_3222 p) {
        duelTicks++;
        if (bots.size() < 2 || duelTicks > DUEL_TIMEOUT) {
            String winner = bots.size() == 1 ? bots.get(0).label() : "none (timeout)";
            PvpTrainer.LOGGER.info("[PvPTrainer] debug duel finished after {} ticks, winner {}, "
                    + "attacks {}, landed {}", duelTicks, winner, botAttacks, botHitsLanded);
            Hud.chat(p, class_2561.method_43470("Duel finished: " + winner)
                    .method_27692(class_124.field_1076));
            clearBots();
            resultTicks = 40;
        }
    }

    // ---------------------------------------------------------------- results

    @Override
    public void finish(class_3222 p, boolean won) {
        // Runs at most once: a second call after the logic reached RESULT, or while the result
        // delay runs, returns at once.
        if (logic.phase() == Session.Phase.RESULT || resultTicks >= 0) return;
        Result r = logic.finish(won);
        clearBots();
        PlayerProgress prog = manager.progress().get(playerId);
        // Quota as a rounded percentage: 0.836 becomes 84.
        int quotaPct = (int) Math.round(r.quota() * 100);
        Model.Result ui;
        if (kind == Kind.LESSON) {
            // Old stars, best time and rank unlock state are read before recordLesson changes
            // them, so the result can show a new best and a fresh rank unlock.
            PlayerProgress.LessonRecord before = prog.lesson(lesson.number());
            int oldStars = before == null ? 0 : before.stars;
            int oldTime = before == null ? 0 : before.bestTimeSeconds;
            boolean ranksBefore = prog.ranksUnlocked();
            // A failed exam records -1 in place of the quota.
            prog.recordLesson(lesson.number(), r.stars(), r.seconds(), r.passed() ? quotaPct : -1);
            // A new best needs a pass and an earlier star count above 0, plus either more stars or
            // a shorter time.
            boolean newBest = r.passed() && oldStars > 0
                    && (r.stars() > oldStars || r.seconds() < oldTime);
            // Next lesson number, or 0 after the last catalogue lesson; 0 leaves the next-lesson
            // title and sword key null.
            int next = lesson.number() < LessonCatalog.COUNT ? lesson.number() + 1 : 0;
            ui = new Model.Result(lesson.number(), "pvptrainer." + lesson.titleKey(), null,
                    r.passed(), r.stars(), quotaPct + " %", r.damageTaken() / 2f, r.seconds(),
                    "pvptrainer." + r.tipKey(), next,
                    next == 0 ? null : "pvptrainer." + LessonCatalog.get(next).titleKey(),
                    next != 0 && prog.isUnlocked(next), !ranksBefore && prog.ranksUnlocked(), null, newBest,
                    "sword:" + lesson.number(), next == 0 ? null : "sword:" + next, null);
        } else {
            // The rank read before recordRankFight is the one this win earns; it is put in the
            // result only when won.
            Rank before = prog.nextRank();
            prog.recordRankFight(won);
            ui = new Model.Result(0, null, rank.key(), won, r.stars(), quotaPct + " %",
                    r.damageTaken() / 2f, r.seconds(), "pvptrainer." + r.tipKey(), 0, null,
                    false, false,
                    won && before != null ? before.key() : null, false, null, null, null);
        }
        manager.saveProgress();
        uiResult = ui;
        // The arena HUD is taken down here while the session stays alive for the result delay; the
        // stored result reaches the UI only in markEnded.
        UiBridge.hud(playerId, null); // arena HUD over
        Hud.title(p, (r.passed() ? Hud.t(kind == Kind.LESSON ? "ui.result.passed" : "ui.result.won")
                        : Hud.t(kind == Kind.LESSON ? "ui.result.failed" : "ui.result.lost"))
                        .method_27661().method_27692(
                        r.passed() ? class_124.field_1060 : class_124.field_1061),
                Hud.stars(r.stars()), 50);
        hud.task(Hud.t(r.passed() ? (kind == Kind.LESSON ? "result.passed" : "result.won")
                        : (kind == Kind.LESSON ? "result.failed" : "result.lost")), 1f,
                r.passed() ? class_1259.class_1260.field_5785 : class_1259.class_1260.field_5784);
        PvpTrainer.LOGGER.info("[PvPTrainer] {} finished {}: won={} passed={} quota={} dmg={} time={}s stars={}",
                p.method_5477().getString(), kind == Kind.LESSON ? "lesson " + lesson.number() : "rank " + rank.key(),
                r.won(), r.passed(), String.format(java.util.Locale.ROOT, "%.2f", r.quota()),
                r.damageTaken(), r.seconds(), r.stars());
        resultTicks = RESULT_TICKS;
    }

    /** Ends the session: hands over the result, removes the bots and the HUD. */
    @Override
    public void markEnded() {
        // The result is handed over at most once; ending after a death outside the exam leaves
        // uiResult null, so nothing is passed.
        if (uiResult != null) UiBridge.result(playerId, uiResult);
        uiResult = null;
        ended = true;
        director = null;
        clearBots();
        hud.detach();
    }

    // ---------------------------------------------------------------- events

    @Override
    public boolean owns(BotEntity b) {
        return bots.contains(b);
    }

    /** Player attacked a bot - classify the hit and give feedback. */
    @Override
    public void onPlayerAttack(class_3222 p, BotEntity target) {
        // Hits during demo, countdown or the result delay are not scored and do not update sweep
        // state.
        if (director != null || countdown >= 0 || resultTicks >= 0) return;
        float charge = p.method_7261(0.5f);
        boolean sprinting = p.method_5624();
        // sprint.onHit has to see this hit before the HitInfo is built, since its answer marks a
        // fresh sprint for sprint-reset detection.
        boolean fresh = sprint.onHit(sprinting);
        double dist = Math.sqrt(target.method_5829().method_49271(p.method_33571()));
        class_243 v = target.method_18798();
        // The target counts as moving when method_37267 of its motion exceeds 0.03 or when the
        // same check the builder uses for onGround is false for it.
        boolean moving = v.method_37267() > 0.03 || !target.method_24828();
        HitInfo hit = HitInfo.builder().charge(charge).sprinting(sprinting).newSprint(fresh)
                .fallDistance(p.field_6017).onGround(p.method_24828())
                .climbing(p.method_6101()).inWater(p.method_5799())
                .blind(p.method_6059(class_1294.field_5919)).riding(p.method_5765())
                .distance(dist)
                .targetMoving(moving).targetBlocking(target.method_6039()).build();
        playerHits++;
        // Stored before the logic runs so onBotDamagedByPlayer can compare the tick and target of
        // damage that arrives later in the same tick.
        lastHitTick = p.method_51469().method_75260();
        lastHitTarget = target;
        Feedback fb = logic.onPlayerHit(hit);
        if (fb != null) {
            boolean good = isGood(fb.key());
            hud.popup(Hud.tr("fb." + fb.key(), fb.args()), good ? Hud.GOOD : Hud.WARN);
            // The extra sound is played only in lesson practice and only for feedback isGood
            // accepts.
            if (logic.phase() == Session.Phase.PRACTICE && good && lesson != null) {
                Hud.sound(p, class_3417.field_14627, 0.5f, 1.4f);
            }
        }
        // Per-hit logging only when the JVM property pvptrainer.debug is true or the manager's
        // self-test runs.
        if (Boolean.getBoolean("pvptrainer.debug") || manager.selfTestRunning()) {
            PvpTrainer.LOGGER.info("[PvPTrainer] player hit {}: charge={} full={} crit={} sprintReset={} dist={} feedback={}",
                    target.label(), String.format(java.util.Locale.ROOT, "%.2f", charge),
                    HitClassifier.isFull(hit), HitClassifier.isCrit(hit), HitClassifier.isSprintReset(hit),
                    String.format(java.util.Locale.ROOT, "%.2f", dist), fb == null ? "-" : fb.key());
        }
    }

    /**
     * Feedback keys drawn in the GOOD colour; any key not listed, including new ones, is drawn as
     * a warning.
     */
    private static boolean isGood(String key) {
        return switch (key) {
            case "full_hit", "critical", "critical_bonus", "sprint_reset", "reach_ok",
                 "tracking_hit", "combo", "hit_full", "heal_safe", "blocked",
                 "shield_broken", "sweep_double", "potion" -> true;
            default -> false;
        };
    }

    /** Player started a swing. */
    @Override
    public void onPlayerSwing() {
        // Unlike attacks, swings are still passed on during the result delay.
        if (director != null || countdown >= 0) return;
        logic.onPlayerSwing();
    }

    /** Bot took damage - detects sweep hits on two different targets in one tick. */
    @Override
    public void onBotDamaged(class_3222 p, BotEntity bot, class_1282 source, float dealt,
                             boolean blocked) {
        // Only damage whose source's method_5529 is this player counts towards sweep detection.
        if (source.method_5529() == p) onBotDamagedByPlayer(p, bot);
    }

    void onBotDamagedByPlayer(class_3222 p, BotEntity bot) {
        long now = p.method_51469().method_75260();
        // A hit at game tick 500 on dummy A followed by damage to dummy B at tick 500 counts;
        // damage to B at tick 501, or to A itself, does not. Each further different bot damaged in
        // that tick counts again.
        if (lastHitTarget != null && bot != lastHitTarget && now == lastHitTick) {
            logic.onSweepDoubleHit();
            if (lesson != null && lesson.number() == 11) {
                hud.popup(Hud.tr("fb.sweep_double", logic.practiceProgress(),
                        lesson.practiceTarget()), Hud.GOOD);
            }
        }
    }

    /** Player was hit by a bot - report to the logic, show defensive feedback. */
    private void onPlayerHurtByBot(class_3222 p, float damage, boolean blocked) {
        // Ignored during the demo; lesson 8 additionally shows the running block count.
        if (director != null) return;
        logic.onPlayerHurt(damage, blocked);
        if (blocked && lesson != null && lesson.number() == 8) {
            hud.popup(Hud.tr("fb.blocked", logic.stats().blocks), Hud.GOOD);
        }
    }

    @Override
    public void onBotDefeated(BotEntity bot) {
        // immortal bots and bots outside exam or duel are healed to full instead of removed
        if (bot.isImmortal() || (logic.phase() != Session.Phase.EXAM && kind != Kind.DUEL)) {
            bot.method_6033(bot.method_6063());
            return;
        }
        if (bot.method_73183() instanceof class_3218 w) {
            w.method_65096(class_2398.field_11203, bot.method_23317(),
                    bot.method_23323(0.5), bot.method_23321(), 20, 0.3, 0.5, 0.3, 0.05);
            w.method_43128(null, bot.method_23317(), bot.method_23318(), bot.method_23321(),
                    class_3417.field_14904, class_3419.field_15248, 1f, 1f);
        }
        PvpTrainer.LOGGER.info("[PvPTrainer] {} defeated", bot.label());
        // Removing it from the list here lets the next exam tick see an empty list and call
        // finish(p, true).
        bot.method_31472();
        bots.remove(bot);
    }

    @Override
    public void onPlayerWouldDie(class_3222 p) {
        // The player is restored first, whatever happens next.
        p.method_6033(p.method_6063());
        p.method_6012();
        p.method_5646();
        if (kind == Kind.DUEL) {
            manager.end(p, null);
            return;
        }
        // Outside the exam (demo or practice) the lesson is recorded with 0 stars and 0 seconds
        // and the session ends after 40 ticks without a UI result. Rank fights are always in the
        // exam by now, countdown included.
        if (logic.phase() == Session.Phase.EXAM) {
            finish(p, false);
        } else {
            Hud.chat(p, Hud.t("died").method_27661().method_27692(class_124.field_1061));
            logic.finish(false);
            if (kind == Kind.LESSON) {
                manager.progress().get(playerId).recordLesson(lesson.number(), 0, 0);
                manager.saveProgress();
            }
            clearBots();
            director = null;
            resultTicks = 40;
        }
    }

    /** Bot swung - feed statistics + windup feedback. */
    @Override
    public void onBotAttack(BotEntity bot, class_1309 target, boolean reached, boolean landed,
                            boolean blocked, float damage) {
        // Counted for every owned bot, duel bots included; only swings at this player outside the
        // demo reach the logic.
        botAttacks++;
        if (landed) botHitsLanded++;
        if (target instanceof class_3222 sp && sp.method_5667().equals(playerId)
                && director == null) {
            logic.onBotSwing(reached);
            // A landed hit reports its damage; a blocked, unlanded hit reports 0 damage flagged as
            // blocked.
            if (landed || blocked) onPlayerHurtByBot(sp, landed ? damage : 0f, blocked && !landed);
            if (!reached && lesson != null && lesson.number() == 4) {
                hud.popup(Hud.tr("fb.dodged"), Hud.GOOD);
            }
        }
    }

    @Override
    public void onShieldBroken(BotEntity bot, class_1309 attacker) {
        // Only shield breaks caused by this player outside the demo count towards the logic.
        if (attacker instanceof class_3222 sp && sp.method_5667().equals(playerId)
                && director == null) {
            logic.onShieldBreak();
            hud.popup(Hud.tr("fb.shield_broken", logic.stats().shieldBreaks), Hud.GOOD);
        }
    }

    // ---------------------------------------------------------------- item tracking

    private void resetItemCounters(class_3222 p) {
        // Sets the baseline counts that trackItems compares with; eatLow and eatDistance keep
        // their old values until the next apple use starts.
        apples = countApples(p);
        potions = countPotions(p);
        usingApple = false;
    }

    private static int countApples(class_3222 p) {
        // Adds up stack counts of the apple item over every inventory slot, so apples spread over
        // several stacks are counted together.
        int n = 0;
        for (int i = 0; i < p.method_31548().method_5439(); i++) {
            class_1799 s = p.method_31548().method_5438(i);
            if (s.method_31574(class_1802.field_8463)) n += s.method_7947();
        }
        return n;
    }

    /**
     * Returns null when the stack has no potion component or it holds no potion, so countPotions
     * skips it; an entry without a key becomes "unknown". Prefix removal makes "strong_healing"
     * and "healing" count as one type.
     */
    private static String potionType(class_1799 s) {
        class_1844 c = s.method_58694(class_9334.field_49651);
        if (c == null || c.comp_2378().isEmpty()) return null;
        class_6880<class_1842> e = c.comp_2378().get();
        String id = e.method_40230().map(k -> k.method_29177().method_12832()).orElse("unknown");
        return id.replace("strong_", "").replace("long_", "");
    }

    private static java.util.Map<String, Integer> countPotions(class_3222 p) {
        // Counts both potion item types checked below, summing stacks of the same type with merge.
        java.util.Map<String, Integer> m = new java.util.HashMap<>();
        for (int i = 0; i < p.method_31548().method_5439(); i++) {
            class_1799 s = p.method_31548().method_5438(i);
            if (s.method_31574(class_1802.field_8574) || s.method_31574(class_1802.field_8436)) {
                String t = potionType(s);
                if (t != null) m.merge(t, s.method_7947(), Integer::sum);
            }
        }
        return m;
    }

    private double nearestBotDistance(class_3222 p) {
        // 99 is the answer when no bots are present.
        double best = 99;
        for (BotEntity b : bots) best = Math.min(best, Math.sqrt(b.method_5829().method_49271(p.method_33571())));
        return best;
    }

    /** Track apple consumption and fresh potions; capture the context when eating starts. */
    private void trackItems(class_3222 p) {
        // Eating context is taken on the first tick of use, when usingApple is still false, so it
        // reflects the situation when eating began, not when it ended.
        boolean nowUsing = p.method_6115() && p.method_6030().method_31574(class_1802.field_8463);
        if (nowUsing && !usingApple) {
            eatLow = p.method_6032() < Session.LOW_HEALTH;
            eatDistance = nearestBotDistance(p);
        }
        usingApple = nowUsing;
        // fewer apples than before: one was eaten
        int a = countApples(p);
        // A drop of any size between two ticks leads to one onPlayerHeal call.
        if (a < apples) {
            Feedback fb = logic.onPlayerHeal(eatLow, eatDistance);
            if (fb != null) {
                hud.popup(Hud.tr("fb." + fb.key(), fb.args()), isGood(fb.key()) ? Hud.GOOD : Hud.WARN);
            }
        }
        apples = a;
        java.util.Map<String, Integer> now = countPotions(p);
        // Each type whose count fell, including types now missing entirely via the default 0,
        // reports one use per tick; types that newly appeared only enter the baseline.
        for (var e : potions.entrySet()) {
            if (now.getOrDefault(e.getKey(), 0) < e.getValue()) {
                logic.onPotionUsed(e.getKey());
                hud.popup(Hud.tr("fb.potion", Hud.tr("potion." + e.getKey())), Hud.GOOD);
            }
        }
        potions = now;
    }

    /**
     * Rank fights show a fixed task, duels show no panel, and lessons with a pass quota of 0 or
     * less show "win the fight".
     */
    private void examPanel(float enemyHp) {
        if (kind == Kind.RANK) {
            hud.panel("pvptrainer.ui.hud.tag_rank", Hud.RANK, Hud.tr("rank." + rank.key()),
                    Hud.tr("ui.hud.rank_task"), -1f, 0, enemyHp);
            return;
        }
        if (kind != Kind.LESSON) return;
        double pass = lesson.passQuota();
        if (pass <= 0) { // no quota: winning the fight is the goal
            hud.panel("pvptrainer.ui.phase.exam", Hud.EXAM, Hud.tr(lesson.titleKey()),
                    Hud.tr("ui.hud.exam_win"), -1f, 0, enemyHp);
            return;
        }
        // The quota is 0 before the first exam tick. With a pass mark of 0.6 and quota 0.45 the
        // text reads 45 of 60 and the bar is 0.75 in WARN; the 1e-9 tolerance keeps a quota equal
        // to the mark after rounding in GOOD.
        double q = logic.stats().ticks == 0 ? 0 : logic.quota();
        int qp = (int) Math.round(q * 100), pp = (int) Math.round(pass * 100);
        hud.panel("pvptrainer.ui.phase.exam", Hud.EXAM, Hud.tr(lesson.titleKey()),
                Hud.tr("ui.hud.exam_quota", qp, pp), (float) Math.min(1, q / pass),
                q + 1e-9 >= pass ? Hud.GOOD : Hud.WARN, enemyHp);
    }

    private class_2561 examBar() {
        // Any non-lesson kind uses the shared rank goal text.
        if (kind != Kind.LESSON) return Hud.t("rank.goal");
        return class_2561.method_43473().method_10852(Hud.t("phase.exam")).method_27693(": ")
                .method_10852(Hud.t(lesson.titleKey()));
    }
}
