package de.jalreto.pvptrainer.paths;

import java.util.Random;
import java.util.Set;

/**
 * Ability brain for stages where the bot wields {@link Ability} items. Pure logic.
 *
 * <p>Protocol: {@link #tick} runs every tick with a {@link Perception}, and the bot
 * honours the returned {@link Decision}. A non-NaN {@code forward}/{@code strafe}
 * overrides the bot's own steering for that tick. Timing windows interpolate between
 * a slow and a fast value by the clamped level (1–10).
 */
public final class AbilityBrain {
    public enum Action { NONE, DRAW_BOW, RELEASE_BOW, LOAD_CROSSBOW, FIRE_CROSSBOW, AIM_TRIDENT, THROW_TRIDENT, PLACE_CRYSTAL, DETONATE_CRYSTAL, WIND_JUMP, SMASH, THROW_PEARL, REFILL_TOTEM }

    /** Per-tick state the brain decides from. */
    public record Perception(double distance, boolean onGround, double fallDistance, double velY,
                             boolean sight, boolean tridentReady, int crystals, boolean crystalOut,
                             int pearls, int windCharges, boolean offhandEmpty, int totems,
                             boolean ranged) {}

    /** The brain's order for this tick. {@code forward}/{@code strafe} are NaN when the bot keeps steering. */
    public record Decision(Action action, float forward, float strafe, boolean melee) {
        /**
         * FREE hands steering back to the bot (NaN forward and strafe) and allows melee.
         */
        static final Decision FREE = new Decision(Action.NONE, Float.NaN, Float.NaN, true);
    }

    /**
     * The release comes on the 22nd tick after the tick the draw started.
     */
    public static final int BOW_DRAW = 22;
    /**
     * The crossbow counts as loaded on the 21st consecutive loading tick, counting the first one.
     */
    public static final int CROSSBOW_LOAD = 21;
    /**
     * The throw comes on the 12th tick after the tick aiming started.
     */
    public static final int TRIDENT_AIM = 12;
    /**
     * Distance band for ranged bots: keep() backs off below 7 blocks and closes in above 14.
     */
    public static final double RANGED_MIN = 7.0;
    public static final double RANGED_MAX = 14.0;
    public static final double PEARL_DISTANCE = 10.0;

    private final Set<Ability> abilities;
    private final int level;
    private final Random random;

    /**
     * -1 means no draw is running; 0 or more counts ticks of the running draw. loadTicks and
     * aimTicks follow the same rule.
     */
    private int drawTicks = -1;
    private int bowCooldown;
    private int loadTicks = -1;
    private boolean crossbowLoaded;
    private int aimTicks = -1;
    private int tridentCooldown;
    /**
     * -1 while no crystal is out. Otherwise this counts ticks since placement and advances at the
     * start of each tick.
     */
    private int crystalAge = -1;
    private int crystalCooldown;
    private boolean missed;
    private int emptyTicks;
    private boolean smashing;
    private boolean leftGround;
    private int windCooldown;
    private int strafeTicks;
    private float strafeDir = 1f;
    private int pearlCooldown;

    /**
     * @param abilities the ability set of the bot
     * @param level     difficulty for the timing windows, clamped to 1–10
     */
    public AbilityBrain(Set<Ability> abilities, int level, Random random) {
        this.abilities = abilities;
        // Clamping keeps t() within 0..1, so every lerp stays between its slow and fast ends.
        this.level = Math.max(1, Math.min(10, level));
        this.random = random;
    }

    /** 0 at level 1 → 1 at level 10. */
    private float t() {
        return (this.level - 1) / 9f;
    }

    private int lerp(int slow, int fast) {
        // Example: lerp(45, 18) at level 5 is 45 + (18 - 45) * 4/9 = 33.
        return Math.round(slow + (fast - slow) * t());
    }

    public boolean has(Ability a) {
        return abilities.contains(a);
    }

    /** Ticks the bot holds a placed crystal before detonating. */
    public int crystalTell() {
        return lerp(45, 18);
    }

    /** Ticks the offhand must stay empty before the bot refills a totem. */
    public int totemDelay() {
        return lerp(30, 6);
    }

    /** Bow cooldown after a release. */
    public int bowCooldownTicks() {
        return lerp(45, 14);
    }

    /** Is a mace dive in progress? */
    public boolean smashing() {
        return smashing;
    }

    /** The dive's smash landed: end the dive without counting a miss. */
    public void onSmashHit() {
        smashing = false;
        // Clearing smashing means the landing branch never runs for this dive, so no miss is
        // recorded.
        pendingAttempt = false;
    }

