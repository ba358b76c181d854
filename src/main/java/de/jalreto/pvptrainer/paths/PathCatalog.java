/*
 * Defines the fixed set of training lessons for every path except sword, and answers which paths
 * and lessons a player may see and open. A static initializer builds each lesson from its scoring
 * rule, learner kit, practice and exam opponent setups, coach kit, demo target and three demo
 * acts. It registers the lessons through add(), which keeps each path's list numbered 1, 2, 3 in
 * order. The public queries filter paths by Features availability and always leave out SWORD,
 * whose length comes from SWORD_COUNT alone. Unlock checks go through PathBook.passed with
 * lesson-id strings: every non-sword path waits for BASICS, and every later lesson waits for the
 * one before it.
 */
package de.jalreto.pvptrainer.paths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * All non-sword lessons, grouped by path. The sword path is not stored here; its size is
 * {@link #SWORD_COUNT}.
 */
public final class PathCatalog {

    /** Number of lessons in the sword path. */
    public static final int SWORD_COUNT = 12;

    /** Sword lesson that must be passed before any other path opens. */
    public static final LessonId BASICS = LessonId.sword(3);

    /** Exam timeout, in ticks (3 minutes). */
    public static final int EXAM_TIMEOUT_TICKS = 3_600;

    /**
     * Lesson lists keyed by path, filled only by add() while the class initializes. Java runs
     * static initializers in textual order, so this field and the kit constants must stay above
     * the static block; declared below it, they would still be null when add() and the lesson
     * builders run. The stored ArrayLists are mutable, but callers only ever receive them through
     * lessons(), which wraps them in an unmodifiable view.
     */
    private static final Map<Path, List<PathLesson>> BY_PATH = new EnumMap<>(Path.class);

    /** The empty kit. */
    private static final Kit NONE = Kit.NONE;

    // Opponent kits shared by several lessons.
    private static final Kit BOT_SWORD = kit().put("0", "iron_sword").armor("iron").build();
    /**
     * Shield opponent: iron sword in slot "0", shield in the offhand and iron armor. It serves as
     * the exam bot, with Ability.SHIELD, in both shield-breaking axe lessons (A3 and A4).
     */
    private static final Kit BOT_SHIELD = kit().put("0", "iron_sword").put("offhand", "shield")
      .armor("iron").build();
    /**
     * Built without an armor call, unlike the bot kits around it. A3 and A4 use it twice each, as
     * the SHIELD_WALL practice target and as the demo target.
     */
    private static final Kit WALL = kit().put("0", "wooden_sword").put("offhand", "shield").build();
    /**
     * Mace opponent with a wind-charge stack of 64 in slot "2". Only the mace-defense lesson (M4)
     * uses it, for practice, exam and demo target, each time paired with Ability.WIND_MACE.
     */
    private static final Kit BOT_MACE = kit().put("0", "mace").put("1", "iron_sword")
      .put("2", "wind_charge", 64).armor("iron").build();
    /**
     * Bow opponent with 64 arrows in slot "9" and an iron sword as backup in slot "1". It is the
     * exam bot in B1 and is used for both practice and exam in B2 and B5, as well as for B5's demo
     * target.
     */
    private static final Kit BOT_BOW = kit().put("0", "bow").put("1", "iron_sword")
      .put("9", "arrow", 64).armor("iron").build();
    /**
     * Crossbow opponent: quick_charge=1 crossbow in slot "0" and fireworks in the offhand, built
     * with the arguments 32 and 2. Only the B3 exam bot uses it, paired with Ability.CROSSBOW.
     */
    private static final Kit BOT_CROSSBOW = kit().ench("0", "crossbow", "quick_charge=1")
      .put("1", "iron_sword").fireworks("offhand", 32, 2)
      .put("9", "arrow", 64).armor("iron").build();
    /**
     * Trident opponent holding one loyalty=3 trident. All four trident lessons use it as their
     * exam bot with Ability.TRIDENT.
     */
    private static final Kit BOT_TRIDENT = kit().ench("0", "trident", "loyalty=3")
      .put("1", "iron_sword").armor("iron").build();
    /** The crystal bot: diamond armor with blast protection II. */
    private static final Kit BOT_CRYSTAL = kit().put("0", "iron_sword").put("1", "end_crystal", 64)
      .armor("diamond", "blast_protection=2", 0).build();
    /** Blast protection enchantment used by the crystal lessons' kits. */
    private static final String BLAST = "blast_protection=4";

    static {
        // ===== Axe =====
        // A1: full-charge axe hits.
        add(lesson(Path.AXE, 1, "axe_timing",
          "minecraft:iron_axe", Variant.FLAT,
          Rule.practice(5, Ev.AXE_FULL)
            .ratio(Ev.AXE_FULL, Ev.AXE_HIT, 0.7, 0.85).extra(Ev.AXE_HIT, 1),
          withArmor(kit().put("0", "diamond_axe")), dummy(),
          Setup.of(Setup.Mode.FIGHT, 2, BOT_SWORD),
          kit().put("0", "diamond_axe").armor("iron").build(), dummy(),
          DemoAct.WAIT, DemoAct.MELEE_FULL, DemoAct.IDLE));

        // A2: critical hits with the axe.
        add(lesson(Path.AXE, 2, "axe_crit",
          "minecraft:netherite_axe", Variant.FLAT,
          Rule.practice(5, Ev.AXE_CRIT)
            .ratio(Ev.AXE_CRIT, Ev.AXE_HIT, 0.4, 0.6).extra(Ev.AXE_HIT, 1),
          withArmor(kit().put("0", "diamond_axe")), dummy(),
          Setup.of(Setup.Mode.FIGHT, 3, BOT_SWORD),
          kit().put("0", "diamond_axe").armor("iron").build(), dummy(),
          DemoAct.WAIT, DemoAct.MELEE_CRIT, DemoAct.IDLE));

        // A3: break the shield with the axe, then punish.
        add(lesson(Path.AXE, 3, "shield_lock",
          "minecraft:shield", Variant.FLAT,
          Rule.practice(3, Ev.PUNISH)
            .ratio(Ev.PUNISH, Ev.SHIELD_BREAK, 0.5, 0.8).extra(Ev.PUNISH, 2),
          withArmor(kit().put("0", "diamond_axe").put("1", "diamond_sword")),
          Setup.of(Setup.Mode.SHIELD_WALL, 1, WALL),
          Setup.of(Setup.Mode.FIGHT, 4, BOT_SHIELD, Ability.SHIELD),
          kit().put("0", "diamond_axe").put("1", "diamond_sword").armor("iron").build(),
          Setup.of(Setup.Mode.SHIELD_WALL, 1, WALL),
          DemoAct.APPROACH, DemoAct.BREAK_SHIELD, DemoAct.PUNISH_HITS));

        // A4: break the shield, then swap to the sword.
        add(lesson(Path.AXE, 4, "weapon_swap",
          "minecraft:stone_axe", Variant.FLAT,
          Rule.practice(4, Ev.SWAP_HIT)
            .ratio(Ev.SWAP_HIT, Ev.SHIELD_BREAK, 0.5, 0.8).extra(Ev.SWAP_HIT, 2),
          withArmor(kit().put("0", "diamond_sword").put("1", "diamond_axe")),
          Setup.of(Setup.Mode.SHIELD_WALL, 1, WALL),
          Setup.of(Setup.Mode.FIGHT, 4, BOT_SHIELD, Ability.SHIELD),
          kit().put("0", "diamond_sword").put("1", "diamond_axe").armor("iron").build(),
          Setup.of(Setup.Mode.SHIELD_WALL, 1, WALL),
          DemoAct.BREAK_SHIELD, DemoAct.SWAP_TO_SWORD, DemoAct.IDLE));

        // ===== Mace =====
        // M1: fall smashes from the tower.
        add(lesson(Path.MACE, 1, "fall_smash",
          "minecraft:mace", Variant.TOWER,
          Rule.practice(3, Ev.SMASH)
            .ratio(Ev.SMASH, Ev.MACE_HIT, 0.5, 0.75).extra(Ev.SMASH, 2),
          withArmor(kit().put("0", "mace")), dummy(),
          Setup.of(Setup.Mode.FIGHT, 2, BOT_SWORD),
          kit().put("0", "mace").armor("iron").build(), dummy(),
          DemoAct.CLIMB, DemoAct.FALL_SMASH, DemoAct.IDLE));

        // M2: wind-charge jumps into smashes.
        add(lesson(Path.MACE, 2, "wind_mace",
          "minecraft:wind_charge", Variant.FLAT,
          Rule.practice(3, Ev.WIND_SMASH)
            .ratio(Ev.WIND_SMASH, Ev.MACE_HIT, 0.4, 0.6).extra(Ev.WIND_SMASH, 2),
          withArmor(kit().put("0", "mace").put("1", "wind_charge", 32)), dummy(),
          Setup.of(Setup.Mode.FIGHT, 3, BOT_SWORD),
          kit().put("0", "mace").put("1", "wind_charge", 64).armor("iron").build(), dummy(),
          DemoAct.WIND_JUMP, DemoAct.FALL_SMASH, DemoAct.IDLE));

        // M3: breach and density maces against netherite armor.
        add(lesson(Path.MACE, 3, "breach",
          "minecraft:netherite_chestplate", Variant.FLAT,
          Rule.practice(3, Ev.BREACH_HIT)
            .ratio(Ev.BREACH_HIT, Ev.MACE_HIT, 0.5, 0.75).extra(Ev.BREACH_HIT, 1),
          withArmor(kit().ench("0", "mace", "breach=4")
            .ench("1", "mace", "density=5").put("2", "wind_charge", 32)),
          Setup.of(Setup.Mode.DUMMY, 1, kit().armor("netherite").build()),
          Setup.of(Setup.Mode.FIGHT, 3, kit().put("0", "netherite_sword").armor("netherite").build()),
          kit().ench("0", "mace", "breach=4").put("1", "wind_charge", 64).armor("iron").build(),
          Setup.of(Setup.Mode.DUMMY, 1, kit().armor("netherite").build()),
          DemoAct.WIND_JUMP, DemoAct.FALL_SMASH, DemoAct.IDLE));

        // M4: dodging the bot's wind-charge smashes.
        add(lesson(Path.MACE, 4, "mace_defense",
          "minecraft:heavy_core", Variant.FLAT,
          Rule.practice(3, Ev.SMASH_DODGED)
            .ratio(Ev.SMASH_DODGED, Ev.BOT_SMASH, 0.5, 0.75),
          withArmor(kit().put("0", "diamond_sword")),
          Setup.of(Setup.Mode.ATTACK_ONLY, 2, BOT_MACE, Ability.WIND_MACE).immortal(true),
          Setup.of(Setup.Mode.FIGHT, 3, BOT_MACE, Ability.WIND_MACE),
          kit().put("0", "diamond_sword").armor("iron").build(),
          Setup.of(Setup.Mode.ATTACK_ONLY, 1, BOT_MACE, Ability.WIND_MACE).immortal(true),
          DemoAct.WAIT, DemoAct.DODGE, DemoAct.MELEE_FULL));

        // ===== Spear =====
        // S1: jabs at reach.
        add(lesson(Path.SPEAR, 1, "spear_jab",
          "minecraft:iron_spear", Variant.FLAT,
          Rule.practice(5, Ev.SPEAR_REACH_JAB)
            .ratio(Ev.SPEAR_REACH_JAB, Ev.SPEAR_JAB, 0.5, 0.7).extra(Ev.SPEAR_JAB, 1),
          withArmor(kit().put("0", "iron_spear")), dummy(),
          Setup.of(Setup.Mode.FIGHT, 2, BOT_SWORD),
          kit().put("0", "iron_spear").armor("iron").build(), dummy(),
          DemoAct.BACK_OFF, DemoAct.JAB, DemoAct.IDLE));

        // S2: spear charges.
        add(lesson(Path.SPEAR, 2, "spear_charge",
          "minecraft:diamond_spear", Variant.FLAT,
          Rule.practice(3, Ev.SPEAR_CHARGE)
            .count(3, 2 / 3.0, 1.0, Ev.SPEAR_CHARGE),
          withArmor(kit().put("0", "iron_spear")), dummy(),
          Setup.of(Setup.Mode.FIGHT, 2, BOT_SWORD),
          kit().put("0", "iron_spear").armor("iron").build(), dummy(),
          DemoAct.BACK_OFF, DemoAct.CHARGE, DemoAct.IDLE));

        // S3: lunge jabs.
        add(lesson(Path.SPEAR, 3, "lunge",
          "minecraft:golden_spear", Variant.FLAT,
          Rule.practice(3, Ev.LUNGE_JAB)
            .ratio(Ev.LUNGE_JAB, Ev.SPEAR_JAB, 0.5, 0.75).extra(Ev.LUNGE_JAB, 1),
          withArmor(kit().ench("0", "iron_spear", "lunge=3")), dummy(),
          Setup.of(Setup.Mode.FIGHT, 3, BOT_SWORD),
          kit().ench("0", "iron_spear", "lunge=3").armor("iron").build(), dummy(),
          DemoAct.BACK_OFF, DemoAct.LUNGE, DemoAct.IDLE));

        // S4 exam: jabs and charges against a moving target, then a spear bot.
        add(lesson(Path.SPEAR, 4, "spear_exam",
          "minecraft:netherite_spear", Variant.FLAT,
          Rule.practice(5, Ev.SPEAR_JAB, Ev.SPEAR_CHARGE)
            .ratio(Ev.SPEAR_REACH_JAB, Ev.SPEAR_JAB, 0.5, 0.7),
          withArmor(kit().ench("0", "diamond_spear", "lunge=2")),
          Setup.of(Setup.Mode.MOVING, 2, NONE),
          Setup.of(Setup.Mode.FIGHT, 4, kit().put("0", "iron_spear").armor("iron").build(), Ability.SPEAR),
          kit().ench("0", "diamond_spear", "lunge=2").armor("iron").build(),
          Setup.of(Setup.Mode.MOVING, 1, NONE),
          DemoAct.JAB, DemoAct.CHARGE, DemoAct.LUNGE));

        // ===== Bow =====
        // B1: fully drawn shots.
        add(lesson(Path.BOW, 1, "full_draw",
          "minecraft:bow", Variant.FLAT,
          Rule.practice(5, Ev.ARROW_FULL)
            .ratio(Ev.ARROW_FULL, Ev.ARROW_HIT, 0.6, 0.8).extra(Ev.ARROW_HIT, 2),
          withArmor(kit().put("0", "bow").put("9", "arrow", 64)),
          Setup.of(Setup.Mode.MOVING, 2, NONE),
          Setup.of(Setup.Mode.RANGED, 2, BOT_BOW, Ability.BOW),
          kit().put("0", "bow").put("9", "arrow", 64).armor("iron").build(),
          Setup.of(Setup.Mode.MOVING, 1, NONE),
          DemoAct.DRAW, DemoAct.SHOOT, DemoAct.IDLE));

        // B2: hits while strafing.
        add(lesson(Path.BOW, 2, "strafe_shoot",
          "minecraft:spectral_arrow", Variant.FLAT,
          Rule.practice(4, Ev.MOVING_SHOT_HIT)
            .ratio(Ev.MOVING_SHOT_HIT, Ev.ARROW_HIT, 0.5, 0.75).extra(Ev.ARROW_HIT, 2),
          withArmor(kit().put("0", "bow").put("9", "arrow", 64)),
          Setup.of(Setup.Mode.RANGED, 1, BOT_BOW, Ability.BOW).immortal(true),
          Setup.of(Setup.Mode.RANGED, 3, BOT_BOW, Ability.BOW),
          kit().put("0", "bow").put("9", "arrow", 64).armor("iron").build(),
          dummy(),
          DemoAct.DRAW, DemoAct.STRAFE_SHOOT, DemoAct.IDLE));

        // B3: crossbow firework hits.
        add(lesson(Path.BOW, 3, "crossbow",
          "minecraft:crossbow", Variant.FLAT,
          Rule.practice(3, Ev.FIREWORK_HIT)
            .count(3, 2 / 3.0, 1.0, Ev.FIREWORK_HIT),
          withArmor(kit().ench("0", "crossbow", "quick_charge=1")
            .fireworks("offhand", 32, 2).put("9", "arrow", 64)),
          dummy(),
          Setup.of(Setup.Mode.RANGED, 3, BOT_CROSSBOW, Ability.CROSSBOW),
          kit().ench("0", "crossbow", "quick_charge=1")
            .fireworks("offhand", 32, 2).armor("iron").build(),
          dummy(),
          DemoAct.DRAW, DemoAct.FIRE_CROSSBOW, DemoAct.IDLE));

        // B4: switching from bow to melee against a rushing bot.
        add(lesson(Path.BOW, 4, "melee_switch",
          "minecraft:stone_sword", Variant.FLAT,
          Rule.practice(3, Ev.SWITCH_HIT)
            .count(3, 2 / 3.0, 1.0, Ev.SWITCH_HIT).extra(Ev.ARROW_HIT, 1),
          withArmor(kit().put("0", "bow").put("1", "iron_sword").put("9", "arrow", 64)),
          Setup.of(Setup.Mode.RUSH, 1, BOT_SWORD).immortal(true),
          Setup.of(Setup.Mode.RUSH, 3, BOT_SWORD),
          kit().put("0", "bow").put("1", "iron_sword").put("9", "arrow", 64).armor("iron").build(),
          Setup.of(Setup.Mode.ATTACK_ONLY, 1, NONE).immortal(true),
          DemoAct.SHOOT, DemoAct.SWITCH_MELEE, DemoAct.IDLE));

        // B5: defending against a bow bot with the shield.
        add(lesson(Path.BOW, 5, "vs_bow",
          "minecraft:arrow", Variant.FLAT,
          Rule.practice(4, Ev.ARROW_BLOCKED)
            .inverse(Ev.ARROW_TAKEN, Ev.BOT_SHOT, 0.5, 0.75),
          withArmor(kit().put("0", "iron_sword").put("offhand", "shield")),
          Setup.of(Setup.Mode.RANGED, 2, BOT_BOW, Ability.BOW).immortal(true),
          Setup.of(Setup.Mode.RANGED, 4, BOT_BOW, Ability.BOW),
          kit().put("0", "iron_sword").put("offhand", "shield").armor("iron").build(),
          Setup.of(Setup.Mode.RANGED, 1, BOT_BOW, Ability.BOW).immortal(true),
          DemoAct.SHIELD_UP, DemoAct.ZIGZAG, DemoAct.MELEE_FULL));

        // ===== Trident =====
        // T1: trident throws.
        add(lesson(Path.TRIDENT, 1, "throw",
          "minecraft:trident", Variant.FLAT,
          Rule.practice(3, Ev.TRIDENT_HIT)
            .ratio(Ev.TRIDENT_HIT, Ev.TRIDENT_THROW, 0.5, 0.75).extra(Ev.TRIDENT_HIT, 2),
          withArmor(kit().put("0", "trident").put("1", "trident")
            .put("2", "trident").put("3", "trident")),
          dummy(), Setup.of(Setup.Mode.FIGHT, 2, BOT_TRIDENT, Ability.TRIDENT),
          kit().ench("0", "trident", "loyalty=3").armor("iron").build(),
          dummy(), DemoAct.WAIT, DemoAct.THROW, DemoAct.IDLE));

        // T2: loyalty returns.
        add(lesson(Path.TRIDENT, 2, "loyalty",
          "minecraft:heart_of_the_sea", Variant.FLAT,
          Rule.practice(3, Ev.LOYALTY_RETURN)
            .ratio(Ev.TRIDENT_HIT, Ev.TRIDENT_THROW, 0.5, 0.75).extra(Ev.LOYALTY_RETURN, 2),
          withArmor(kit().ench("0", "trident", "loyalty=3")),
          dummy(), Setup.of(Setup.Mode.FIGHT, 3, BOT_TRIDENT, Ability.TRIDENT),
          kit().ench("0", "trident", "loyalty=3").armor("iron").build(),
          dummy(), DemoAct.THROW, DemoAct.RECALL, DemoAct.IDLE));

        // T3: riptide launches in the pool.
        add(lesson(Path.TRIDENT, 3, "riptide",
          "minecraft:nautilus_shell", Variant.POOL,
          Rule.practice(3, Ev.RIPTIDE)
            .ratio(Ev.RIPTIDE_HIT, Ev.RIPTIDE, 0.3, 0.6).extra(Ev.RIPTIDE_HIT, 1),
          withArmor(kit().ench("0", "trident", "riptide=3")
            .ench("1", "trident", "loyalty=3")),
          dummy(), Setup.of(Setup.Mode.FIGHT, 2, BOT_TRIDENT, Ability.TRIDENT),
          kit().ench("0", "trident", "riptide=3").armor("iron").build(),
          dummy(), DemoAct.WAIT, DemoAct.RIPTIDE_LAUNCH, DemoAct.IDLE));

        // T4 exam: throws and riptide hits on a moving target, then a trident bot.
        add(lesson(Path.TRIDENT, 4, "trident_exam",
          "minecraft:prismarine_shard", Variant.POOL,
          Rule.practice(4, Ev.TRIDENT_HIT, Ev.RIPTIDE_HIT)
            .ratio(new Ev[] {Ev.TRIDENT_HIT, Ev.RIPTIDE_HIT},
                   new Ev[] {Ev.TRIDENT_THROW, Ev.RIPTIDE}, 0.4, 0.6),
          withArmor(kit().ench("0", "trident", "loyalty=3")
            .ench("1", "trident", "riptide=3").put("2", "iron_sword")),
          Setup.of(Setup.Mode.MOVING, 2, NONE),
          Setup.of(Setup.Mode.FIGHT, 4, BOT_TRIDENT, Ability.TRIDENT),
          kit().ench("0", "trident", "loyalty=3")
            .ench("1", "trident", "riptide=3").armor("iron").build(),
          Setup.of(Setup.Mode.MOVING, 1, NONE),
          DemoAct.THROW, DemoAct.RIPTIDE_LAUNCH, DemoAct.MELEE_FULL));

        // ===== Crystal =====
        // X1: place crystals and detonate them.
        add(lesson(Path.CRYSTAL, 1, "place_detonate",
          "minecraft:end_crystal", Variant.OBSIDIAN,
          Rule.practice(3, Ev.CRYSTAL_HIT)
            .ratio(Ev.CRYSTAL_HIT, Ev.CRYSTAL_PLACED, 0.5, 0.75).extra(Ev.CRYSTAL_HIT, 1),
          kit().put("0", "diamond_sword").put("1", "end_crystal", 16).put("2", "obsidian", 8)
            .put("offhand", "totem_of_undying").armor("diamond", BLAST, 0.0f).build(),
          Setup.of(Setup.Mode.DUMMY, 1, kit().armor("diamond").build()),
          Setup.of(Setup.Mode.FIGHT, 2, BOT_CRYSTAL, Ability.CRYSTAL),
          kit().put("0", "diamond_sword").put("1", "end_crystal", 16).put("2", "obsidian", 8)
            .put("offhand", "totem_of_undying").armor("diamond", BLAST, 0.0f).build(),
          Setup.of(Setup.Mode.DUMMY, 1, kit().armor("diamond").build()),
          DemoAct.PLACE_CRYSTAL, DemoAct.DETONATE, DemoAct.BACK_OFF));

        // X2: detonating crystals without taking self-damage.
        add(lesson(Path.CRYSTAL, 2, "self_damage",
          "minecraft:obsidian", Variant.OBSIDIAN,
          Rule.practice(3, Ev.SAFE_CRYSTAL)
            .ratio(Ev.SAFE_CRYSTAL, Ev.CRYSTAL_HIT, 0.6, 0.85).extra(Ev.CRYSTAL_HIT, 1),
          kit().put("0", "diamond_sword").put("1", "end_crystal", 16).put("2", "obsidian", 8)
            .put("offhand", "totem_of_undying").armor("diamond", BLAST, 0.0f).build(),
          Setup.of(Setup.Mode.DUMMY, 1, kit().armor("diamond").build()),
          Setup.of(Setup.Mode.FIGHT, 2, BOT_CRYSTAL, Ability.CRYSTAL),
          kit().put("0", "diamond_sword").put("1", "end_crystal", 16).put("2", "obsidian", 8)
            .put("offhand", "totem_of_undying").armor("diamond", BLAST, 0.0f).build(),
          Setup.of(Setup.Mode.DUMMY, 1, kit().armor("diamond").build()),
          DemoAct.BACK_OFF, DemoAct.DETONATE, DemoAct.BACK_OFF));

        // X3: respawn anchor hits.
        add(lesson(Path.CRYSTAL, 3, "anchor",
          "minecraft:respawn_anchor", Variant.OBSIDIAN,
          Rule.practice(2, Ev.ANCHOR_HIT)
            .count(2, 1.0, 1.0, Ev.ANCHOR_HIT),
          kit().put("0", "diamond_sword").put("1", "respawn_anchor", 4)
            .put("2", "glowstone", 16).put("3", "end_crystal", 8)
            .put("offhand", "totem_of_undying").armor("diamond", BLAST, 0.0f).build(),
          Setup.of(Setup.Mode.DUMMY, 1, kit().armor("diamond").build()),
          Setup.of(Setup.Mode.FIGHT, 3, BOT_CRYSTAL, Ability.CRYSTAL),
          kit().put("0", "diamond_sword").put("1", "respawn_anchor", 8)
            .put("2", "glowstone", 32).armor("diamond", BLAST, 0.0f).build(),
          Setup.of(Setup.Mode.DUMMY, 1, kit().armor("diamond").build()),
          DemoAct.WAIT, DemoAct.ANCHOR, DemoAct.BACK_OFF));

        // X4: refilling the offhand totem after a pop.
        Kit totemKit = kit().put("0", "diamond_sword").put("1", "totem_of_undying")
          .put("2", "totem_of_undying").put("3", "totem_of_undying")
          .put("offhand", "totem_of_undying").armor("diamond", BLAST, 0.0f).build();
        // X4 calls the constructor directly instead of lesson() because its last argument is 6,
        // where lesson() always passes 0. The other arguments match what lesson() would build. The
        // same totemKit instance is passed as both learner kits and as the coach kit. The practice
        // bot is an immortal FIGHT setup, and the exam bot is the same setup without immortality.
        add(new PathLesson(LessonId.of(Path.CRYSTAL, 4), "totem_swap",
          "minecraft:totem_of_undying", Variant.OBSIDIAN,
          Rule.practice(2, Ev.TOTEM_REFILL)
            .ratio(Ev.TOTEM_REFILL, Ev.TOTEM_POP, 0.5, 1.0).empty(1.0),
          totemKit, totemKit,
          Setup.of(Setup.Mode.FIGHT, 3, BOT_CRYSTAL, Ability.CRYSTAL).immortal(true),
          Setup.of(Setup.Mode.FIGHT, 3, BOT_CRYSTAL, Ability.CRYSTAL),
          totemKit, dummy(),
          DemoAct.WAIT, DemoAct.TOTEM_SWAP, DemoAct.IDLE, 6));

        // X5 exam: crystals against a moving target, then a crystal and totem bot.
        add(lesson(Path.CRYSTAL, 5, "crystal_exam",
          "minecraft:dragon_breath", Variant.OBSIDIAN,
          Rule.practice(3, Ev.CRYSTAL_HIT)
            .ratio(Ev.CRYSTAL_HIT, Ev.CRYSTAL_PLACED, 0.4, 0.6).extra(Ev.CRYSTAL_HIT, 1),
          kit().put("0", "diamond_sword").put("1", "end_crystal", 32).put("2", "obsidian", 16)
            .put("3", "totem_of_undying").put("offhand", "totem_of_undying")
            .armor("diamond", BLAST, 0.0f).build(),
          Setup.of(Setup.Mode.MOVING, 2, kit().armor("diamond").build()),
          Setup.of(Setup.Mode.FIGHT, 4, kit().put("0", "diamond_sword").put("1", "end_crystal", 64)
              .put("offhand", "totem_of_undying").armor("diamond", "blast_protection=2", 0.0f).build(),
              Ability.CRYSTAL, Ability.TOTEM),
          kit().put("0", "diamond_sword").put("1", "end_crystal", 16).put("2", "obsidian", 8)
            .put("offhand", "totem_of_undying").armor("diamond", BLAST, 0.0f).build(),
          Setup.of(Setup.Mode.DUMMY, 1, kit().armor("diamond").build()),
          DemoAct.PLACE_CRYSTAL, DemoAct.DETONATE, DemoAct.TOTEM_SWAP));

        // ===== Advanced =====
        // A1: breaking combos with snowballs and the rod.
        add(lesson(Path.ADVANCED, 1, "combo_breaker",
          "minecraft:fishing_rod", Variant.FLAT,
          Rule.practice(3, Ev.INTERRUPT).count(3, 2 / 3.0, 1.0, Ev.INTERRUPT),
          withArmor(kit().put("0", "iron_sword").put("1", "fishing_rod").put("2", "snowball", 16)),
          Setup.of(Setup.Mode.ATTACK_ONLY, 2, BOT_SWORD).immortal(true),
          Setup.of(Setup.Mode.FIGHT, 4, BOT_SWORD),
          kit().put("0", "iron_sword").put("1", "snowball", 16).armor("iron").build(),
          Setup.of(Setup.Mode.ATTACK_ONLY, 1, NONE).immortal(true),
          DemoAct.WAIT, DemoAct.SNOWBALL, DemoAct.MELEE_FULL));

        // A2: ender pearls.
        add(lesson(Path.ADVANCED, 2, "pearl",
          "minecraft:ender_pearl", Variant.FLAT,
          Rule.practice(3, Ev.PEARL_USED).count(1, 1.0, 1.0, Ev.PEARL_USED),
          withArmor(kit().put("0", "iron_sword").put("1", "ender_pearl", 8)),
          Setup.of(Setup.Mode.ATTACK_ONLY, 2, BOT_SWORD).immortal(true),
          Setup.of(Setup.Mode.FIGHT, 4, kit().put("0", "iron_sword").put("1", "ender_pearl", 4)
            .armor("iron").build(), Ability.PEARL),
          kit().put("0", "iron_sword").put("1", "ender_pearl", 8).armor("iron").build(),
          dummy(), DemoAct.BACK_OFF, DemoAct.THROW_PEARL, DemoAct.MELEE_FULL));

        // A3: water clutches and cobweb traps.
        add(lesson(Path.ADVANCED, 3, "water_web",
          "minecraft:cobweb", Variant.TOWER,
          Rule.practice(3, Ev.CLUTCH, Ev.WEB_TRAP)
            .count(2, 0.5, 1.0, Ev.CLUTCH, Ev.WEB_TRAP).extra(Ev.WEB_TRAP, 1),
          withArmor(kit().put("0", "iron_sword").put("1", "water_bucket")
            .put("2", "cobweb", 8)),
          Setup.of(Setup.Mode.ATTACK_ONLY, 1, BOT_SWORD).immortal(true),
          Setup.of(Setup.Mode.RUSH, 3, BOT_SWORD),
          kit().put("0", "iron_sword").put("1", "water_bucket").put("2", "cobweb", 8)
            .armor("iron").build(), dummy(),
          DemoAct.CLIMB, DemoAct.WATER_CLUTCH, DemoAct.WEB));

        // A4: popping the bot's totems.
        add(lesson(Path.ADVANCED, 4, "totem_fight",
          "minecraft:totem_of_undying", Variant.FLAT,
          Rule.practice(2, Ev.BOT_TOTEM_POP).count(2, 1.0, 1.0, Ev.BOT_TOTEM_POP),
          kit().put("0", "diamond_sword").put("1", "diamond_axe")
            .put("2", "golden_apple", 2).put("3", "totem_of_undying")
            .put("offhand", "totem_of_undying").armor("diamond").build(),
          Setup.of(Setup.Mode.DUMMY, 1,
            kit().put("offhand", "totem_of_undying").put("8", "totem_of_undying", 20)
              .armor("iron").build(), Ability.TOTEM).immortal(false),
          Setup.of(Setup.Mode.FIGHT, 5, kit().put("0", "diamond_sword")
            .put("offhand", "totem_of_undying").put("8", "totem_of_undying", 1)
            .armor("diamond").build(), Ability.TOTEM, Ability.EAT),
          kit().put("0", "diamond_sword").put("offhand", "totem_of_undying")
            .armor("diamond").build(),
          Setup.of(Setup.Mode.DUMMY, 1,
            kit().put("offhand", "totem_of_undying").put("8", "totem_of_undying", 20)
              .build(), Ability.TOTEM).immortal(false),
          DemoAct.MELEE_FULL, DemoAct.MELEE_CRIT, DemoAct.TOTEM_SWAP));

        // A5: breaking worn armor.
        add(lesson(Path.ADVANCED, 5, "armor_break",
          "minecraft:diamond_chestplate", Variant.FLAT,
          Rule.practice(2, Ev.ARMOR_BROKEN)
            .count(2, 0.5, 1.0, Ev.ARMOR_BROKEN).extra(Ev.ARMOR_BROKEN, 1),
          withArmor(kit().put("0", "diamond_axe").put("1", "diamond_sword")),
          Setup.of(Setup.Mode.DUMMY, 1, kit().armor("diamond", null, 0.97f).build()),
          Setup.of(Setup.Mode.FIGHT, 4, kit().put("0", "iron_sword")
            .armor("diamond", null, 0.93f).build()),
          kit().put("0", "diamond_axe").armor("iron").build(),
          Setup.of(Setup.Mode.DUMMY, 1, kit().armor("diamond", null, 0.97f).build()),
          DemoAct.WAIT, DemoAct.MELEE_FULL, DemoAct.IDLE));

        // A6 exam: the full kit against a bot with shield, axe, bow, pearls and food.
        add(lesson(Path.ADVANCED, 6, "final_exam",
          "minecraft:nether_star", Variant.FLAT,
          Rule.practice(5, Ev.FULL_HIT).ratio(Ev.FULL_HIT, Ev.HIT, 0.5, 0.75).extra(Ev.HIT, 1),
          kit().put("0", "netherite_sword").put("1", "netherite_axe").put("2", "bow")
            .put("3", "ender_pearl", 4).put("4", "golden_apple", 3)
            .potion("5", "splash_potion", "strong_healing", 2)
            .potion("6", "potion", "strength", 1).put("8", "cooked_beef", 8)
            .put("9", "arrow", 32).put("10", "totem_of_undying")
            .put("offhand", "shield").armor("netherite").build(),
          dummy(),
          Setup.of(Setup.Mode.FIGHT, 10, kit().put("0", "netherite_sword").put("1", "netherite_axe")
            .put("2", "bow").put("3", "ender_pearl", 4).put("9", "arrow", 64)
            .put("offhand", "shield").armor("netherite").build(),
            Ability.SHIELD, Ability.AXE, Ability.BOW, Ability.PEARL, Ability.EAT),
          kit().put("0", "netherite_sword").put("2", "bow").put("3", "ender_pearl", 4)
            .put("9", "arrow", 64).armor("netherite").build(),
          dummy(), DemoAct.MELEE_CRIT, DemoAct.SHOOT, DemoAct.THROW_PEARL));
    }

    /**
     * Short alias for Kit.of(), so the long builder chains in the static block stay readable. Each
     * constant or lesson calls it and finishes its own chain with build() or withArmor().
     */
    private static Kit.Builder kit() {
        return Kit.of();
    }

    private static Kit withArmor(Kit.Builder builder) {
        // Adds iron armor and finishes the builder. Most learner kits go through here. The crystal
        // lessons, the totem lessons and the final exam build their own kits with diamond or
        // netherite armor instead.
        return builder.armor("iron").build();
    }

    /** A plain dummy stand with no kit. */
    private static Setup dummy() {
        // Default target for lessons that have no special practice or demo target: a DUMMY setup
        // with the empty kit and 1 as its numeric argument.
        return Setup.of(Setup.Mode.DUMMY, 1, NONE);
    }

    /** Builds a lesson that uses the same kit for practice and exam. */
    private static PathLesson lesson(Path path, int n, String name, String icon, Variant variant,
                                     Rule rule, Kit kit, Setup practiceBot, Setup examBot,
                                     Kit coachKit, Setup demoTarget,
                                     DemoAct prep, DemoAct key, DemoAct after) {
        // Passes the same kit for both learner-kit parameters and 0 as the final argument. Any
        // lesson that needs a different final value has to call the constructor itself, as X4
        // does.
        return new PathLesson(LessonId.of(path, n), name, icon, variant, rule,
          kit, kit, practiceBot, examBot, coachKit, demoTarget, prep, key, after, 0);
    }

    /** Registers a lesson; lessons must be added in order 1, 2, 3... within their path. */
    private static void add(PathLesson lesson) {
        // Creates a path's list the first time a lesson of that path is registered, so the map
        // only ever holds paths that have at least one lesson.
        List<PathLesson> list = BY_PATH.computeIfAbsent(lesson.id().path(), path -> new ArrayList<>());
        // Enforces 1-based numbering with no gaps or repeats. An empty list accepts only n = 1.
        // After AXE 1 to 3 are in, the list size is 3, so the next AXE lesson must be n = 4.
        // Registering AXE 2 twice fails, because the second call sees size 2 and 2 + 1 is not 2.
        if (list.size() + 1 != lesson.id().n()) {
            // Thrown inside the static initializer, so a misordered entry makes class
            // initialization fail with ExceptionInInitializerError before any query can run.
            throw new IllegalStateException("lesson order " + lesson.id());
        }
        // The list index equals n - 1, which get() relies on when it looks up a lesson by id.
        list.add(lesson);
    }

    /**
     * Only static members exist, so the class is never instantiated.
     */
    private PathCatalog() {}

    /** Non-sword paths available with these features, in enum order. */
    public static List<Path> paths(Features features) {
        // Returns a new list on every call, so callers may change it without touching the catalog.
        List<Path> out = new ArrayList<>();
        // Walks Path.values(), so the result follows the enum's declaration order and not the
        // order of the registration calls.
        for (Path path : Path.values()) {
            // SWORD is skipped even when it is available, because its lessons are not kept in
            // BY_PATH. Availability is decided entirely by Path.available.
            if (path != Path.SWORD && path.available(features)) {
                out.add(path);
            }
        }
        return out;
    }

    /** Lessons of an available non-sword path in order; empty for sword or unavailable paths. */
    public static List<PathLesson> lessons(Path path, Features features) {
        // Returns the same empty answer for sword and for paths that Features switches off, so
        // callers cannot tell the two cases apart from this result.
        if (path == Path.SWORD || !path.available(features)) {
            return List.of();
        }
        // getOrDefault covers an available path that has no registered lessons. The unmodifiable
        // wrapper keeps callers from adding to or removing from the stored list. Because add()
        // only runs during class initialization, the contents are fixed by then.
        return Collections.unmodifiableList(BY_PATH.getOrDefault(path, List.of()));
    }

    /** Every available non-sword lesson, path by path. */
    public static List<PathLesson> all(Features features) {
        // Joins the lesson lists of all available non-sword paths. For example, if only AXE and
        // MACE were available, the result would hold 8 lessons: axe 1 to 4 followed by mace 1 to
        // 4.
        List<PathLesson> out = new ArrayList<>();
        // Reusing paths() gives the same enum order and the same sword exclusion as the per-path
        // view.
        for (Path path : paths(features)) {
            // Copies each unmodifiable view into the mutable result list, so the returned list
            // belongs to the caller.
            out.addAll(lessons(path, features));
        }
        return out;
    }

    /** A non-sword lesson by id, or null for null or sword ids and numbers past the path's end. */
    public static PathLesson get(LessonId id, Features features) {
        // Checks for null before calling isSword(), so a null id returns null instead of throwing.
        if (id == null || id.isSword()) {
            return null;
        }
        // Going through lessons() applies feature availability, so the id of a switched-off path
        // gets an empty list and therefore null.
        List<PathLesson> list = lessons(id.path(), features);
        // Ids are 1-based and list indexes 0-based. MACE 3 maps to list.get(2), the "breach"
        // lesson, while AXE 5 exceeds the axe size of 4 and yields null.
        return id.n() <= list.size() ? list.get(id.n() - 1) : null;
    }

    /** The path's lesson count; the stored list size, or 12 for the sword path. */
    public static int size(Path path, Features features) {
        // Sword reports SWORD_COUNT whatever the features are. Other paths report their visible
        // list size: CRYSTAL gives 5 and ADVANCED 6 when available, and 0 when Features hides
        // them.
        return path == Path.SWORD ? SWORD_COUNT : lessons(path, features).size();
    }

    /** A path opens once its basics (sword lesson 3) are passed; sword itself is always open. */
    public static boolean pathUnlocked(Path path, PathBook book) {
        // Compares by the string form of BASICS through PathBook.passed. Feature availability is
        // not checked here, so a path counts as unlocked even when lessons() would hide it.
        return path == Path.SWORD || book.passed(BASICS.toString());
    }

    /** A lesson is reachable when its path opened and its predecessor is passed. */
    public static boolean unlocked(LessonId id, PathBook book) {
        // The path gate comes first, so even lesson 1 of a non-sword path stays closed until
        // BASICS is passed.
        if (!pathUnlocked(id.path(), book)) {
            // A closed path stops the check here, and the predecessor lesson is never looked at.
            return false;
        }
        // Lesson 1 needs nothing beyond the path gate. Any later lesson needs the previous number
        // in the same path, rebuilt with LessonId.of and matched by string. SPEAR 3, for instance,
        // needs BASICS and SPEAR 2 to be passed.
        return id.n() <= 1 || book.passed(LessonId.of(id.path(), id.n() - 1).toString());
    }

    /** The lesson after {@code id} in its path, or null at the path's end. */
    public static LessonId next(LessonId id, Features features) {
        // The bound comes from size(), so sword ids step up to 12 and other paths up to their
        // visible length. SWORD 11 gives SWORD 12, while SWORD 12 and AXE 4 give null. On a path
        // hidden by Features the size is 0, so every id of that path returns null.
        return id.n() < size(id.path(), features) ? LessonId.of(id.path(), id.n() + 1) : null;
    }
}
