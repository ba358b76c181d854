package de.jalreto.pvptrainer.entity;

import de.jalreto.pvptrainer.PvpTrainer;
import de.jalreto.pvptrainer.logic.AttackMath;
import de.jalreto.pvptrainer.logic.BotBrain;
import de.jalreto.pvptrainer.logic.BotProfile;
import de.jalreto.pvptrainer.paths.Ability;
import de.jalreto.pvptrainer.paths.AbilityBrain;
import de.jalreto.pvptrainer.paths.Ballistics;
import de.jalreto.pvptrainer.paths.Kit;
import de.jalreto.pvptrainer.paths.Setup;
import de.jalreto.pvptrainer.session.KitItems;

import java.util.ArrayDeque;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1335;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1667;
import net.minecraft.class_1671;
import net.minecraft.class_1676;
import net.minecraft.class_1680;
import net.minecraft.class_1681;
import net.minecraft.class_1684;
import net.minecraft.class_1685;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3489;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8103;
import net.minecraft.class_9362;

/**
 * The trainer bot: a mob driven by a {@link BotBrain} (and optionally an {@link AbilityBrain}) that
 * fights with player-like melee, shield blocking, eating and ranged techniques.
 */
public class BotEntity extends class_1314 {

    public static final int SHIELD_LOCK_TICKS = 100;
    /**
     * Command tag put on every crystal the bot places.
     */
    public static final String BOT_CRYSTAL_TAG = "pvptrainer_bot_crystal";

    /** Hooks for observers of the bot's combat. */
    public interface Listener {
        /** A melee swing resolved. {@code reached} = target was in reach and aimed at,
         *  {@code landed} = the hit did damage, {@code blocked} = the defender blocked it,
         *  {@code damage} = health (incl. absorption) the target lost. */
        default void onBotAttack(BotEntity bot, class_1309 target, boolean reached, boolean landed, boolean blocked,
                float damage) {}
        /** The bot's shield was disabled by an attacker. */
        default void onShieldBroken(BotEntity bot, class_1309 attacker) {}
        /** A technique fired ("mace_smash", "shield_block", "bow_shot", "crystal_detonate", …). */
        default void onAbility(BotEntity bot, String key) { }
        /** The bot's offhand totem popped while it stayed alive. */
        default void onBotTotemPop(BotEntity bot) { }
        /** Result of a mace smash attempt. */
        default void onSmashResult(BotEntity bot, boolean hit) { }
        /** A snowball or egg struck the bot and interrupted it. */
        default void onInterrupted(BotEntity bot, class_1297 projectile, class_1297 thrower) { }
    }

    /**
     * Null-object listener: setListener maps null to it, so listener calls never need a null
     * check.
     */
    private static final Listener NO_LISTENER = new Listener() {};

    private BotBrain brain;
    private class_1309 target;
    private Listener listener = NO_LISTENER;

    /**
     * Counts up every server tick and is set to 0 on every swing, melee weapon change or meal. It
     * starts at 100 so a fresh bot is not treated as having just attacked.
     */
    private int ticksSinceAttack = 100;
    /** Ticks left until the queued swing resolves; -1 = no swing queued. */
    private int windup = -1;
    /** Delay between the attack intent and the hit. */
    private int windupTicks = 2;
    /** Ticks left in which the shield cannot be raised after it was disabled. */
    private int shieldLockTicks;
    private boolean immortal;
    private boolean hasShield;
    private class_1799 sword = class_1799.field_8037;
    private class_1799 axe = class_1799.field_8037;
    private boolean holdingAxe;

    private int food;
    private int healPotions;
    private int potionCooldown;
    private boolean eating;
    private float fwd;
    private float strafe;
    /** Verbose attack logging; off by default. */
    private boolean logHits;
    private class_243 home;
    private int idleTicks;

    /** Limited turn speed in degrees per tick (the bot tracks instead of snapping). Level-tunable. */
    private float turnSpeed = 30f;
    /** Scripted bots are driven from outside; the AI only resolves their queued swing. */
    private boolean scripted;
    /** Inactive bots stand still without giving up their combat target. */
    private boolean active = true;
    /** Team id; a bot's sweep never hits bots of the same team. */
    private int team;
    /** Recent target positions; aiming uses the oldest one, i.e. lags by {@code reactionTicks}. */
    private final ArrayDeque<class_243> targetHistory = new ArrayDeque<>();
    private final Random random = new Random();

    /** Controller for special techniques (null = melee/shield only). */
    private AbilityBrain skills;
    /** True in RANGED mode: the bot prefers its ranged weapon at distance. */
    private boolean rangedMode;
    private class_1799 ranged = class_1799.field_8037;     // bow / crossbow / trident
    private class_1799 fireworks = class_1799.field_8037;  // rocket used for crossbow shots
    private int windCharges;
    private int pearls;
    private int crystals;
    private int totems;
    private class_1685 thrownTrident;
    private int tridentCooldown;
    /** The bot's own placed crystal, while it is alive. */
    private class_1511 myCrystal;
    /** Whether the offhand held a totem last tick; used to detect a pop. */
    private boolean hadOffhandTotem;
    private boolean holdingRanged;
    private int stunTicks;
    private class_243 lastTargetPos;
    /** Smoothed per-tick target velocity for projectile lead. */
    private class_243 targetVel = class_243.field_1353;

