/*
 * Runs one path lesson for one player in the arena: begin rebuilds the arena, kits the player and
 * starts a scripted demo with a coach and a puppet. When the demo ends or is skipped, practice
 * starts, and reaching the practice goal (or calling forceExam) starts a timed exam after a
 * countdown. Each server tick goes through tick, which handles leaving the arena, falling, the
 * result delay, the demo hold and the countdown, then advances the PathRun and polls inventory and
 * world state in track. Bot callbacks and onEntityLoad turn combat and item use into Ev events
 * that emit tallies and shows as popups. finish records the outcome in the player's PathBook and
 * stashes a result page, which markEnded sends once before the arena is reset.
 */
package de.jalreto.pvptrainer.session;

import de.jalreto.pvptrainer.PvpTrainer;
import de.jalreto.pvptrainer.entity.BotEntity;
import de.jalreto.pvptrainer.logic.HitClassifier;
import de.jalreto.pvptrainer.logic.HitInfo;
import de.jalreto.pvptrainer.logic.PlayerProgress;
import de.jalreto.pvptrainer.paths.Ev;
import de.jalreto.pvptrainer.paths.LessonId;
import de.jalreto.pvptrainer.paths.PathBook;
import de.jalreto.pvptrainer.paths.PathCatalog;
import de.jalreto.pvptrainer.paths.PathLesson;
import de.jalreto.pvptrainer.paths.PathResult;
import de.jalreto.pvptrainer.paths.PathRun;
import de.jalreto.pvptrainer.paths.Rule;
import de.jalreto.pvptrainer.paths.Setup;
import de.jalreto.pvptrainer.paths.Variant;
import de.jalreto.pvptrainer.ui.Model;
import de.jalreto.pvptrainer.ui.Tr;
import de.jalreto.pvptrainer.ui.UiBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1511;
import net.minecraft.class_1536;
import net.minecraft.class_1665;
import net.minecraft.class_1671;
import net.minecraft.class_1676;
import net.minecraft.class_1680;
import net.minecraft.class_1681;
import net.minecraft.class_1684;
import net.minecraft.class_1685;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3489;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8103;
import net.minecraft.class_8111;
import net.minecraft.class_8956;

/** A running path lesson: a demo, then the practice loop, then the exam. */
public final class PathActive implements Running, BotEntity.Listener {
  /**
   * Exam countdown in ticks: tick shows a title when the counter is a positive multiple of 20, so
   * 60, 40 and 20 show 3, 2 and 1, and bots are activated at 0.
   */
  private static final int COUNTDOWN = 60;
  /**
   * Ticks the result title stays up after finish before tick asks the manager to end the session;
   * a death outside the exam uses 40 instead.
   */
  private static final int RESULT_TICKS = 60;
  /** ticks between practice-goal-reached and the exam start */
  private static final int PRACTICE_DONE_PAUSE = 50;
  // combat thresholds in blocks
  private static final double FALL_SMASH = 3.0;
  /**
   * A spear hit without a stashed attack also counts SPEAR_REACH_JAB when the player is at least
   * this far from the bot's box.
   */
  private static final double REACH_JAB = 3.0;
  /**
   * Minimum drop, from the highest airborne Y to the landing Y, for a landing in water to count as
   * a clutch.
   */
  private static final double CLUTCH_FALL = 4.5;

  /**
   * Recorded per projectile when it spawns and read back when it hits: full comes from the arrow's
   * own flag (fireworks are always full), and moving is true when the smoothed speed exceeds 0.08
   * blocks per tick.
   */
  private record Shot(boolean full, boolean moving) {}

  /**
   * Only the id is kept, and the player is looked up again on each use, so tick simply returns
   * while the lookup gives null.
   */
  final UUID playerId;
  final PathLesson lesson;
  /**
   * Owns the phase, stats and quota; its tick, on and selfBlast return the Ev events that emit
   * then reports.
   */
  final PathRun run;

  /**
   * Supplies the server, the progress store, saving, and ending the session.
   */
  private final TrainingManager manager;
  private final Hud hud = new Hud();
  /**
   * Every bot this session spawned, including the demo coach and puppet; owns() checks membership,
   * and tick drops removed bots so an empty list in the exam means every bot was defeated.
   */
  private final List<BotEntity> bots = new ArrayList<>();
  /**
   * Non-null exactly while the demo runs; most callbacks ignore input during that time.
   */
  private PathDemo demo;
  /**
   * Counter for the exam countdown, or -1 when none is running.
   */
  private int countdown = -1;
  /**
   * Counter for the result delay, or -1 when none is running.
   */
  private int resultTicks = -1;
  /**
   * Counter for the wait between reaching the practice goal and the exam, or -1 when none is
   * running.
   */
  private int practicePause = -1;
  /**
   * Set only by markEnded; after that tick does nothing.
   */
  private boolean ended;
  private Model.Result uiResult; // stashed on finish, emitted by markEnded

  // session trace
  private int botAttacks, playerHits;
  /** ticks held before the demo runs (-Dpvptrainer.demo_hold, default 0) */
  private int demoHold;
  /**
   * Bot ability names counted by onAbility; being a TreeMap, it is logged in sorted order.
   */
  private final Map<String, Integer> techniques = new TreeMap<>();
  /**
   * How often each event went through emit, logged by finish.
   */
  private final Map<Ev, Integer> events = new TreeMap<>();