    public void onCrystalPlaced(boolean placed) {
        // A failed placement leaves no crystal counted and waits 20 ticks before the next try.
        crystalAge = placed ? 0 : -1;
        if (!placed) {
            crystalCooldown = 20;
        }
    }

    /**
     * Resetting the age stops tick() from counting it and lets a new crystal be placed once the
     * cooldown ends.
     */
    public void onCrystalGone() {
        crystalAge = -1;
        crystalCooldown = lerp(90, 40); // pause before the next crystal
    }

    /** A started mace dive that has not hit yet; turns into a miss on landing. */
    private boolean pendingAttempt;

    /**
     * Read-and-clear, so each missed dive is reported once.
     */
    public boolean pollMissedSmash() {
        boolean m = missed;
        missed = false;
        return m;
    }

    /**
     * Plans are tried in a fixed order: totem refill, running mace dive, crystal, pearl, trident,
     * bow, crossbow, new mace dive. The first plan that returns owns the tick.
     */
    public Decision tick(Perception p) {
        // Cooldowns are decremented before any plan is checked, so a cooldown set to n allows the
        // action again n ticks later.
        if (bowCooldown > 0) bowCooldown--;
        if (tridentCooldown > 0) tridentCooldown--;
        if (crystalCooldown > 0) crystalCooldown--;
        if (windCooldown > 0) windCooldown--;
        if (pearlCooldown > 0) pearlCooldown--;
        if (crystalAge >= 0) crystalAge++;

        // Totem refill: offhand empty with a totem available → refill after a delay.
        // Runs ahead of every other plan.
        if (has(Ability.TOTEM) && p.offhandEmpty() && p.totems() > 0) {
            // The counter only advances while the offhand stays empty and totems remain. Any other
            // tick resets it, so the delay (30 ticks at level 1, 6 at level 10) must run unbroken.
            if (++emptyTicks >= totemDelay()) {
                emptyTicks = 0;
                return new Decision(Action.REFILL_TOTEM, Float.NaN, Float.NaN, false);
            }
        } else {
            emptyTicks = 0;
        }

        // Mace dive owns the tick until it lands.
        if (smashing) {
            if (!p.onGround()) leftGround = true;
            // leftGround keeps the dive from ending on a tick where the bot has not yet left the
            // ground.
            if (leftGround && p.onGround()) { // landed without a hit
                smashing = false;
                if (pendingAttempt) missed = true;
                pendingAttempt = false;
                // After a landing without a hit, the next dive waits 110 ticks at level 1 and 45
                // at level 10.
                windCooldown = lerp(110, 45);
                return Decision.FREE;
            }
            // Smash only while actually falling from enough height and in reach.
            if (!p.onGround() && p.velY() < 0 && p.fallDistance() > 1.5 && p.distance() <= 3.2) {
                return new Decision(Action.SMASH, 1f, 0f, false);
            }
            return new Decision(Action.NONE, p.distance() > 1.2 ? 1f : 0f, 0f, false); // still rising: close the gap
        }

        // ── Crystals take priority over the other plans ──
        if (has(Ability.CRYSTAL)) {
            // The crystal is held crystalTell() ticks while backing away (45 at level 1, 18 at
            // level 10), then detonated.
            if (p.crystalOut() && crystalAge >= crystalTell()) return new Decision(Action.DETONATE_CRYSTAL, -0.6f, 0f, false);
            if (p.crystalOut()) return new Decision(Action.NONE, -0.8f, strafe(), false); // back off from the placed crystal
            // crystalAge < 0 also blocks a new placement while a placed crystal is still being
            // counted, even if crystalOut is false.
            if (crystalAge < 0 && crystalCooldown == 0 && p.crystals() > 0 && p.distance() >= 2.0 && p.distance() <= 5.5 && p.sight()) {
                return new Decision(Action.PLACE_CRYSTAL, Float.NaN, Float.NaN, false);
            }
        }

        if (has(Ability.PEARL) && p.pearls() > 0 && pearlCooldown == 0 && p.distance() > PEARL_DISTANCE && p.sight()) {
            // The cooldown is set by the throw decision itself, whatever happens to the pearl.
            pearlCooldown = lerp(140, 70);
            return new Decision(Action.THROW_PEARL, Float.NaN, Float.NaN, false);
        }

        // ── Trident: aim/throw owns the tick while aiming ──
        if (has(Ability.TRIDENT)) {
            if (aimTicks >= 0) {
                // Once aiming has started, the throw follows TRIDENT_AIM ticks later regardless of
                // sight or distance.
                if (++aimTicks >= TRIDENT_AIM) {
                    aimTicks = -1;
                    tridentCooldown = lerp(90, 35);
                    return new Decision(Action.THROW_TRIDENT, 0f, 0f, false);
                }
                return new Decision(Action.AIM_TRIDENT, 0f, 0f, false);
            }
            if (p.tridentReady() && tridentCooldown == 0 && p.sight() && p.distance() >= 4.5 && p.distance() <= 24.0) {
                aimTicks = 0;
                return new Decision(Action.AIM_TRIDENT, 0f, 0f, false);
            }
        }

        boolean ranged = p.ranged();

        // ── Bow: draw → release at full draw; losing sight (or melee range when not ranged)
        // mid-draw aborts the draw ──
        if (has(Ability.BOW)) {
            if (drawTicks >= 0) {
                // An aborted draw sets no cooldown. A later tick may start a new draw as soon as
                // the start conditions hold again.
                if (!p.sight() || (!ranged && p.distance() < 3.0)) {
                    drawTicks = -1;
                } else if (++drawTicks >= BOW_DRAW) {
                    drawTicks = -1;
                    bowCooldown = bowCooldownTicks();
                    return new Decision(Action.RELEASE_BOW, keep(p), strafe(), false);
                } else {
                    // Keep the range band while charging; damp the steering while drawing.
                    return new Decision(Action.DRAW_BOW, keep(p) * 0.3f, strafe() * 0.3f, false);
                }
            }
            // Ranged bots start drawing from 3 blocks out; melee bots only from RANGED_MIN (7).
            if (bowCooldown == 0 && (ranged ? p.distance() >= 3.0 : p.distance() >= RANGED_MIN) && p.sight()) {
                drawTicks = 0;
                return new Decision(Action.DRAW_BOW, keep(p) * 0.3f, strafe() * 0.3f, false);
            }
        }
        if (has(Ability.CROSSBOW)) {
            // Loading needs neither sight nor range and returns on every tick until loaded. While
            // unloaded, the bot never reaches the mace-dive or default plans.
            if (!crossbowLoaded) {
                if (loadTicks < 0) loadTicks = 0;
                if (++loadTicks >= CROSSBOW_LOAD) {
                    loadTicks = -1;
                    crossbowLoaded = true;
                }
                return new Decision(Action.LOAD_CROSSBOW, keep(p) * 0.3f, strafe() * 0.3f, false);
            }
            if (bowCooldown == 0 && p.sight() && p.distance() >= 3.0) {
                crossbowLoaded = false;
                // Shares bowCooldown with the bow: 40 ticks at level 1, 15 at level 10.
                bowCooldown = lerp(40, 15);
                return new Decision(Action.FIRE_CROSSBOW, keep(p), strafe(), false);
            }
        }

        // ── Mace dive: start from the ground at 1.0–4.5 blocks ──
        if (has(Ability.WIND_MACE) && windCooldown == 0 && p.windCharges() > 0 && p.onGround()
            && p.distance() <= 4.5 && p.distance() >= 1.0) {
            // pendingAttempt marks the dive as a possible miss until onSmashHit clears it.
            smashing = true;
            pendingAttempt = true;
            leftGround = false;
            return new Decision(Action.WIND_JUMP, 1f, 0f, false);
        }

        if (ranged) {
            // Ranged bots only melee when the target is closer than 3 blocks.
            return new Decision(Action.NONE, keep(p), strafe(), p.distance() < 3.0);
        }
        return Decision.FREE; // melee: the bot's default steering
    }

    /** Forward input that keeps the ranged distance band (0 when not ranged or inside the band). */
    private float keep(Perception p) {
        if (!p.ranged()) return 0f;
        // Example: at 5 blocks the bot backs off at full input; at 16 blocks it closes in at 0.8.
        if (p.distance() < RANGED_MIN) return -1f;
        if (p.distance() > RANGED_MAX) return 0.8f;
        return 0f;
    }

    /** Strafing with periodic random direction flips. */
    private float strafe() {
        // The counter counts calls, not ticks. The direction is re-rolled every 20 to 49 calls and
        // may come up the same.
        if (--strafeTicks <= 0) {
            strafeTicks = 20 + random.nextInt(30);
            strafeDir = random.nextBoolean() ? 1f : -1f;
        }
        // Magnitude grows with level: 0.46 at level 1, 1.0 at level 10.
        return strafeDir * (0.4f + 0.06f * level);
    }
}