    public BotEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
        // custom move control: applies the bot's forward/strafe input directly
        this.field_6207 = new BotMoveControl(this);
        this.method_5971();
        this.field_6194 = 0;
    }

    /**
     * Attack speed 4.0 and base damage 1.0 are read by performAttack. The 0.1 is the movement
     * speed BotMoveControl applies every tick.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 20.0D)
                .method_26868(class_5134.field_23719, 0.1D)
                .method_26868(class_5134.field_23721, 1.0D)
                .method_26868(class_5134.field_23723, 4.0D)
                .method_26868(class_5134.field_23717, 48.0D);
    }

    private static final class_2940<Boolean> SLIM =
            class_2945.method_12791(BotEntity.class, class_2943.field_13323);

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(SLIM, false);
    }

    /** Slim-arm skin variant. */
    public boolean isSlim() { return this.field_6011.method_12789(SLIM); }
    public void setSlim(boolean slim) { this.field_6011.method_12778(SLIM, slim); }

    /** (Re)configures the AI — brain, turn speed, windup. */
    public void setupAi(BotProfile profile, BotBrain.Mode mode) {
        // A null profile leaves the bot without a brain.
        this.brain = profile == null ? null : new BotBrain(profile, mode, new Random());
        if (profile != null) {
            // higher level = faster turning
            this.turnSpeed = 18f + profile.level() * 4f;
            // higher level = quicker windup
            this.windupTicks = profile.level() >= 8 ? 1 : 2;
        }
    }

    public BotBrain brain() { return brain; }

    public AbilityBrain skills() { return skills; }

    /** Applies a path setup: kit-derived capabilities (shield/axe/food), mode, and the skill controller. */
    public void setupPath(Setup s) {
        BotProfile base = BotProfile.forLevel(s.level());
        Kit kit = s.kit();
        boolean shield = kit.has("minecraft:shield");
        boolean spear = kit.items().stream().anyMatch(i -> i.slot().equals("0") && i.id().endsWith("_spear"));
        // A shield plus the SHIELD ability gives a block rate of at least 0.6. Without both, the
        // bot never blocks.
        float shieldRate = shield && s.has(Ability.SHIELD)
                ? Math.max(0.6f, base.shieldRate()) : 0f;
        // low-level fighters with a shield block almost always
        if (s.mode() == Setup.Mode.FIGHT && shield
                && s.has(Ability.SHIELD) && s.level() <= 5) {
            shieldRate = 0.9f;
        }
        boolean axe = s.has(Ability.AXE)
                || kit.items().stream().anyMatch(i -> i.slot().equals("1") && i.id().endsWith("_axe"));
        // A spear in slot "0" forces minimum charge 0.95 and reach 4.0. RUSH turns strafing off.
        BotProfile prof = new BotProfile(
                base.level(), base.reactionTicks(), base.aimErrorDeg(),
                spear ? 0.95f : base.minCharge(),
                base.critRate(), base.wtapRate(),
                s.mode() == Setup.Mode.RUSH ? 0f : base.strafeRate(),
                shieldRate, axe,
                s.has(Ability.EAT) ? 8.0f : 0f,
                spear ? 4.0 : base.reach());
        // RANGED shares FIGHT's brain mode. The ranged preference comes from rangedMode.
        BotBrain.Mode mode = switch (s.mode()) {
            case DUMMY -> BotBrain.Mode.DUMMY;
            case SHIELD_WALL -> BotBrain.Mode.SHIELD_WALL;
            case MOVING -> BotBrain.Mode.MOVING_TARGET;
            case ATTACK_ONLY, RUSH -> BotBrain.Mode.ATTACK_ONLY;
            case FIGHT, RANGED -> BotBrain.Mode.FIGHT;
        };
        setupAi(prof, mode);
        // abilities other than shield/axe/eat/spear are handled by the skill controller
        Set<Ability> special = EnumSet.noneOf(Ability.class);
        for (Ability a : s.abilities())
            if (a != Ability.SHIELD && a != Ability.AXE
                    && a != Ability.EAT && a != Ability.SPEAR)
                special.add(a);
        // With no special abilities there is no controller, and the bot uses melee and shield
        // only.
        this.skills = special.isEmpty() ? null
                : new AbilityBrain(special, s.level(), new Random());
        // This must run before equipKit below, because equipKit reads rangedMode to decide whether
        // the bot starts with its ranged weapon in hand.
        this.rangedMode = s.mode() == Setup.Mode.RANGED;
        // The kit is equipped only when the bot is in a server world.
        if (this.method_73183() instanceof class_3218 w) equipKit(w, kit);
        // a totem dummy only uses the totem ability
        if (s.mode() == Setup.Mode.DUMMY
                && s.has(Ability.TOTEM))
            this.skills = new AbilityBrain(
                    EnumSet.of(Ability.TOTEM),
                    s.level(), new Random());
    }

    private static boolean isRangedItem(class_1799 st) {
        return st.method_31574(class_1802.field_8102)
                || st.method_31574(class_1802.field_8399)
                || st.method_31574(class_1802.field_8547);
    }

    /** Equips the materialized kit: {@code "0"} = weapon (melee/ranged), {@code "1"} = second
     *  melee, {@code "offhand"} = shield or other offhand item, armor slots; carried consumables go
     *  into the capability counters. */
    public void equipKit(class_3218 w, Kit kit) {
        class_1799 main = class_1799.field_8037, alt = class_1799.field_8037, off = class_1799.field_8037;
        class_1799[] armor = {class_1799.field_8037, class_1799.field_8037, class_1799.field_8037,
                class_1799.field_8037};
        // The counters reset so that equipping again replaces the kit instead of adding to it.
        this.totems = 0;
        this.crystals = 0;
        this.pearls = 0;
        this.windCharges = 0;
        this.fireworks = class_1799.field_8037;
        for (Kit.Item k : kit.items()) {
            class_1799 st = KitItems.stack(w, k);
            switch (k.slot()) {
                case "0" -> main = st;
                case "1" -> alt = st;
                case "offhand" -> off = st;
                case "head" -> armor[0] = st;
                case "chest" -> armor[1] = st;
                case "legs" -> armor[2] = st;
                case "feet" -> armor[3] = st;
                default -> { }
            }
            // capability tallies
            if (st.method_31574(class_1802.field_49098)) windCharges += k.count();
            else if (st.method_31574(class_1802.field_8634)) pearls += k.count();
            else if (st.method_31574(class_1802.field_8301)) crystals += k.count();
            else if (st.method_31574(class_1802.field_8288)
                    && !k.slot().equals("offhand")) totems += k.count();
            // The last rocket stack in the kit wins, whatever slot it is in.
            if (st.method_31574(class_1802.field_8639)) fireworks = st.method_7972();
        }
        // a capability item cannot also be the melee weapon
        if (alt.method_31574(class_1802.field_49098)
                || alt.method_31574(class_1802.field_8634)
                || alt.method_31574(class_1802.field_8301)
                || alt.method_31574(class_1802.field_8288)) alt = class_1799.field_8037;
        // ranged weapon in slot "0": the second slot becomes the melee backup
        class_1799 melee = main, second = alt;
        ranged = class_1799.field_8037;
        // A ranged weapon in slot "0" makes the slot-"1" item the melee weapon, and the bot then
        // has no axe backup.
        if (isRangedItem(main)) {
            ranged = main.method_7972();
            melee = alt;
            second = class_1799.field_8037;
        } else {
            // Otherwise the first ranged item in any slot other than "0" and the offhand becomes
            // the ranged weapon.
            for (Kit.Item k : kit.items()) {
                if (k.slot().equals("0") || k.slot().equals("offhand")) continue;
                class_1799 st = KitItems.stack(w, k);
                if (isRangedItem(st)) { ranged = st.method_7972(); break; }
            }
        }
        boolean shield = off.method_31574(class_1802.field_8255);
        // The second weapon is kept as an axe only if it has the same item tag performAttack uses
        // to report "axe_hit".
        equip(melee, second.method_31573(class_3489.field_42612) ? second : class_1799.field_8037, shield, armor);
        // This must come after equip(), which writes the offhand slot (a shield or empty). A
        // non-shield offhand item is then placed over that empty slot. Rockets are kept out of the
        // hand and only used as crossbow ammo.
        if (!shield && (!off.method_7960()) && !off.method_31574(class_1802.field_8639))
            this.method_5673(class_1304.field_6171, off.method_7972());
        // Seeds pop detection from the new offhand. Otherwise a kit without a totem, replacing one
        // that had one, would be reported as a totem pop on the next tick.
        this.hadOffhandTotem = this.method_6079().method_31574(class_1802.field_8288);
        this.holdingRanged = false;
        // hold the ranged weapon when there is no melee weapon or in ranged mode
        if (!ranged.method_7960() && (melee.method_7960() || rangedMode)) selectRanged();
    }

    /** Whether a totem is held in either hand. */
    public boolean holdsTotem() {
        return method_6079().method_31574(class_1802.field_8288)
                || method_6047().method_31574(class_1802.field_8288);
    }

    public int totemsLeft() { return totems; }

    public void setTotems(int n) { this.totems = n; }

    public void selectRanged() {
        // Unlike selectSword and selectAxe, this does not restart the attack cooldown.
        if (ranged.method_7960() || holdingRanged) return;
        this.method_5673(class_1304.field_6173, ranged.method_7972());
        holdingRanged = true;
        holdingAxe = false;
    }

    /** Stuns the bot for a few ticks (no melee, backs off); a queued swing is cancelled. */
    public void stun(int ticks) {
        // The longer stun wins, so a short stun never cuts an ongoing longer one short.
        this.stunTicks = Math.max(this.stunTicks, ticks);
        this.windup = -1;     // a queued swing is cancelled
    }

    /** Reports a technique to the listener and logs it when enabled. */
    private void ability(String key) {
        listener.onAbility(this, key);
        if (logHits || Boolean.getBoolean("pvptrainer.debug") || PATH_LOG)
            PvpTrainer.LOGGER.info("[PvPTrainer] bot ability {} by {}", key, label());
    }

    /** Logs techniques, interruptions and totem pops when the selftest property is set. */
    public static final boolean PATH_LOG = Boolean.getBoolean("pvptrainer.selftest");

    @Override
    public void method_5980(class_1309 target) {
        this.target = target;
        // A new target starts with an empty history and at rest, so aiming and projectile lead
        // never use the previous target's positions.
        this.targetHistory.clear();
        this.lastTargetPos = null;
        this.targetVel = class_243.field_1353;
    }

    public class_1309 combatTarget() { return target; }

    public void setListener(Listener l) { this.listener = l == null ? NO_LISTENER : l; }

    public void setImmortal(boolean immortal) { this.immortal = immortal; }

    public boolean isImmortal() { return immortal; }

    public void setLogHits(boolean logHits) { this.logHits = logHits; }

    public void setHome(class_243 home) { this.home = home; }

    /** Swing resolution window (0 = instant). */
    public void setWindupTicks(int ticks) { this.windupTicks = Math.max(0, ticks); }

    public void setScripted(boolean scripted) { this.scripted = scripted; }

    /** Freezes movement/action while keeping the current target. */
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            strafe = 0;
            fwd = 0;
            this.method_5728(false);
        }
    }

    public boolean isActive() { return active; }

    public void setTeam(int team) { this.team = team; }

    public int team() { return team; }

    public void setFood(int food) { this.food = food; }

    public int food() { return food; }

    public void setHealPotions(int count) { this.healPotions = count; }

    /** Shows the name as a visible nametag. */
    public void setLabel(class_2561 name) {
        this.method_5665(name);
        this.method_5880(true);
    }

    /**
     * Sets the melee weapons, shield and armor (head, chest, legs, feet). The shield is a real
     * shield item in the offhand.
     */
    public void equip(class_1799 sword, class_1799 axe, boolean shield, class_1799... armor) {
        this.sword = sword.method_7972();
        this.axe = axe.method_7972();
        this.hasShield = shield;
        this.method_5673(class_1304.field_6173, this.sword.method_7972());
        this.method_5673(class_1304.field_6171, shield ? new class_1799(class_1802.field_8255) : class_1799.field_8037);
        class_1304[] slots = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172,
                class_1304.field_6166};
        for (int i = 0; i < slots.length; i++) {
            this.method_5673(slots[i], i < armor.length ? armor[i].method_7972() : class_1799.field_8037);
        }
        // kit items never drop
        for (class_1304 s : class_1304.values()) {
            this.method_5946(s, 0.0F);
        }
        this.holdingAxe = false;
        this.holdingRanged = false;
    }

    @Override
    public boolean method_31746() {
        return false;
    }

    @Override
    public boolean method_5974(double distanceSquared) {
        return false;
    }

    // --- attack ---

    public float attackCharge() {
        return AttackMath.charge(ticksSinceAttack, (float) this.method_45325(class_5134.field_23723));
    }

    public boolean isShieldLocked() { return shieldLockTicks > 0; }

    /**
     * True from startEating until tickEating sees the use end.
     */
    public boolean isEating() { return eating; }

    private boolean isUsingShield() {
        return this.method_6115() && this.method_6030().method_31574(class_1802.field_8255);
    }

    public void selectSword() {
        // Compares item types only. The flags force the swap after an axe or a ranged weapon was
        // held.
        if (!(holdingAxe || holdingRanged) && this.method_6047().method_31574(sword.method_7909())) return;
        this.method_5673(class_1304.field_6173, sword.method_7972());
        holdingAxe = false;
        holdingRanged = false;
        ticksSinceAttack = 0;   // changing weapon resets the attack cooldown
    }

    public void selectAxe() {
        if (axe.method_7960() || holdingAxe) return;
        this.method_5673(class_1304.field_6173, axe.method_7972());
        holdingAxe = true;
        holdingRanged = false;
        ticksSinceAttack = 0;   // changing weapon resets the attack cooldown
    }

    /** Raise/lower shield: the actual item use gives real blocking. */
    public void raiseShield(boolean up) {
        // A disabled (locked) shield and eating both keep the shield down. A request that fails
        // here falls through and lowers a raised shield.
        if (up && hasShield && !isShieldLocked() && !eating) {
            // Only the change from lowered to raised starts the item use and reports
            // "shield_block". Holding the shield up over many ticks reports it once.
            if (!this.isUsingShield()) {
                this.method_6019(class_1268.field_5810);
                // a shield block only counts as a technique for AI-driven FIGHT bots
                if (!scripted && brain != null && brain.mode() == BotBrain.Mode.FIGHT)
                    ability("shield_block");
            }
        } else if (this.isUsingShield()) {
            this.method_6021();
        }
    }

    /** Starts eating a golden apple; the heal is applied once it is consumed. */
    public void startEating() {
        if (food <= 0 || eating) return;
        // A queued swing is dropped so it cannot resolve with the apple in hand.
        this.windup = -1;                 // eating cancels a queued swing
        this.method_6021();               // can't eat while blocking: drop the shield first
        // The apple replaces the main-hand weapon until tickEating puts the weapon back.
        this.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8463));
        this.method_6019(class_1268.field_5808);
        eating = true;
    }

    /** Sets the movement input for scripted bots; sprinting only applies while moving forward. */
    public void setScriptedMove(float forward, float sideways, boolean sprint) {
        this.fwd = forward;
        this.strafe = sideways;
        this.method_5728(sprint && forward > 0.0F);
    }

    /** Immediate jump when on the ground. */
    public void scriptedJump() {
        if (this.method_24828()) {
            this.method_5993().method_6233();
        }
    }

    /** Turns toward an entity's upper body by at most {@code maxTurnDegrees}. */
    public void lookAtEntity(class_1309 e, float maxTurnDegrees) {
        if (e == null) return;
        turnTowards(e.method_33571().method_1031(0, -0.3, 0), 0f, maxTurnDegrees);
    }

    /** Turns toward a point by at most {@code maxTurnDegrees} (limited tracking, like a real player). */
    private void turnTowards(class_243 point, float aimError, float maxTurnDegrees) {
        double dx = point.field_1352 - this.method_23317();
        double dz = point.field_1350 - this.method_23321();
        double dy = point.field_1351 - this.method_23320();
        // Converts to degrees and subtracts 90, so a point straight along +z gives 90 − 90 = 0
        // yaw. aimError is added on top as a yaw offset.
        float wantYaw = (float) (class_3532.method_15349(dz, dx) * (180F / Math.PI)) - 90F + aimError;
        float wantPitch = (float) -(class_3532.method_15349(dy, Math.sqrt(dx * dx + dz * dz)) * (180F / Math.PI));
        // Each tick's turn is clamped to ±maxTurnDegrees. At turnSpeed 30, a target 100° away
        // takes 4 ticks to reach.
        float yaw = this.method_36454() + class_3532.method_15363(class_3532.method_15393(wantYaw - this.method_36454()), -maxTurnDegrees, maxTurnDegrees);
        float pitch = this.method_36455() + class_3532.method_15363(wantPitch - this.method_36455(), -maxTurnDegrees, maxTurnDegrees);
        this.method_36456(yaw);
        this.method_36457(pitch);
        this.method_5847(yaw);
        this.method_5636(yaw);
    }

    /** Distance from our eyes to the target's box. */
    public double reachDistanceTo(class_1309 e) {
        class_238 box = e.method_5829();
        // This is 0 when the eyes are inside the box.
        return Math.sqrt(box.method_49271(this.method_33571()));
    }

    /** Does the bot's own look ray hit the target within {@code reach}? */
    public boolean aimHits(class_1309 e, double reach) {
        class_243 eye = this.method_33571();
        class_243 end = eye.method_1019(this.method_5720().method_1021(reach));
        return e.method_5829().method_1014(0.1).method_992(eye, end).isPresent()
                || e.method_5829().method_1006(eye); // eyes inside the target's box count as looking at it
    }

    // --- entity tick → combat tick ---

    @Override
    protected void method_5958(class_3218 world) {
        super.method_5958(world);
        ticksSinceAttack++;
        if (shieldLockTicks > 0) shieldLockTicks--;
        if (potionCooldown > 0) potionCooldown--;
        tickEating();
        tickPotion(world);
        tickTechniques(world);

        // per-tick target velocity for projectile lead, smoothed over ticks
        if (target != null) {
            // Smoothed as new = 0.5·old + 0.5·(this tick's move). A target moving 0.2 per tick
            // from rest reads 0.1, 0.15, 0.175 on successive ticks. The first tick with no
            // previous position only records the position.
            class_243 tp = target.method_73189();
            if (lastTargetPos != null)
                targetVel = targetVel.method_1021(0.5).method_1019(tp.method_1020(lastTargetPos).method_1021(0.5));
            lastTargetPos = tp;
        }

        if (scripted) {
            tickWindup(world);      // scripted bots still resolve their queued swing
            return;
        }
        // Disengage when inactive, when there is no target, when the target is dead, or when it is
        // in another world.
        if (!active || target == null || !target.method_5805() || target.method_73183() != this.method_73183()) {
            // no engagement: stop walking
            strafe = 0;
            fwd = 0;
            this.method_5728(false);
            // no one to block for: lower the shield, except for shield walls
            if (this.isUsingShield() && (brain == null || brain.mode() != BotBrain.Mode.SHIELD_WALL))
                this.method_6021();
            // a shield wall with a (dead or away) target keeps the wall up
            if (brain != null && brain.mode() == BotBrain.Mode.SHIELD_WALL && target != null)
                raiseShield(!isShieldLocked());
            return;
        }

        // aim at the reaction-delayed position; perception uses the live target
        targetHistory.addLast(target.method_73189().method_1031(0, target.method_17682() * 0.6, 0));
        int delay = brain == null ? 0 : brain.profile().reactionTicks();
        while (targetHistory.size() > delay + 1) targetHistory.removeFirst();
        class_243 aimPoint = targetHistory.peekFirst();   // oldest retained = lagged by reactionTicks
        // A bot with no profile has no brain. It never fights and only tracks the target at 12°
        // per tick.
        if (brain == null) {            // bots without a profile only look and return home
            turnTowards(target.method_33571(), 0f, 12f);
            returnHome();
            return;
        }

        double dist = reachDistanceTo(target);
        var perception = BotBrain.Perception.builder()
                .distance(dist).charge(attackCharge())
                .onGround(this.method_24828()).velY(this.field_6017 > 0.0 ? Math.min(this.method_18798().field_1351, -0.01) : Math.max(this.method_18798().field_1351, 0.01))
                .health(this.method_6032()).maxHealth(this.method_6063())
                .hasFood(food > 0).shieldAvailable(hasShield && !isShieldLocked())
                .targetSwinging(targetAboutToSwing(target, dist))
                .targetBlocking(target.method_6039())
                .axeAvailable(!axe.method_7960()).usingItem(this.method_6115() && !this.isUsingShield())
                .build();
        BotBrain.Intent in = brain.tick(perception);

        AbilityBrain.Decision d = null;
        if (skills != null) {
            d = skills.tick(new AbilityBrain.Perception(
                    dist, this.method_24828(), this.field_6017, this.method_18798().field_1351,
                    this.method_6057(target),
                    tridentReady(),
                    crystals,
                    myCrystal != null && !myCrystal.method_31481(),
                    pearls, windCharges, this.method_6079().method_7960(), totems, rangedMode));
            if (skills.pollMissedSmash()) listener.onSmashResult(this, false);
        }

        turnTowards(aimPoint, in.aimError(), turnSpeed);

        if (brain.mode() == BotBrain.Mode.DUMMY || brain.mode() == BotBrain.Mode.SHIELD_WALL) {
            // dummy and shield wall: no movement, only blocking and techniques
            strafe = 0; fwd = 0;
            this.method_5728(false);
            raiseShield(in.block());
            if (d != null) runAction(world, d.action());
            returnHome();
            return;
        }

        fwd = in.forward();
        strafe = in.strafe();
        boolean meleeAllowed = true;
        boolean rangedAction = false;
        if (d != null) {
            // NaN means the skill decision leaves the brain's movement value as is.
            if (!Float.isNaN(d.forward())) fwd = d.forward();
            if (!Float.isNaN(d.strafe())) strafe = d.strafe();
            meleeAllowed = d.melee();
            rangedAction = isRangedAction(d.action());
            runAction(world, d.action());
        }
        // stop drawing a ranged weapon when no ranged action is running
        if (!rangedAction && this.method_6115() && isRangedItem(this.method_6030()))
            this.method_6021();
        // The stun runs after the skill decision, so it overrides both the movement and any melee
        // the decision allowed.
        if (stunTicks > 0) { meleeAllowed = false; fwd = -0.3f; }   // stunned: back off, no swing

        // busy is read before this tick's weapon selection and eating start, so it reflects the
        // state at the start of the tick.
        boolean busy = eating || windup >= 0;
        // sprint only while walking forward and not using an item
        this.method_5728(in.sprint() && fwd > 0f && !this.method_6115());
        // crit attempt: jump now, the swing lands while falling
        if (in.jump() && this.method_24828()) {
            this.method_5993().method_6233();
            if (logHits) PvpTrainer.LOGGER.info("[PvPTrainer] {} jumps (crit attempt)", label());
        }
        // Only selectSword and selectAxe reset ticksSinceAttack, so a changed value marks a melee
        // weapon change this tick. selectRanged leaves it alone, but holding the ranged weapon
        // blocks the swing below anyway.
        int beforeSwitch = ticksSinceAttack;
        // ranged weapon when there is no sword, for ranged actions, or at distance in ranged mode
        boolean wantRanged = !ranged.method_7960() && (sword.method_7960() || rangedAction
                || (rangedMode && dist >= 3.5));
        // No weapon change while the apple is in hand or a swing is queued, so the queued hit
        // resolves with the weapon it was started with.
        if (!eating && windup < 0) {
            if (wantRanged) selectRanged();
            else if (in.weapon() == BotBrain.Weapon.AXE) selectAxe();
            else selectSword();
        }
        boolean switched = ticksSinceAttack != beforeSwitch;   // a weapon change = fresh cooldown
        if (in.eat()) startEating();
        // raising the shield would cancel a ranged draw
        if (!eating && !rangedAction) raiseShield(in.block());
        // after a weapon switch the swing waits for the next tick
        if (in.attack() && meleeAllowed && !busy && !switched && !method_6115() && !holdingRanged) startWindup();
        tickWindup(world);
    }

    /** Whether the target, within 4 blocks, is swinging or has its attack almost fully charged. */
    private static boolean targetAboutToSwing(class_1309 t, double dist) {
        if (dist > 4.0) return false;           // out of melee range there is no imminent strike to read
        if (t.field_6252) return true;
        if (t instanceof class_1657 pl)
            return pl.method_7261(0.5f) > 0.8f;
        if (t instanceof BotEntity b) return b.attackCharge() > 0.8f;
        return false;
    }

    /** Teleports back home after being away from it for more than 30 ticks. */
    private void returnHome() {
        if (home == null) return;
        // Away means more than 0.5 blocks from home (0.25 squared). The teleport happens on the
        // 31st straight tick away and also stops all motion.
        if (this.method_73189().method_1025(home) > 0.25) {
            if (++idleTicks > 30) {
                this.method_5808(home.field_1352, home.field_1351, home.field_1350, this.method_36454(), this.method_36455());
                this.method_18799(class_243.field_1353);
                idleTicks = 0;
            }
        } else idleTicks = 0;
    }

    /** Queues a swing (instant when airborne); long windups get a sound and particle cue. */
    private void startWindup() {
        // A swing started in the air resolves immediately, so it lands while the bot is still
        // falling.
        windup = method_24828() ? windupTicks : 0;
        // The cue only appears with windups of 4 or more ticks. setupAi only sets 1 or 2, so this
        // needs setWindupTicks.
        if (windupTicks >= 4 && this.method_73183() instanceof class_3218 sw) {
            sw.method_43128(null, method_23317(), method_23318(), method_23321(),
                    class_3417.field_14862.comp_349(), method_5634(), 0.8f, 0.6f);
            sw.method_65096(class_2398.field_11208,
                    method_23317(), method_23320() + 0.3, method_23321(), 6, 0.3, 0.2, 0.3, 0.05);
        }
        // An airborne swing resolves in this same tick. tickWindup then sets windup to -1, so the
        // tickWindup call at the end of method_5958 finds nothing queued and cannot resolve it
        // twice.
        if (windup == 0) tickWindup((class_3218) this.method_73183());
    }

    private void tickWindup(class_3218 world) {
        if (windup < 0) return;
        // Countdown example: windupTicks 2 queued on tick T becomes 1 at T, 0 at T+1, and the hit
        // resolves at T+2.
        if (windup > 0) { windup--; return; }
        windup = -1;
        // If the target died or was cleared while the swing was queued, the swing is dropped
        // without a listener call.
        if (target == null || !target.method_5805()) return;
        // Without a brain, reach is 3.0.
        double reach = brain != null ? brain.profile().reach() : AttackMath.REACH;
        boolean reached = reachDistanceTo(target) <= reach && aimHits(target, reach);
        if (reached) {
            performAttack(world, target);
        } else {
            this.method_6104(class_1268.field_5808);   // out-of-reach swing: animation, no hit
            playAttackSound(world, class_3417.field_14914);
            // A missed swing still restarts the attack cooldown.
            ticksSinceAttack = 0;
            if (logHits) PvpTrainer.LOGGER.info("[PvPTrainer] {} swing missed {} (dist {})",
                    label(), labelOf(target), String.format(Locale.ROOT, "%.2f", reachDistanceTo(target)));
            listener.onBotAttack(this, target, false, false, false, 0f);
        }
    }

    /** Attacks the target immediately (server side only). */
    public void attackNow(class_1309 t) {
        // Skips the windup and the reach and aim checks entirely, and works only in a server
        // world.
        if (!(method_73183() instanceof class_3218 sw)) return;
        if (t == null || !t.method_5805()) return;
        performAttack(sw, t);
    }

    private void performAttack(class_3218 world, class_1309 t) {
        float speed = (float) this.method_45325(class_5134.field_23723);
        float charge = AttackMath.charge(ticksSinceAttack, speed);
        float base = (float) this.method_45325(class_5134.field_23721);
        boolean full = charge > AttackMath.FULL_THRESHOLD;
        class_1799 weapon = this.method_6047();
        boolean mace = weapon.method_31574(class_1802.field_49814);
        boolean smash = mace && class_9362.method_58659(this);
        // The mace never crits. A crit needs full charge, a positive field_6017 and being off the
        // ground, and every listed state check must be false.
        boolean crit = !mace && full
                && this.field_6017 > 0.0 && !this.method_24828() && !this.method_6101()
                && !this.method_5799() && !this.method_5765() && !this.method_5624()
                && !this.method_6059(class_1294.field_5919);
        boolean sprintKb = AttackMath.extraKnockback(this.method_5624(), charge) > 0f;
        float damage = AttackMath.damage(base, charge, crit);
        class_1282 src = smash
                ? this.method_48923().method_61398(this)
                : new class_1282(
                        world.method_30349().method_30530(class_7924.field_42534)
                                .method_46747(PvpTrainer.BOT_ATTACK), this);
        // The smash bonus is computed from the already-scaled damage and added on top.
        if (smash) damage += weapon.method_7909().method_58403(t, damage, src);
        // technique name reported to the listener
        String technique = smash ? "mace_smash"
                : weapon.method_7960() ? "melee"
                : class_7923.field_41178.method_10221(weapon.method_7909())
                        .method_12832().endsWith("_spear") ? "spear_jab"
                : weapon.method_31573(class_3489.field_42612) ? "axe_hit" : "melee";
        // Blocking state and health plus absorption are read before the damage call, because the
        // hit can change both.
        boolean wasBlocking = t.method_6039();
        float before = t.method_6032() + t.method_6067();

        this.method_6104(class_1268.field_5808);
        boolean landed = t.method_64397(world, src, damage);
        float after = t.method_6032() + t.method_6067();
        // Counts as blocked only if the target was blocking before the hit and lost less than
        // 0.001 of health plus absorption.
        boolean blocked = wasBlocking && after >= before - 0.001f;

        int swept = 0;
        float yawRad = this.method_36454() * ((float) Math.PI / 180F);
        if (landed) {
            if (sprintKb) {
                // Knockback 0.5 along the bot's facing. The bot keeps 60% of its horizontal speed.
                t.method_6005(0.5, class_3532.method_15374(yawRad), -class_3532.method_15362(yawRad));
                t.field_64356 = true;
                this.method_18799(this.method_18798().method_18805(0.6, 1, 0.6));
                this.method_5728(false);    // a sprint hit ends the sprint
            }
            if (AttackMath.canSweep(full, crit, sprintKb, this.method_24828(),
                    this.method_6047().method_31573(class_3489.field_42611))) {
                swept = sweep(world, t, src, charge);
            }
            // attack-sound precedence: crit > sprint > no sweep
            if (crit) { playAttackSound(world, class_3417.field_15016);
                world.method_65096(class_2398.field_11205,
                        t.method_23317(), t.method_23323(0.5), t.method_23321(), 14, 0.3, 0.4, 0.3, 0.3); }
            else if (sprintKb) playAttackSound(world, class_3417.field_14999);
            else if (swept == 0) playAttackSound(world, full
                    ? class_3417.field_14840 : class_3417.field_14625);
            if (brain != null) brain.onAttackLanded();
            if (smash) {
                weapon.method_7909().method_7873(weapon, t, this);
                weapon.method_7909().method_59978(weapon, t, this);
                // A smash hit is reported as a result only while the skill controller is in a
                // smash.
                if (skills != null && skills.smashing()) {
                    skills.onSmashHit();
                    listener.onSmashResult(this, true);
                }
            }
        } else if (!blocked) {
            playAttackSound(world, class_3417.field_14914);
        }
        // The cooldown resets whether the hit landed, was blocked or did nothing.
        ticksSinceAttack = 0;

        if (logHits || Boolean.getBoolean("pvptrainer.debug")) {
            PvpTrainer.LOGGER.info("[PvPTrainer] {} hit {}: charge={} crit={} sprintKB={} knockback={} dmg={} landed={} blocked={} sweep={} targetHp={} air={} fall={}",
                    label(), labelOf(t), fmt(charge), crit, sprintKb, fmt(AttackMath.BASE_KNOCKBACK + (sprintKb ? 0.5f : 0f)),
                    fmt(damage), landed, blocked, swept, fmt(t.method_6032()),
                    !this.method_24828(), fmt((float) this.field_6017));
        }
        // Scripted bots do not report the technique, but the listener still receives onBotAttack.
        if (!scripted) ability(technique);
        // Lost health is clamped at 0, so a target that gained health or absorption during the hit
        // reports 0 rather than a negative amount.
        listener.onBotAttack(this, t, true, landed, blocked, Math.max(0f, before - after));
    }

    /** Sweep without the player logic: hurts living entities around the main target within 3 blocks
     *  of the bot (damage scaled by charge, light knockback), skipping teammates. Returns the number swept. */
    private int sweep(class_3218 world, class_1309 main, class_1282 src, float charge) {
        int n = 0;
        float yawRad = this.method_36454() * ((float) Math.PI / 180F);
        for (class_1309 e : world.method_18467(class_1309.class,
                main.method_5829().method_1009(1.0, 0.25, 1.0))) {
            if (e == this || e == main) continue;
            if (e instanceof BotEntity b && b.team == this.team) continue;
            if (!(this.method_5858(e) < 9.0)) continue;   // 3-block gate
            // Sweep damage is the charge itself, e.g. 0.95 at charge 0.95. Only entities that took
            // the hit get knockback and are counted.
            if (e.method_64397(world, src, 1.0f * charge)) {
                e.method_6005(0.4f, class_3532.method_15374(yawRad), -class_3532.method_15362(yawRad));
                n++;
            }
        }
        // sweep particle in front of the bot + the sweep sound
        double dx = -class_3532.method_15374(yawRad), dz = class_3532.method_15362(yawRad);
        // The particle and sound play even when nothing was swept.
        world.method_65096(class_2398.field_11227,
                method_23317() + dx, method_23323(0.5), method_23321() + dz, 0, dx, 0, dz, 0.0);
        playAttackSound(world, class_3417.field_14706);
        return n;
    }

    private void playAttackSound(class_3218 world, class_3414 sound) {
        world.method_43128(null, method_23317(), method_23318(), method_23321(), sound, method_5634(), 1.0F, 1.0F);
    }

    private static String fmt(float f) { return String.format(Locale.ROOT, "%.2f", f); }

    public String label() {
        return this.method_5797() != null ? this.method_5797().getString() + "#" + this.method_5628() : "Bot#" + this.method_5628();
    }

    private static String labelOf(class_1309 e) {
        return e instanceof BotEntity b ? b.label() : e.method_5477().getString();
    }

    private void tickEating() {
        if (!eating) return;
        if (this.method_6115() && this.method_6030().method_31574(class_1802.field_8463)) {
            fwd = Math.min(fwd, 0f);    // no forward movement while eating
            return;
        }
        eating = false;
        // the apple is gone from the hand only when it was actually eaten
        if (!this.method_6047().method_31574(class_1802.field_8463)) {
            food--;
            this.method_6025(4.0F);
            if (logHits) PvpTrainer.LOGGER.info("[PvPTrainer] {} ate a golden apple (hp {})", label(), fmt(this.method_6032()));
        }
        // Restores the sword or axe after the meal and restarts the attack cooldown, like any
        // weapon change. A ranged weapon held before the meal is not restored, and selectRanged
        // takes it again when it is wanted.
        this.method_5673(class_1304.field_6173, (holdingAxe ? axe : sword).method_7972());
        holdingRanged = false;
        ticksSinceAttack = 0;
    }

    /** Drinks a healing potion when below 6 health, at most once per 60 ticks. */
    private void tickPotion(class_3218 world) {
        // Never drinks while eating. Inactive and scripted bots also never drink.
        if (healPotions <= 0 || potionCooldown > 0 || eating) return;
        if (this.method_6032() >= 6.0F) return;
        if (!active || scripted) return;
        healPotions--;
        // One potion per 60 ticks, each healing 8.
        potionCooldown = 60;
        this.method_6025(8.0F);
        world.method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_14839, method_5634(), 1.0F, 1.0F);
        world.method_65096(class_2398.field_11201,
                method_23317(), method_23323(0.7), method_23321(), 6, 0.4, 0.4, 0.4, 0.1);
        if (logHits) PvpTrainer.LOGGER.info("[PvPTrainer] {} used a healing potion (hp {})", label(), fmt(this.method_6032()));
    }

    /** Visual potion cue: a status effect, the drink sound and particles. */
    public void showPotion(class_3218 world) {
        // Visual only: no healing and no potion used.
        this.method_6092(new class_1293(class_1294.field_5910, 200, 0));
        world.method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_14839, method_5634(), 1.0F, 1.0F);
        world.method_65096(class_2398.field_11249,
                method_23317(), method_23323(0.7), method_23321(), 20, 0.5, 0.5, 0.5, 0.1);
    }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (source.method_5529() == this && source.method_48789(class_8103.field_42249))
            return false;       // the bot's own attacks never hurt itself
        // snowballs and eggs interrupt the bot
        if (source.method_5526() instanceof class_1680
                || source.method_5526() instanceof class_1681) {
            // The stun does not replace the hit: the damage below is still applied.
            stun(14);
            if (PATH_LOG) PvpTrainer.LOGGER.info("[PvPTrainer] {} interrupted by a snowball", label());
            listener.onInterrupted(this, source.method_5526(), source.method_5529());
        }
        boolean r = super.method_64397(world, source, amount);
        // Tops health back to maximum only when the hit left the bot alive. A hit that kills is
        // not undone.
        if (immortal && this.method_5805()) this.method_6033(this.method_6063());
        // Only a hit that succeeded resets the return-home timer.
        if (r) idleTicks = 0;   // getting hit resets the return-home timer
        return r;
    }

    @Override
    protected void method_6090(class_3218 world, class_1309 attacker) {
        super.method_6090(world, attacker);
        // Returns unless the attacker's value is positive and the bot is actually holding its
        // shield up. Any other hit leaves the shield alone.
        if (!(attacker.method_67125() > 0.0F) || !isUsingShield()) return;   // only shield-disabling attacks
        // The brain is told afterwards so it can react to the lost shield.
        shieldLockTicks = SHIELD_LOCK_TICKS;
        this.method_6021();
        if (brain != null) brain.onShieldDisabled();
        world.method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_15239.comp_349(), method_5634(), 1.0F, 0.8F + random.nextFloat() * 0.4F);
        world.method_65096(class_2398.field_11205,
                method_23317(), method_23323(0.6), method_23321(), 20, 0.4, 0.4, 0.4, 0.4);
        if (logHits || Boolean.getBoolean("pvptrainer.debug"))
            PvpTrainer.LOGGER.info("[PvPTrainer] {} shield broken by {}", label(), labelOf(attacker));
        listener.onShieldBroken(this, attacker);
    }

    /** Damages all four armor slots. */
    public void method_6105(class_1282 source, float damage) {
        method_57292(source, damage, new class_1304[]{
                class_1304.field_6169, class_1304.field_6174,
                class_1304.field_6172, class_1304.field_6166});
    }

    // --- technique execution ---

    /** Actions that use the ranged weapon. */
    private static boolean isRangedAction(AbilityBrain.Action a) {
        return switch (a) {
            case DRAW_BOW, RELEASE_BOW, LOAD_CROSSBOW, FIRE_CROSSBOW, AIM_TRIDENT, THROW_TRIDENT -> true;
            default -> false;
        };
    }

    private boolean tridentReady() {
        return ranged.method_31574(class_1802.field_8547) && thrownTrident == null && tridentCooldown == 0;
    }

    /** Per-tick bookkeeping of live techniques: stun countdown, thrown trident lifetime, crystal
     *  visuals and lifetime, totem pop detection. */
    private void tickTechniques(class_3218 w) {
        if (stunTicks > 0) stunTicks--;
        if (tridentCooldown > 0) tridentCooldown--;
        // a thrown trident is discarded after 70 ticks, then a short cooldown follows
        if (thrownTrident != null && (thrownTrident.method_31481() || thrownTrident.field_6012 > 70)) {
            if (!thrownTrident.method_31481()) thrownTrident.method_31472();
            thrownTrident = null;
            tridentCooldown = 10;
        }
        // own crystal: removed → controller forgets it; alive → particles and a ticking sound
        if (myCrystal != null) {
            if (myCrystal.method_31481()) {
                myCrystal = null;
                if (skills != null) skills.onCrystalGone();
            } else if (myCrystal.field_6012 % 4 == 0) {
                w.method_65096(class_2398.field_29644,
                        myCrystal.method_23317(), myCrystal.method_23318() + 1, myCrystal.method_23321(), 6, 0.4, 0.5, 0.4, 0.05);
                if (myCrystal.field_6012 % 8 == 0)
                    w.method_43128(null, myCrystal.method_23317(), myCrystal.method_23318(), myCrystal.method_23321(),
                            class_3417.field_18311.comp_349(), method_5634(), 0.9f,
                            0.8f + myCrystal.field_6012 * 0.02f);
            }
        }
        // the offhand totem vanished while the bot is alive: it popped
        boolean offhandTotem = this.method_6079().method_31574(class_1802.field_8288);
        // A totem that disappears while the bot is dead is not reported. refillTotem sets the flag
        // again so the next pop is seen.
        if (hadOffhandTotem && !offhandTotem && this.method_5805()) {
            if (logHits || PATH_LOG)
                PvpTrainer.LOGGER.info("[PvPTrainer] {} used a totem ({} left)", label(), totems);
            listener.onBotTotemPop(this);
        }
        hadOffhandTotem = offhandTotem;
    }

    /** Executes the skill controller's chosen action against the current target. */
    private void runAction(class_3218 w, AbilityBrain.Action a) {
        class_1309 t = target;
        if (t == null) return;
        switch (a) {
            // Starts using the ranged item only if it is not in use yet, so it keeps drawing
            // across ticks.
            case DRAW_BOW, AIM_TRIDENT -> { selectRanged();
                if (!this.method_6115() && isRangedItem(this.method_6047()))
                    this.method_6019(class_1268.field_5808); }
            case RELEASE_BOW -> { this.method_6021(); shootArrow(w, t); }
            case LOAD_CROSSBOW -> { selectRanged(); }
            case FIRE_CROSSBOW -> { selectRanged(); fireFirework(w, t); }
            case THROW_TRIDENT -> { this.method_6021(); throwTrident(w, t); }
            // skills is non-null here, because runAction only receives decisions made by the skill
            // controller.
            case PLACE_CRYSTAL -> skills.onCrystalPlaced(placeCrystalNear(w, t));
            case DETONATE_CRYSTAL -> detonateCrystal(w);
            case WIND_JUMP -> windJump(w, t);
            // SMASH skips the windup and aim check and attacks directly within 3.2 blocks, but not
            // while a swing is queued.
            case SMASH -> { if (reachDistanceTo(t) <= 3.2 && windup < 0) performAttack(w, t); }
            case THROW_PEARL -> throwPearl(w, t);
            case REFILL_TOTEM -> refillTotem(w);
            default -> { }
        }
    }

    /** Projectile spread; lower at higher levels, at least 0.6. */
    private float inaccuracy() {
        int lv = brain == null ? 3 : brain.profile().level();
        // Level 3, which is also the value without a brain, gives 7 − 1.95 = 5.05. At level 10 the
        // formula gives 0.5, which is raised to the 0.6 floor.
        return Math.max(0.6f, 7.0f - lv * 0.65f);
    }

    /** Shoots a projectile at the target's predicted position for its {@code speed}/{@code gravity}
     *  and turns the bot toward the shot. */
    private void aimProjectile(class_1676 e, class_1309 t,
                               double speed, double gravity, float inacc) {
        // The target is led using only its horizontal smoothed velocity. The aim point is 0.55 of
        // the way up the target.
        double[] l = Ballistics.lead(
                t.method_23317() - e.method_23317(), t.method_23323(0.55) - e.method_23318(), t.method_23321() - e.method_23321(),
                targetVel.field_1352, targetVel.field_1350, speed, gravity);
        e.method_7485(l[0], l[1], l[2], (float) speed, inacc);
        float[] ang = Ballistics.angles(l[0], l[1], l[2]);
        // Facing snaps straight to the shot angles, ignoring turnSpeed.
        this.method_36456(ang[0]);
        this.method_5847(ang[0]);
        this.method_5636(ang[0]);
        this.method_36457(ang[1]);
    }

    /** Bow shot: a real critical arrow. */
    public void shootArrow(class_3218 w, class_1309 t) {
        class_1667 a = new class_1667(w, this,
                new class_1799(class_1802.field_8107), ranged.method_7960() ? new class_1799(class_1802.field_8102) : ranged.method_7972());
        aimProjectile(a, t, Ballistics.ARROW_SPEED, Ballistics.ARROW_GRAVITY, inaccuracy());
        a.method_7439(true);
        a.field_7572 = class_1665.class_1666.field_7592;
        w.method_8649(a);
        this.method_6104(class_1268.field_5808);
        w.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_14600, method_5634(),
                1.0F, 1.0F / (random.nextFloat() * 0.4F + 1.2F) + 0.5F);
        ability("bow_shot");
    }

    /** Crossbow shot: fires a firework rocket at the target. */
    public void fireFirework(class_3218 w, class_1309 t) {
        // The rocket stack taken from the kit is never reduced. Every shot uses one rocket copied
        // from it, or a plain rocket when the kit had none.
        class_1799 rocket = fireworks.method_7960()
                ? new class_1799(class_1802.field_8639) : fireworks.method_46651(1);
        class_1671 f = new class_1671(
                w, rocket, this, method_23317(), method_23320() - 0.15, method_23321(), true);
        aimProjectile(f, t, Ballistics.FIREWORK_SPEED, 0.0, inaccuracy());
        w.method_8649(f);
        w.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_15187, method_5634(), 1.0F, 1.0F);
        ability("crossbow_shot");
    }

    /** Trident throw: a real projectile; the bot switches to its sword meanwhile. */
    public void throwTrident(class_3218 w, class_1309 t) {
        class_1799 st = ranged.method_31574(class_1802.field_8547) ? ranged.method_7972() : new class_1799(class_1802.field_8547);
        class_1685 tr = new class_1685(w, this, st);
        aimProjectile(tr, t, Ballistics.TRIDENT_SPEED, Ballistics.TRIDENT_GRAVITY, inaccuracy());
        tr.field_7572 = class_1665.class_1666.field_7592;
        w.method_8649(tr);
        w.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_15001.comp_349(), method_5634(), 1.0F, 1.0F);
        thrownTrident = tr;
        // selectSword returns early only when neither holdingAxe nor holdingRanged is set, so
        // setting the flag here forces the sword back into the main hand. It also resets the
        // attack cooldown.
        holdingRanged = true;
        selectSword();             // the thrown trident leaves the hand: back to the sword
        ability("trident_throw");
    }

    /** Ender pearl toward the target; needs a pearl unless scripted. */
    public void throwPearl(class_3218 w, class_1309 t) {
        if (pearls <= 0 && !scripted) return;
        class_1684 pe = new class_1684(w, this, new class_1799(class_1802.field_8634));
        aimProjectile(pe, t, Ballistics.THROW_SPEED, Ballistics.THROW_GRAVITY, 1.0f);
        w.method_8649(pe);
        pearls--;
        this.method_6104(class_1268.field_5808);
        w.method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_14757, method_5634(), 0.6f, 0.5f);
        ability("pearl");
    }

    /** Snowball at the target. */
    public void throwSnowball(class_3218 w, class_1309 t) {
        class_1680 sb = new class_1680(w, this, new class_1799(class_1802.field_8543));
        aimProjectile(sb, t, Ballistics.THROW_SPEED, Ballistics.THROW_GRAVITY, 0.5f);
        w.method_8649(sb);
        this.method_6104(class_1268.field_5808);
        w.method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_14873, method_5634(), 0.6f, 0.5f);
    }

    /** Wind-charge jump: launches the bot upward and toward the target. */
    public void windJump(class_3218 w, class_1309 t) {
        class_243 dir = t == null ? class_243.field_1353
                : t.method_73189().method_1020(this.method_73189()).method_18805(1, 0, 1);
        // A target almost straight above or below gives a near-zero direction, which becomes a
        // purely vertical launch.
        dir = dir.method_1027() < 1e-4 ? class_243.field_1353 : dir.method_1029();
        this.method_18800(dir.field_1352 * 0.3, 0.82, dir.field_1350 * 0.3);
        this.field_64356 = true;
        w.method_65096(class_2398.field_49139,
                method_23317(), method_23318() + 0.1, method_23321(), 1, 0, 0, 0, 0);
        w.method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_49044.comp_349(), method_5634(), 1.0F, 1.0F);
        // The counter never goes below 0. The jump happens even with no charges left.
        if (windCharges > 0) windCharges--;
        ability("wind_jump");
    }

    /** Places an end crystal on obsidian or bedrock near the target, at the spot with the best
     *  score (close to the target, slightly favouring distance from the bot). */
    public boolean placeCrystalNear(class_3218 w, class_1309 t) {
        class_2338 feet = t.method_24515();
        class_2338 best = null; double bestScore = Double.MAX_VALUE;
        // Searches a 5×5 ring around the target's feet, skipping the target's own column. The base
        // block is one or two below the feet.
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) for (int dy = -1; dy <= 0; dy++) {
            if (dx == 0 && dz == 0) continue;
            class_2338 base = feet.method_10069(dx, dy - 1, dz);
            if (!(w.method_8320(base).method_27852(class_2246.field_10540)
                    || w.method_8320(base).method_27852(class_2246.field_9987))) continue;
            class_2338 up = base.method_10084();
            if (!w.method_22347(up) || !w.method_22347(up.method_10084())) continue;
            // the crystal's 1×2×1 space must be free of entities
            class_238 box = new class_238(up.method_10263(), up.method_10264(), up.method_10260(),
                    up.method_10263() + 1, up.method_10264() + 2, up.method_10260() + 1);
            if (!w.method_8335(null, box).isEmpty()) continue;
            double toTarget = Math.sqrt(t.method_5649(
                    up.method_10263() + 0.5, up.method_10264(), up.method_10260() + 0.5));
            double toMe = Math.sqrt(this.method_5649(up.method_10263() + 0.5, up.method_10264(), up.method_10260() + 0.5));
            // Lower is better, and being near the target weighs more than being far from the bot.
            // For example, a spot 1 block from the target and 4 from the bot scores 1 − 1.6 =
            // −0.6. A spot 1 from the target and 2 from the bot scores 0.2, so the first one is
            // chosen. On a tie, the first spot found is kept.
            double score = toTarget - 0.4 * toMe;
            if (score < bestScore) { bestScore = score; best = base; }
        }
        if (best == null) return false;
        // The crystal sits centred on top of the chosen base block.
        class_1511 c = new class_1511(w, best.method_10263() + 0.5, best.method_10264() + 1, best.method_10260() + 0.5);
        c.method_6839(false);
        c.method_5780(BOT_CRYSTAL_TAG);
        w.method_8649(c);
        myCrystal = c;
        // The counter never goes below 0. Placing still happens with no crystals left.
        if (crystals > 0) crystals--;
        this.method_6104(class_1268.field_5808);
        w.method_43128(null, c.method_23317(), c.method_23318(), c.method_23321(),
                class_3417.field_14843, method_5634(), 1.0F, 1.2F);
        ability("crystal_place");
        return true;
    }

    /** Detonates the bot's own crystal by hitting it. */
    public void detonateCrystal(class_3218 w) {
        class_1511 c = myCrystal;
        // Cleared before hitting, so even a repeated DETONATE action can strike this crystal only
        // once. The controller is told the crystal is gone either way.
        myCrystal = null;                   // detonate once
        if (c != null && !c.method_31481()) {
            this.method_6104(class_1268.field_5808);
            c.method_64397(w, this.method_48923().method_48812(this), 1.0f);
            ability("crystal_detonate");
        }
        if (skills != null) skills.onCrystalGone();
    }

    /** Moves a spare totem into the offhand if it has none. */
    public void refillTotem(class_3218 w) {
        if (totems <= 0 || this.method_6079().method_31574(class_1802.field_8288)) return;
        this.method_5673(class_1304.field_6171, new class_1799(class_1802.field_8288));
        totems--;
        hadOffhandTotem = true;          // the next pop is reported again
        w.method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_14883.comp_349(), method_5634(), 1.0F, 1.2F);
        ability("totem_refill");
    }

    /** Applies the bot's forward/strafe input at its movement speed attribute. */
    static final class BotMoveControl extends class_1335 {
        private final BotEntity bot;

        BotMoveControl(BotEntity bot) {
            super(bot);
            this.bot = bot;
        }

        @Override
        public void method_6240() {
            // Speed, then the forward and strafe inputs, are reapplied every tick from the bot's
            // fields. Those fields are zeroed whenever the bot disengages or is made inactive.
            bot.method_6125((float) bot.method_45325(class_5134.field_23719));
            bot.method_5930(bot.fwd);
            bot.method_5938(bot.strafe);
        }
    }
}