  // observation state
  private final Set<UUID> seen = new HashSet<>();
  /**
   * Shot facts per projectile uuid, filled in onEntityLoad and read when that projectile damages a
   * bot.
   */
  private final Map<UUID, Shot> shots = new HashMap<>();
  /**
   * Projectiles and crystals already turned into a hit event, so one source yields one event even
   * if it damages several times; onInterrupted shares this set.
   */
  private final Set<UUID> countedSources = new HashSet<>(); // source uuids already counted
  /**
   * Tridents thrown with loyalty; track skips them when picking up tridents that lie still, and
   * reports a return once their entity is gone.
   */
  private final Set<UUID> loyaltyThrown = new HashSet<>();
  /**
   * Fishing bobbers already counted, so one hooked bobber stuns and counts only once.
   */
  private final Set<UUID> bobbersCounted = new HashSet<>();
  /**
   * Cobweb positions already counted, so each web position counts as a trap once per session
   * stage.
   */
  private final Set<class_2338> webbed = new HashSet<>();
  /**
   * Armor piece count per bot from the previous tick; -1 means no baseline yet, so the first pass
   * only records and counts nothing.
   */
  private final Map<BotEntity, Integer> armorPieces = new HashMap<>();
  /**
   * speed is a running average: each tick it is half the old value plus half the distance moved.
   * Moving steadily at 0.2 blocks per tick from 0 gives 0.1, 0.15 and then 0.175.
   */
  private class_243 lastPos; private double speed;
  /**
   * Counts from the previous track pass; -1 means no baseline yet, so the first pass after a reset
   * only records.
   */
  private int tridentsInInv = -1, totemsInInv = -1, waterBuckets = -1, pearlsLeft = -1;
  /**
   * Previous-tick values, so events fire only on a change from false to true.
   */
  private boolean offhandTotem, riptideBefore;
  /**
   * A refill is counted only while pops exceed refills, so each consumed totem can earn at most
   * one TOTEM_REFILL.
   */
  private int pops, refills;
  /**
   * Start far in the past so the "within 100 ticks" and "within 40 ticks" checks fail until a real
   * pearl, bucket or anchor tick is seen.
   */
  private long bucketUsedTick = -1000, pearlTick = -1000, lastAnchorTick = -1000;
  /**
   * NaN while the player is on the ground or in water; otherwise the highest Y reached in the
   * current airborne stretch.
   */
  private double airTopY = Double.NaN;
  // the hit in progress, captured at attack time
  private HitInfo stashHit;
  /**
   * Copy of the held stack taken at attack time.
   */
  private class_1799 stashWeapon = class_1799.field_8037;
  /**
   * The stashed hit and weapon are used only when bot damage arrives in this same tick.
   */
  private long stashTick = -1;

  /**
   * Only stores references and creates the run; the world and the player are touched first in
   * begin.
   */
  PathActive(TrainingManager manager, class_3222 player, PathLesson lesson) {
    this.manager = manager;
    this.playerId = player.method_5667();
    this.lesson = lesson;
    this.run = new PathRun(lesson);
  }

  // ---------- accessors ----------

  public PathRun run() { return run; }
  public PathLesson lesson() { return lesson; }
  public Map<String, Integer> techniques() { return techniques; }
  public Map<Ev, Integer> events() { return events; }
  public int botAttacks() { return botAttacks; }
  public int playerHits() { return playerHits; }

  // ---------- Running ----------

  @Override public UUID playerId() { return playerId; }
  @Override public List<BotEntity> bots() { return bots; }
  @Override public boolean ended() { return ended; }
  @Override public boolean inDemo() { return demo != null; }
  @Override public boolean isDuel() { return false; }
  @Override public boolean inExam() { return run.phase() == PathRun.Phase.EXAM; }

  /**
   * Can give null when the player is not online; tick, and the callbacks that check for it, then
   * skip work.
   */
  private class_3222 player() { return manager.server().method_3760().method_14602(playerId); }
  private class_3218 arena() { return Arena.world(manager.server()); }
  /**
   * Arena game time, the clock for every tick comparison in this class.
   */
  private long now() { return arena().method_75260(); }

  /**
   * Order matters: the arena is ensured, reset and built for the lesson's variant before the
   * player is moved into it, then the player is reset, kitted and titled, and the demo starts.
   */
  @Override
  public void begin(class_3222 player) {
    class_3218 level = arena();
    Arena.ensureBuilt(level);
    Arena.reset(level);
    Arena.build(level, lesson.variant());

    class_243 spawn = Arena.PLAYER_SPAWN;
    player.method_5848();
    // Places the player on the spawn stand facing yaw 180.
    player.method_48105(level, spawn.field_1352, spawn.field_1351, spawn.field_1350, Set.of(), 180f, 0f, true);
    player.method_7336(class_1934.field_9215);
    player.method_6012();
    player.method_20803(0);
    // Zeroed here and when the player is caught below Y 79; the same field is read as the fall
    // distance in hits.
    player.field_6017 = 0;
    player.method_6033(player.method_6063());
    player.method_7344().method_7580(20);
    player.method_7344().method_7581(5f);
    hud.attach(player);
    KitItems.givePlayer(player, lesson.practiceKit());
    Hud.title(player,
        class_2561.method_43471(lesson.titleKey()).method_27692(class_124.field_1065),
        class_2561.method_43471(lesson.id().path().titleKey()).method_27693(" \u00b7 ")
            .method_10852(Hud.t("lesson_n", lesson.id().n())),
        50);
    PvpTrainer.LOGGER.info("[PvPTrainer] path lesson {} ({}) started, variant {}",
        lesson.id(), lesson.name(), lesson.variant());
    startDemo(player);
  }

  /**
   * Every bot goes through here, so each one reports to this session as listener, is listed in
   * bots, and gets the -1 armor baseline; a failed creation throws rather than returning null.
   */
  private BotEntity spawnBot(class_3218 level, class_243 pos, class_2561 name, boolean slim, int team) {
    BotEntity bot = PvpTrainer.BOT.method_5883(level, class_3730.field_16462);
    if (bot == null) throw new IllegalStateException("bot entity could not be created");
    bot.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, 0f, 0f);
    bot.setSlim(slim);
    bot.setLabel(name);
    bot.setTeam(team);
    bot.setListener(this);
    level.method_8649(bot);
    bots.add(bot);
    armorPieces.put(bot, -1);
    return bot;
  }

  private void clearBots() {
    // Discards only bots not already removed, then empties both lists so no stale bot can match
    // owns().
    for (BotEntity bot : bots) if (!bot.method_31481()) bot.method_31472();
    bots.clear();
    armorPieces.clear();
  }

  /** Where the i-th bot stands. In an exam the tower's close dummy spot is never used. */
  private class_243 botSpot(Setup setup, int i, boolean exam) {
    class_243 base;
    if (!exam && lesson.variant() == Variant.TOWER && setup.mode() == Setup.Mode.DUMMY)
      base = Arena.TOWER_DUMMY;
    else if (lesson.variant() == Variant.POOL)
      base = new class_243(0.5, 100, -3.5);
    else base = setup.mode() == Setup.Mode.RANGED ? Arena.FAR_BOT_SPAWN : Arena.BOT_SPAWN;
    if (i == 0) return base;
    return base.method_1031((i % 2 == 1) ? 3.0 : -3.0, 0, 0); // further bots alternate right and left
  }

  /**
   * Level 10 and above gets the champion name and the slim flag, dummy and shield-wall modes get
   * the dummy name, and other modes are named with their level. Exam bots use team 3, other setup
   * bots team 2, the coach team 1. Immortality applies only outside the exam and only if the setup
   * asks for it. Dummy and shield-wall bots are anchored at their spawn spot, and every bot
   * targets the given entity.
   */
  private BotEntity spawnSetup(class_3218 level, Setup setup, class_243 pos, class_1309 target, boolean exam) {
    class_2561 name = setup.level() >= 10
        ? class_2561.method_43471("pvptrainer.bot.champion")
        : setup.mode() == Setup.Mode.DUMMY || setup.mode() == Setup.Mode.SHIELD_WALL
            ? class_2561.method_43471("pvptrainer.bot.dummy")
            : class_2561.method_43469("pvptrainer.bot.name", setup.level());
    BotEntity bot = spawnBot(level, pos, name, setup.level() >= 10, exam ? 3 : 2);
    bot.setupPath(setup);
    bot.setImmortal(!exam && setup.immortal());
    if (setup.mode() == Setup.Mode.DUMMY || setup.mode() == Setup.Mode.SHIELD_WALL) bot.setHome(pos);
    bot.method_5980(target);
    return bot;
  }

  /**
   * Coach and puppet are both immortal and both get the same 1200-tick effect; the coach is
   * scripted and wears the lesson's coach kit, and the puppet targets the coach.
   */
  private void startDemo(class_3222 player) {
    class_3218 level = arena();
    class_243 coachStart = PathDemo.coachStart(lesson);
    BotEntity coach = spawnBot(level, coachStart, class_2561.method_43471("pvptrainer.bot.coach"), true, 1);
    coach.setImmortal(true);
    coach.setScripted(true);
    coach.equipKit(level, lesson.coachKit());
    coach.method_6092(new class_1293(class_1294.field_5909, 1200, 0, false, false));

    class_243 dummyPos = lesson.variant() == Variant.TOWER ? Arena.TOWER_DUMMY : new class_243(2.0, 100, -1.5);
    BotEntity dummy = spawnSetup(level, lesson.demoTarget(), dummyPos, coach, false);
    dummy.setImmortal(true);
    // spawnSetup anchors dummy and shield-wall puppets; any other mode has its anchor cleared here
    // so it can move during the demo.
    if (lesson.demoTarget().mode() != Setup.Mode.DUMMY
        && lesson.demoTarget().mode() != Setup.Mode.SHIELD_WALL)
      dummy.setHome(null); // a fighting demo puppet may move
    dummy.method_6092(new class_1293(class_1294.field_5909, 1200, 0, false, false));

    demo = new PathDemo(lesson, coach, dummy, hud);
    // Read again at each demo start; the default 0 runs the demo at once.
    demoHold = Integer.getInteger("pvptrainer.demo_hold", 0);
  }

  /** Skips the demo: coach and puppet go and the practice phase starts. */
  @Override
  public void skipDemo(class_3222 player) {
    if (demo == null) return;
    demo = null;
    clearBots();
    startPractice(player);
  }

  private void resetArena() {
    class_3218 level = arena();
    Arena.reset(level);
    Arena.build(level, lesson.variant());
  }

  /**
   * Clears every per-stage counter and baseline, so nothing from the demo or practice carries into
   * the next stage.
   */
  private void resetTracking(class_3222 player) {
    techniques.clear(); botAttacks = 0; playerHits = 0; events.clear();
    shots.clear(); countedSources.clear(); loyaltyThrown.clear(); bobbersCounted.clear();
    webbed.clear(); seen.clear();
    // Entities that already exist are marked as seen, so onEntityLoad reports only entities that
    // appear after this point.
    for (class_1297 e : arena().method_27909()) seen.add(e.method_5667());
    pearlsLeft = -1; waterBuckets = -1; totemsInInv = -1; tridentsInInv = -1;
    refills = 0; pops = 0; airTopY = Double.NaN; riptideBefore = false;
    // Baseline for refill detection: a totem already in the offhand does not count as a refill.
    offhandTotem = player.method_6079().method_31574(class_1802.field_8288);
    lastPos = player.method_73189();
  }

  /**
   * The practice health of the lesson is used when positive; otherwise the player is set to full
   * health.
   */
  private void startPractice(class_3222 player) {
    run.skipDemo();
    resetArena();
    class_3218 level = arena();
    KitItems.givePlayer(player, lesson.practiceKit());
    player.method_6012();
    player.method_6033(lesson.practiceHealth() > 0 ? lesson.practiceHealth() : player.method_6063());
    class_243 spawn = Arena.PLAYER_SPAWN;
    player.method_48105(level, spawn.field_1352, spawn.field_1351, spawn.field_1350, Set.of(), 180f, 0f, true);
    resetTracking(player);
    Setup setup = lesson.practiceBot();
    for (int i = 0; i < setup.count(); i++)
      spawnSetup(level, setup, botSpot(setup, i, false), player, false);
    Hud.title(player,
        Hud.t("phase.practice").method_27661().method_27692(class_124.field_1075),
        class_2561.method_43471(lesson.goalKey()),
        40);
    Hud.chat(player, class_2561.method_43471(lesson.titleKey()).method_27692(class_124.field_1065)
        .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080))
        .method_10852(class_2561.method_43471(lesson.descKey()).method_27692(class_124.field_1080)));
    updatePracticeBar();
  }

  /** Practice progress bar and panel. */
  private void updatePracticeBar() {
    // Progress is clamped for display: with prog 3 and target 5 the bar is 0.6 and the panel shows
    // 3/5; with prog 7 it shows 5/5 and a full bar in the GOOD colour.
    int prog = run.practiceProgress();
    int target = lesson.rule().target();
    float fraction = Math.min(1.0f, prog / (float) target);
    hud.task(class_2561.method_43469("pvptrainer.ui.hud.bar_practice", class_2561.method_43471(lesson.titleKey())),
        fraction, class_1259.class_1260.field_5780);
    hud.panel("pvptrainer.ui.phase.practice", Hud.PRACTICE,
        Tr.of(lesson.titleKey()), Tr.of(lesson.progressKey(), Math.min(prog, target), target),
        fraction, fraction >= 1.0f ? Hud.GOOD : Hud.PRACTICE, -1.0f);
  }

  /**
   * Works from any stage: demo bots are cleared, and the run leaves DEMO first only when it is
   * still there.
   */
  @Override
  public void forceExam(class_3222 player) {
    // leave the demo first, then start the exam
    demo = null;
    clearBots();
    if (run.phase() == PathRun.Phase.DEMO) run.skipDemo();
    startExam(player);
  }

  /**
   * Clears the practice bots and cancels a pending practice pause, restocks the exam kit, heals
   * and feeds the player, and resets tracking. Exam bots spawn inactive and the countdown is
   * armed, so tick does not advance the run until the countdown has ended.
   */
  private void startExam(class_3222 player) {
    clearBots();
    practicePause = -1;
    run.startExam();
    resetArena();
    class_3218 level = arena();
    KitItems.givePlayer(player, lesson.examKit());
    player.method_6033(player.method_6063());
    player.method_6012();
    player.method_7344().method_7580(20);
    class_243 spawn = Arena.PLAYER_SPAWN;
    player.method_48105(level, spawn.field_1352, spawn.field_1351, spawn.field_1350, Set.of(), 180f, 0f, true);
    resetTracking(player);

    Setup setup = lesson.examBot();
    for (int i = 0; i < setup.count(); i++)
      spawnSetup(level, setup, botSpot(setup, i, true), player, true);
    for (BotEntity b : bots) b.setActive(false);
    // tick runs the countdown before anything else, so the run receives no ticks during it.
    countdown = COUNTDOWN;
    hud.task(examBar(), 1f, class_1259.class_1260.field_5784);
    examPanel(1f);
    Hud.chat(player, Hud.t("phase.exam").method_27661().method_27692(class_124.field_1061)
        .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080))
        .method_10852(class_2561.method_43471(lesson.examKey()).method_27692(class_124.field_1080)));
  }

  private class_2561 examBar() {
    return class_2561.method_43473()
        .method_10852(Hud.t("phase.exam"))
        .method_27693(": ").method_10852(class_2561.method_43471(lesson.titleKey()));
  }

  /** Exam panel: the rule's quota bar, or the plain win goal. */
  private void examPanel(float enemyHp) {
    Rule rule = lesson.rule();
    // Win rules, or rules whose pass mark is not positive, have no quota to show, so only the
    // plain win goal appears.
    if (rule.kind() == Rule.Kind.WIN || rule.pass() <= 0.0) {
      hud.panel("pvptrainer.ui.phase.exam", Hud.EXAM,
          Tr.of(lesson.titleKey()), Hud.tr("ui.hud.exam_win"), -1f, 0, enemyHp);
      return;
    }
    double quota = run.stats().ticks == 0 ? 0 : run.quota();
    int quotaShown = (int) Math.round(quota * 100);
    int passShown = (int) Math.round(rule.pass() * 100);
    hud.panel("pvptrainer.ui.phase.exam", Hud.EXAM,
        Tr.of(lesson.titleKey()), Hud.tr("ui.hud.exam_quota", quotaShown, passShown),
        (float) Math.min(1.0, quota / rule.pass()),
        quota + 1e-9 >= rule.pass() ? Hud.GOOD : Hud.WARN, enemyHp);
  }

  // ---------- per-tick ----------

  @Override
  public void tick() {
    class_3222 player = player();
    if (player == null || ended) return;
    // Leaving the arena ends the session with the reason left_arena.
    if (!Arena.inArena(player)) { manager.end(player, "left_arena"); return; }

    // Below Y 79 the player is put back on the stand, with fall distance zeroed so the drop does
    // no damage.
    if (player.method_23318() < 79.0) { // fell below: back on the stand
      class_243 spawn = Arena.PLAYER_SPAWN;
      player.field_6017 = 0;
      player.method_48105(arena(), spawn.field_1352, spawn.field_1351, spawn.field_1350, Set.of(), 180f, 0f, true);
    }
    // Removed bots are dropped before any check, so the exam win test below sees defeated bots as
    // gone.
    bots.removeIf(class_1297::method_31481);

    if (resultTicks >= 0) {
      // When the counter reaches zero the manager ends the session with no reason given; nothing
      // else runs while it counts.
      if (--resultTicks <= 0) manager.end(player, null);
      return;
    }
    if (demo != null) {
      // hold before the demo runs (-Dpvptrainer.demo_hold)
      if (demoHold > 0) { demoHold--; return; }
      // A false result from demo.tick means the demo is over, and practice starts through
      // skipDemo.
      if (!demo.tick(player)) skipDemo(player);
      return;
    }
    if (countdown >= 0) {
      if (countdown % 20 == 0 && countdown > 0) {
        Hud.title(player, class_2561.method_43470(String.valueOf(countdown / 20)).method_27692(class_124.field_1061),
            Hud.t("phase.exam"), 15);
        Hud.sound(player, class_3417.field_15204.comp_349(), 1, 1);
      }
      if (countdown == 0) {
        Hud.title(player, Hud.t("fight").method_27661().method_27695(class_124.field_1061, class_124.field_1067),
            class_2561.method_43473(), 20);
        Hud.sound(player, class_3417.field_14622.comp_349(), 1, 2);
        for (BotEntity b : bots) b.setActive(true);
      }
      countdown--;
      return;
    }

    // Run events are emitted before track, so events from this tick's state changes follow the
    // run's own.
    emit(player, run.tick());
    track(player);

    if (run.phase() == PathRun.Phase.PRACTICE) {
      updatePracticeBar();
      if (practicePause >= 0) {
        // The pause counts down and then starts the exam; after 50 ticks of pause the exam begins.
        if (--practicePause <= 0) startExam(player);
      } else if (run.practiceComplete()) {
        practicePause = PRACTICE_DONE_PAUSE;
        Hud.title(player, Hud.t("practice_done").method_27661().method_27692(class_124.field_1060), Hud.t("exam_soon"), 40);
        Hud.sound(player, class_3417.field_14709, 0.8f, 1.2f);
        for (BotEntity b : bots) b.setActive(false); // freeze bots until the exam starts
      }
    } else if (run.phase() == PathRun.Phase.EXAM) {
      // Elapsed exam time: 2530 ticks give 126 seconds, shown as 2:06.
      int secs = run.stats().ticks / 20;
      // Average health fraction across the bots: one at 10 of 20 and one at 20 of 20 give 0.75;
      // with no bots it is 0.
      float hp = 0; for (BotEntity b : bots) hp += b.method_6032() / b.method_6063();
      hp = bots.isEmpty() ? 0 : hp / bots.size();
      hud.task(class_2561.method_43473().method_10852(examBar()).method_10852(class_2561.method_43470(String.format(
          Locale.ROOT, "  %d:%02d", secs / 60, secs % 60))), hp, class_1259.class_1260.field_5784);
      examPanel(hp);
      // Defeating every bot wins; otherwise the run's time limit ends the exam as failed.
      if (bots.isEmpty()) finish(player, true);
      else if (run.examTimedOut()) finish(player, false);
    }
  }

  // ---------- event intake ----------

  private void count(class_3222 player, Ev ev) { emit(player, run.on(ev)); }

  /**
   * Each event is tallied and, if it has a popup, shown in the good or warning colour. The extra
   * sound plays only in practice and only for events in the rule's practice list. Tracing is
   * logged when the debug property is set or a self-test runs.
   */
  private void emit(class_3222 player, List<Ev> evs) {
    for (Ev ev : evs) {
      events.merge(ev, 1, Integer::sum);
      // feedback popup; practice goals also play a sound
      if (ev.popup()) {
        hud.popup(Tr.of(ev.feedbackKey()),
            ev.good() ? Hud.GOOD : Hud.WARN);
        if (run.phase() == PathRun.Phase.PRACTICE && player != null
            && Arrays.asList(lesson.rule().practice()).contains(ev)) {
          Hud.sound(player, class_3417.field_14627, 0.5f, 1.4f);
        }
      }
      boolean trace = Boolean.getBoolean("pvptrainer.debug") || manager.selfTestRunning();
      if (trace) PvpTrainer.LOGGER.info("[PvPTrainer] path event {} in {} ({})",
          ev, lesson.id(), run.phase());
    }
  }

  /**
   * Sums stack sizes of the given item over every slot of the player's inventory.
   */
  private static int count(class_3222 player, class_1792 item) {
    int n = 0;
    for (int i = 0; i < player.method_31548().method_5439(); i++) {
      class_1799 s = player.method_31548().method_5438(i);
      if (s.method_31574(item)) n += s.method_7947();
    }
    return n;
  }

  /** State deltas for the item lessons — only runs during practice/exam. */
  private void track(class_3222 player) {
    if (!run.active()) return;
    class_3218 level = arena();
    long tick = now();
    class_243 pos = player.method_73189();
    // Distance moved since the last tick; 0 on the first pass after a reset.
    double moved = lastPos == null ? 0 : pos.method_1020(lastPos).method_37267();
    // pearl use: a position jump shortly after a pearl was thrown
    if (lastPos != null && pos.method_1022(lastPos) > 3.5 && tick - pearlTick < 100) {
      count(player, Ev.PEARL_USED); pearlTick = -1000;
    }
    speed = speed * 0.5 + moved * 0.5;
    lastPos = pos;

    // fishing bobber hooked into an own bot: stun + interrupt counts.
    for (class_1536 h : level.method_8390(class_1536.class,
        player.method_5829().method_1014(40), x -> x.method_24921() == player)) {
      if (h.method_26957() instanceof BotEntity b && owns(b) && bobbersCounted.add(h.method_5667())) {
        b.stun(16);
        if (b.method_5739(player) <= 8) count(player, Ev.INTERRUPT);
      }
    }

    // tridents without loyalty that lie still are returned to the inventory.
    for (class_1685 tr : level.method_8390(class_1685.class,
        player.method_5829().method_1014(48), x -> x.method_24921() == player)) {
      if (loyaltyThrown.contains(tr.method_5667())) continue;
      if (tr.field_6012 > 40 && tr.method_18798().method_1027() < 1.0E-3) {
        tr.method_31472();
        player.method_31548().method_7394(new class_1799(class_1802.field_8547));
      }
    }
    int tridents = count(player, class_1802.field_8547);
    // A rise in the trident count, while some loyalty trident entity no longer exists, counts one
    // LOYALTY_RETURN per tick, however many came back at once.
    if (tridentsInInv >= 0 && tridents > tridentsInInv && !loyaltyThrown.isEmpty()) {
      boolean back = false;
      for (UUID u : new ArrayList<>(loyaltyThrown))
        if (level.method_66347(u) == null) { loyaltyThrown.remove(u); back = true; }
      if (back) count(player, Ev.LOYALTY_RETURN);
    }
    tridentsInInv = tridents;

    // RIPTIDE counts when the flag turns true, not on every tick it stays true.
    boolean riptide = player.method_6123();
    if (riptide && !riptideBefore) count(player, Ev.RIPTIDE); // spin attack starts
    riptideBefore = riptide;

    int totems = count(player, class_1802.field_8288);
    boolean offhand = player.method_6079().method_31574(class_1802.field_8288);
    // Fewer totems than last tick means one was consumed: a drop from 3 to 2 counts one pop.
    if (totemsInInv >= 0 && totems < totemsInInv) { // a totem was consumed
      pops++; count(player, Ev.TOTEM_POP);
    }
    if (offhand && !offhandTotem && pops > refills) { // reserve pulled into the offhand
      refills++; count(player, Ev.TOTEM_REFILL);
    }
    totemsInInv = totems; offhandTotem = offhand;

    int buckets = count(player, class_1802.field_8705);
    int pearlsNow = count(player, class_1802.field_8634);
    // A drop in pearls marks a throw time, the same as a pearl entity seen by onEntityLoad; a drop
    // in water buckets marks a bucket use.
    if (pearlsLeft >= 0 && pearlsNow < pearlsLeft) pearlTick = tick;
    pearlsLeft = pearlsNow;
    if (waterBuckets >= 0 && buckets < waterBuckets) bucketUsedTick = tick;
    waterBuckets = buckets;

    // water clutch: a fall of at least CLUTCH_FALL landing in water shortly after a bucket was emptied
    boolean grounded = player.method_24828() || player.method_5799();
    if (!grounded) airTopY = Double.isNaN(airTopY) ? player.method_23318() : Math.max(airTopY, player.method_23318());
    else if (!Double.isNaN(airTopY)) {
      double fall = airTopY - player.method_23318();
      if (fall >= CLUTCH_FALL && player.method_5799() && tick - bucketUsedTick <= 40) count(player, Ev.CLUTCH);
      airTopY = Double.NaN;
    }

    for (BotEntity b : bots) {
      // cobweb at an own bot's feet or head = web trap
      class_2338 bp = b.method_24515();
      // Checks the bot's block and the one above it; each web position counts once.
      for (class_2338 p : new class_2338[] {bp, bp.method_10084()}) {
        if (level.method_8320(p).method_27852(class_2246.field_10343) && webbed.add(p.method_10062()))
          count(player, Ev.WEB_TRAP);
      }
      // armor pieces the bot lost since the last tick
      int pieces = 0;
      for (var slot : new class_1304[] {class_1304.field_6169, class_1304.field_6174,
          class_1304.field_6172, class_1304.field_6166})
        if (!b.method_6118(slot).method_7960()) pieces++;
      Integer before = armorPieces.get(b);
      if (before != null && before >= 0)
        for (int i = pieces; i < before; i++) count(player, Ev.ARMOR_BROKEN);
      armorPieces.put(b, pieces);
    }
  }

  // ---------- projectile / entity observation ----------

  void onEntityLoad(class_1297 entity) {
    if (!run.active() || demo != null) return;
    class_3222 player = player();
    if (player == null || !seen.add(entity.method_5667())) return;
    if (entity instanceof class_1511 crystal) { // placed by the player (ignore a bot's crystal)
      if (!crystal.method_5752().contains("pvptrainer_bot_crystal")
          && crystal.method_5858(player) < 81)
        count(player, Ev.CRYSTAL_PLACED);
      return;
    }
    if (!(entity instanceof class_1676 projectile) || projectile.method_24921() != player) return;
    if (entity instanceof class_1685 tr) {
      count(player, Ev.TRIDENT_THROW);
      // Loyalty level of the thrown trident's stack; any level above 0 marks it for return
      // tracking.
      int loyalty = class_1890.method_8225(enchant(class_1893.field_9120), tr.method_54759());
      if (loyalty > 0) loyaltyThrown.add(tr.method_5667());
    } else if (entity instanceof class_1665 arrow) {
      // Movement is judged from the smoothed speed at spawn time, not at impact.
      shots.put(entity.method_5667(), new Shot(arrow.method_7443(), speed > 0.08));
      count(player, Ev.ARROW_SHOT);
    } else if (entity instanceof class_1671) {
      shots.put(entity.method_5667(), new Shot(true, speed > 0.08));
      count(player, Ev.ARROW_SHOT); // fireworks count as shots
    } else if (entity instanceof class_8956) {
      count(player, Ev.WIND_USED);
    } else if (entity instanceof class_1684) {
      // Pearl entity seen: starts the 100-tick window in which track accepts a teleport.
      pearlTick = now();
    }
  }

  /**
   * Resolves an enchantment key to its entry in the arena's registries, for level lookups on a
   * stack.
   */
  private class_6880<class_1887> enchant(class_5321<class_1887> key) {
    return arena().method_30349().method_30530(class_7924.field_41265).method_46747(key);
  }

  // ---------- BotEntity.Listener ----------

  @Override public boolean owns(BotEntity bot) { return bots.contains(bot); }

  /**
   * Ignored during demo, countdown and result delay. The attack state is captured now because
   * onBotDamaged only trusts it when damage lands in the same tick; playerHits counts the attack
   * even when no damage follows.
   */
  @Override
  public void onPlayerAttack(class_3222 player, BotEntity target) {
    if (demo != null || countdown >= 0 || resultTicks >= 0) return;
    float charge = player.method_7261(0.5f);
    // Straight distance from the player point to the bot's box, as the square root of the squared
    // distance.
    double dist = Math.sqrt(target.method_5829().method_49271(player.method_33571()));
    stashHit = HitInfo.builder()
        .charge(charge).sprinting(player.method_5624()).fallDistance(player.field_6017)
        .onGround(player.method_24828()).climbing(player.method_6101()).inWater(player.method_5799())
        .blind(player.method_6059(class_1294.field_5919)).riding(player.method_5765())
        .distance(dist).targetBlocking(target.method_6039()).build();
    stashWeapon = player.method_6047().method_7972();
    stashTick = now();
    playerHits++;
  }

  @Override
  public void onPlayerSwing() {}

  /** Spears are recognized by an item id ending in "_spear". */
  private static boolean isSpear(class_1799 stack) {
    return class_7923.field_41178.method_10221(stack.method_7909()).method_12832().endsWith("_spear");
  }

  /**
   * Branches are tried in order and each returns: anchor blasts first, then only damage caused by
   * the player, split by the direct source entity as crystal, the two projectile types counted as
   * interrupts, trident, firework or arrow, each counted once per source entity. Melee handling is
   * reached only when the player is the direct source.
   */
  @Override
  public void onBotDamaged(class_3222 player, BotEntity bot, class_1282 source, float dealt, boolean blocked) {
    if (!run.active() || demo != null || countdown >= 0) return;
    class_1297 direct = source.method_5526();
    class_1297 attacker = source.method_5529();
    long tick = now();

    // Several bots hit by one blast in the same tick give a single ANCHOR_HIT.
    if (source.method_49708(class_8111.field_42334)) { // anchor blast, once per tick
      if (tick != lastAnchorTick) { lastAnchorTick = tick; count(player, Ev.ANCHOR_HIT); }
      return;
    }
    if (attacker != player) return; // bot self-damage / other sources

    if (direct instanceof class_1511 crystal) {
      if (countedSources.add(crystal.method_5667())) count(player, Ev.CRYSTAL_HIT);
      return;
    }
    // These projectiles count as an interrupt only within 8 blocks, and once per projectile.
    if (direct instanceof class_1680 || direct instanceof class_1681) {
      if (bot.method_5739(player) <= 8 && countedSources.add(direct.method_5667()))
        count(player, Ev.INTERRUPT);
      return;
    }
    if (direct instanceof class_1685 tr) {
      if (countedSources.add(tr.method_5667())) count(player, Ev.TRIDENT_HIT);
      return;
    }
    if (direct instanceof class_1671 fw) {
      if (countedSources.add(fw.method_5667())) count(player, Ev.FIREWORK_HIT);
      return;
    }
    // The Shot lookup gives null when the arrow's spawn was not seen, and then only ARROW_HIT
    // counts.
    if (direct instanceof class_1665 arrow) { // one event per arrow
      if (!countedSources.add(arrow.method_5667())) return;
      Shot shot = shots.get(arrow.method_5667());
      count(player, Ev.ARROW_HIT);
      if (shot != null && shot.full()) count(player, Ev.ARROW_FULL);
      if (shot != null && shot.moving()) count(player, Ev.MOVING_SHOT_HIT);
      return;
    }
    if (direct != player) return; // must be our melee swing from here on

    // melee — a shield block that zeroed the damage does not count as a hit.
    if (blocked && dealt <= 0) return;
    // The weapon stashed at attack time wins over the one held now when both are from this tick.
    class_1799 weapon = stashTick == tick ? stashWeapon : player.method_6047();
    // With a spear held and no stash from this tick, a true use flag counts SPEAR_CHARGE.
    // Otherwise a jab counts, a reach jab at 3 blocks or more, and LUNGE_JAB when the stack
    // carries that enchantment. Both paths add HIT and skip the full, crit and weapon checks.
    if (isSpear(player.method_6047()) && stashTick != tick) {
      // spear hit without a stashed attack: charge or jab
      double dist = Math.sqrt(bot.method_5829().method_49271(player.method_33571()));
      if (player.method_6115()) {
        count(player, Ev.SPEAR_CHARGE);
      } else {
      count(player, Ev.SPEAR_JAB);
      if (dist >= REACH_JAB) count(player, Ev.SPEAR_REACH_JAB);
      if (class_1890.method_8225(
          enchant(class_1893.field_63420), player.method_6047()) > 0)
        count(player, Ev.LUNGE_JAB);
      }
      count(player, Ev.HIT);
      return;
    }
    // A riptide hit counts only RIPTIDE_HIT, not HIT.
    if (player.method_6123()) { count(player, Ev.RIPTIDE_HIT); return; }

    // Without a stash from this tick, the hit is assumed full and not a crit, and the fall
    // distance is read from the player now.
    HitInfo hit = stashTick == tick ? stashHit : null;
    boolean full = hit == null || HitClassifier.isFull(hit);
    boolean crit = hit != null && HitClassifier.isCrit(hit);
    double fall = hit == null ? player.field_6017 : hit.fallDistance();

    count(player, Ev.HIT);
    if (full) count(player, Ev.FULL_HIT);
    if (crit) count(player, Ev.CRIT);
    // Sword tag first, then axe tag, then the mace item, then spear id; a weapon matching none
    // adds nothing beyond HIT, FULL_HIT and CRIT.
    if (weapon.method_31573(class_3489.field_42611)) count(player, Ev.SWORD_HIT);
    else if (weapon.method_31573(class_3489.field_42612)) {
      count(player, Ev.AXE_HIT);
      if (full) count(player, Ev.AXE_FULL);
      if (crit) count(player, Ev.AXE_CRIT);
    } else if (weapon.method_31574(class_1802.field_49814)) {
      count(player, Ev.MACE_HIT);
      // A mace hit after falling 3 blocks or more counts SMASH. BREACH_HIT needs that enchantment
      // on the weapon, the bot's method_6096 value at 10 or more, and a fall above 1.5.
      if (fall >= FALL_SMASH) count(player, Ev.SMASH);
      if (class_1890.method_8225(
          enchant(class_1893.field_50158), weapon) > 0 && bot.method_6096() >= 10 && fall > 1.5)
        count(player, Ev.BREACH_HIT);
    } else if (isSpear(weapon)) count(player, Ev.SPEAR_JAB);

    if (Boolean.getBoolean("pvptrainer.debug") || manager.selfTestRunning()) {
      PvpTrainer.LOGGER.info("[PvPTrainer] path hit {} with {}: charge={} crit={} fall={} dealt={}",
          bot.label(),
          class_7923.field_41178.method_10221(weapon.method_7909()).method_12832(),
          hit == null ? "?" : String.format(Locale.ROOT, "%.2f", hit.charge()),
          crit,
          String.format(Locale.ROOT, "%.1f", fall),
          String.format(Locale.ROOT, "%.1f", dealt));
    }
  }

  /**
   * Every damage taken during an active non-demo run goes to damageTaken first, including self
   * damage and damage from sources that are not bots.
   */
  @Override
  public void onPlayerDamaged(class_3222 player, class_1282 source, float dealt, boolean blocked) {
    if (!run.active() || demo != null) return;
    run.damageTaken(dealt);
    class_1297 attacker = source.method_5529();
    class_1297 direct = source.method_5526();

    // Explosion-tagged damage caused by the player or of the anchor type goes to selfBlast, which
    // can return no event.
    if (source.method_48789(class_8103.field_42249)
        && (attacker == player || source.method_49708(class_8111.field_42334))) {
      Ev ev = run.selfBlast(dealt);
      if (ev != null) emit(player, List.of(ev));
      return;
    }
    // From here on, only damage from this session's own bots is counted.
    if (!(attacker instanceof BotEntity bot) || !owns(bot)) return;

    // Arrow or firework damage from a bot counts ARROW_BLOCKED when blocked and at most 0.01 got
    // through, and ARROW_TAKEN otherwise; tridents are left out.
    if ((direct instanceof class_1665 || direct instanceof class_1671)
        && !(direct instanceof class_1685)) {
      count(player, blocked && dealt <= 0.01f ? Ev.ARROW_BLOCKED : Ev.ARROW_TAKEN);
    }
    if (source.method_49708(class_8111.field_52431)) count(player, Ev.SMASH_TAKEN);
  }

  /**
   * Immortal bots, and any bot outside the exam, are healed to full instead of dying. In the exam
   * the bot is removed after particles and a sound, and tick then sees the bot list shrink.
   */
  @Override
  public void onBotDefeated(BotEntity bot) {
    if (bot.isImmortal() || run.phase() != PathRun.Phase.EXAM) {
      bot.method_6033(bot.method_6063());
      return;
    }
    if (bot.method_73183() instanceof class_3218 sl) {
      sl.method_65096(class_2398.field_11203, bot.method_23317(), bot.method_23323(0.5), bot.method_23321(),
          20, 0.3, 0.5, 0.3, 0.05);
      sl.method_43128(null, bot.method_23317(), bot.method_23318(), bot.method_23321(), class_3417.field_14904,
          class_3419.field_15248, 1f, 1f);
    }
    PvpTrainer.LOGGER.info("[PvPTrainer] {} defeated", bot.label());
    bot.method_31472();
  }

  /**
   * The player never dies here: health is refilled first. In the exam this fails the lesson
   * through finish. Otherwise the lesson is recorded at once with 0 stars, 0 seconds and quota -1,
   * saved, and ended after a 40-tick delay without a result page.
   */
  @Override
  public void onPlayerWouldDie(class_3222 player) {
    player.method_6033(player.method_6063());
    player.method_6012();
    player.method_5646();
    if (run.phase() == PathRun.Phase.EXAM) {
      finish(player, false);
    } else {
      Hud.chat(player, Hud.t("died").method_27661().method_27692(class_124.field_1061));
      run.finish(false);
      manager.progress().get(playerId).book().record(lesson.id().toString(), 0, 0, -1);
      manager.saveProgress();
      clearBots();
      demo = null;
      resultTicks = 40;
    }
  }

  /**
   * Counts every bot attack, whether in range, connected or blocked.
   */
  @Override
  public void onBotAttack(BotEntity bot, class_1309 target, boolean inRange, boolean connected, boolean wasBlocking, float damage) {
    botAttacks++;
  }

  // ---------- ability hooks ----------

  @Override
  public void onShieldBroken(BotEntity bot, class_1309 attacker) {
    class_3222 player = player();
    if (attacker == player && demo == null) count(player, Ev.SHIELD_BREAK);
  }

  /**
   * Any ability of an own bot is tallied in techniques; three abilities are also turned into run
   * events, and others add nothing more.
   */
  @Override
  public void onAbility(BotEntity bot, String ability) {
    if (demo != null || !bots.contains(bot)) return;
    techniques.merge(ability, 1, Integer::sum);
    class_3222 player = player();
    switch (ability) {
      case "bow_shot", "crossbow_shot" -> count(player, Ev.BOT_SHOT);
      case "trident_throw" -> count(player, Ev.BOT_TRIDENT);
      case "crystal_detonate" -> count(player, Ev.BOT_CRYSTAL);
      default -> {}
    }
  }

  /**
   * Shares countedSources with onBotDamaged, so a projectile that both interrupts and damages
   * gives one INTERRUPT; it counts only within 8 blocks.
   */
  @Override
  public void onInterrupted(BotEntity bot, class_1297 projectile, class_1297 owner) {
    class_3222 player = player();
    if (demo != null || countdown >= 0 || !run.active() || !owns(bot) || player == null) return;
    if (owner != player) return;
    if (bot.method_5739(player) <= 8 && countedSources.add(projectile.method_5667()))
      count(player, Ev.INTERRUPT);
  }

  @Override
  public void onBotTotemPop(BotEntity bot) {
    if (demo == null && bots.contains(bot)) count(player(), Ev.BOT_TOTEM_POP);
  }

  /**
   * Each smash by an own bot counts BOT_SMASH, and a smash that did not connect also counts
   * SMASH_DODGED.
   */
  @Override
  public void onSmashResult(BotEntity bot, boolean connected) {
    if (demo == null && bots.contains(bot)) {
      class_3222 player = player();
      count(player, Ev.BOT_SMASH);
      if (!connected) count(player, Ev.SMASH_DODGED);
    }
  }

  // ---------- finish ----------

  @Override
  public void finish(class_3222 player, boolean won) {
    if (run.phase() == PathRun.Phase.RESULT || resultTicks >= 0) return;
    PathResult result = run.finish(won);
    clearBots();

    PlayerProgress prog = manager.progress().get(playerId);
    PathBook book = prog.book();
    String id = lesson.id().toString();
    // Rounded percentage: a quota of 0.835 becomes 84, shown as "84 %".
    int quotaPct = (int) Math.round(result.quota() * 100);
    // The old record is read before record overwrites it, for the new-best check.
    PathBook.Rec before = book.get(id);
    int oldStars = before == null ? 0 : before.stars;
    int oldTime = before == null ? 0 : before.bestTimeSeconds;
    // A failed result is stored with quota -1.
    book.record(id, result.stars(), result.seconds(), result.passed() ? quotaPct : -1);

    // stashed for markEnded, which shows the result page
    boolean newBest = result.passed() && oldStars > 0
        && (result.stars() > oldStars || result.seconds() < oldTime);
    // The next lesson's unlock is checked against the book after this result has been recorded.
    LessonId next = PathCatalog.next(lesson.id(), PvpTrainer.FEATURES);
    PathLesson nextL = next == null ? null : PathCatalog.get(next, PvpTrainer.FEATURES);
    uiResult = new Model.Result(lesson.id().n(), lesson.titleKey(), null,
        result.passed(), result.stars(), quotaPct + " %", result.damageTaken() / 2f,
        result.seconds(), result.tipKey(),
        next == null ? 0 : next.n(),
        nextL == null ? null : nextL.titleKey(),
        next != null && PathCatalog.unlocked(next, book), false, null, newBest,
        id, next == null ? null : next.toString(), lesson.id().path().titleKey());
    manager.saveProgress();
    // Clears the HUD panel; the result page waits for markEnded.
    UiBridge.hud(playerId, null); // clear the HUD panel

    Hud.title(player,
        Hud.t(result.passed() ? "ui.result.passed" : "ui.result.failed").method_27661()
            .method_27692(result.passed() ? class_124.field_1060 : class_124.field_1061),
        Hud.stars(result.stars()),
        50);
    hud.task(Hud.t(result.passed() ? "result.passed" : "result.failed"), 1,
        result.passed() ? class_1259.class_1260.field_5785 : class_1259.class_1260.field_5784);
    PvpTrainer.LOGGER.info("[PvPTrainer] {} finished path lesson {}: won={} passed={} quota={} dmg={} time={}s stars={} events={} botTechniques={}",
        player.method_5477().getString(), id, result.won(), result.passed(),
        String.format(Locale.ROOT, "%.2f", result.quota()),
        result.damageTaken(), result.seconds(), result.stars(), events, techniques);
    // tick waits this many ticks, then asks the manager to end the session, which leads to
    // markEnded.
    resultTicks = RESULT_TICKS;
  }

  @Override
  public void markEnded() {
    if (uiResult != null) UiBridge.result(playerId, uiResult);
    uiResult = null; // sent only once
    ended = true;
    demo = null;
    clearBots();
    hud.detach();
    class_3218 level = arena();
    if (level != null) {
      int restored = Arena.reset(level);
      PvpTrainer.LOGGER.info("[PvPTrainer] arena reset after {}: {} blocks restored", lesson.id(), restored);
    }
  }
}
