/*
 * Turns a per-tick Perception into an Intent for one bot, scaled by a BotProfile and randomized by
 * the injected Random. tick delays target-related input through a queue of perceptions, then
 * dispatches on Mode. The fight path is a priority chain: eating, weapon choice, an ongoing shield
 * sequence, starting a block, then movement, strafing and crit-aware attacking. Cooldowns, crit
 * plans and strafe state live in fields that each call to tick advances, and onAttackLanded and
 * onShieldDisabled feed outcomes back in.
 */
package de.jalreto.pvptrainer.logic;

import java.util.ArrayDeque;
import java.util.Random;

/**
 * The bot's decision logic, without Minecraft dependencies: perception in, intent out.
 */
public final class BotBrain {
    /**
     * The charge at which a grounded bot with a planned crit starts its jump. With the sword speed
     * in AttackMath this is 7 ticks after an attack, since (7 + 0.5) / 12.5 = 0.6.
     */
    public static final float CRIT_JUMP_CHARGE = 0.6f;

    /**
     * ATTACK_ONLY shares the FIGHT path, but with eating, axe switching, blocking, backing off,
     * strafing and crits turned off.
     */
    public enum Mode { DUMMY, SHIELD_WALL, ATTACK_ONLY, MOVING_TARGET, FIGHT }

    public enum Weapon { SWORD, AXE }

    /** What the bot currently "sees" about the world. */
    public record Perception(
        double distance,
        float charge,
        boolean onGround,
        double velY,
        float health,
        float maxHealth,
        boolean hasFood,
        boolean shieldAvailable,
        boolean targetSwinging,
        boolean targetBlocking,
        boolean axeAvailable,
        boolean usingItem
    ) {
        public static Builder builder() { return new Builder(); }

        /**
         * The defaults are a grounded, fully charged bot at 20 of 20 health and distance 3.0 with
         * every flag off, so a test sets only the fields it needs.
         */
        public static final class Builder {
            private double distance = 3.0;
            private double velY;
            private float charge = 1f;
            private float health = 20f;
            private float maxHealth = 20f;
            private boolean onGround = true;
            private boolean hasFood;
            private boolean shieldAvailable;
            private boolean targetSwinging;
            private boolean targetBlocking;
            private boolean axeAvailable;
            private boolean usingItem;

            public Builder distance(double v) { this.distance = v; return this; }
            public Builder charge(float v) { this.charge = v; return this; }
            public Builder onGround(boolean v) { this.onGround = v; return this; }
            public Builder velY(double v) { this.velY = v; return this; }
            public Builder health(float v) { this.health = v; return this; }
            public Builder maxHealth(float v) { this.maxHealth = v; return this; }
            public Builder hasFood(boolean v) { this.hasFood = v; return this; }
            public Builder shieldAvailable(boolean v) { this.shieldAvailable = v; return this; }
            public Builder targetSwinging(boolean v) { this.targetSwinging = v; return this; }
            public Builder targetBlocking(boolean v) { this.targetBlocking = v; return this; }
            public Builder axeAvailable(boolean v) { this.axeAvailable = v; return this; }
            public Builder usingItem(boolean v) { this.usingItem = v; return this; }

            public Perception build() {
                return new Perception(distance, charge, onGround, velY, health, maxHealth,
                    hasFood, shieldAvailable, targetSwinging, targetBlocking, axeAvailable, usingItem);
            }
        }
    }

    /** What the bot wants to do. */
    public record Intent(
        float forward,      // -1..1
        float strafe,       // -1..1
        boolean jump,
        boolean sprint,
        boolean attack,
        boolean block,
        boolean eat,
        Weapon weapon,
        float aimError      // aim error in degrees for the attack
    ) {
        public static final Intent IDLE =
            new Intent(0, 0, false, false, false, false, false, Weapon.SWORD, 0f);
    }

    private final BotProfile profile;
    private final Mode mode;
    private final Random random;

    private final ArrayDeque<Perception> delayed = new ArrayDeque<>();
    private float strafeDir;
    private int strafeTicks;
    /**
     * critRolled marks that this swing cycle has already rolled, and critPlanned holds that roll.
     * critAirborne notes a jump in progress, critTries counts landings without a crit, and
     * swingIssued marks that an attack was already requested this cycle.
     */
    private boolean critRolled;
    private boolean critPlanned;
    private boolean critAirborne;
    private int critTries;
    private boolean swingIssued;
    private float lastCharge;
    private int sprintCooldown;
    private int blockTicks;
    private int retreatTicks;
    private boolean eating;
    private Weapon weapon = Weapon.SWORD;
    private int noBlockSeenTicks;
    /**
     * Holds the last rolled aim error, which is reported on every fight intent until the next
     * attack rolls a new one.
     */
    private float aimError;
    private int jumpTimer;

    public BotBrain(BotProfile profile, Mode mode, Random random) {
        this.profile = profile;
        this.mode = mode;
        this.random = random;
        this.strafeDir = random.nextBoolean() ? 1f : -1f;
    }

    public BotProfile profile() { return profile; }

    public Mode mode() { return mode; }

    /** The bot's hit landed: pause sprinting, briefly on a W-tap, longer otherwise. */
    public void onAttackLanded() {
        if (random.nextFloat() < profile.wtapRate()) {
            sprintCooldown = 2; // W-tap: re-sprint shortly after
        } else {
            sprintCooldown = 12; // no W-tap: a longer break before sprinting again
        }
        // Landing an axe hit restarts the no-block count, so the axe is kept through 20 more
        // shield-free ticks and dropped on the 21st.
        if (weapon == Weapon.AXE) noBlockSeenTicks = 0;
    }

    /** The player disabled the shield: lower it at once. */
    public void onShieldDisabled() {
        blockTicks = 0;
    }

    /** One tick: perceived state in, intent out. */
    public Intent tick(Perception now) {
        // For example, with reactionTicks 3 the queue keeps four entries, and peekFirst returns
        // the perception from three ticks ago. Until the queue fills, the oldest entry available
        // is used.
        delayed.addLast(now);
        while (delayed.size() > profile.reactionTicks() + 1) delayed.removeFirst();
        Perception seen = delayed.peekFirst();
        switch (mode) {
            case DUMMY:
                return Intent.IDLE;
            case SHIELD_WALL:
                return new Intent(0, 0, false, false, false, now.shieldAvailable(), false,
                    Weapon.SWORD, 0f);
            case MOVING_TARGET:
                return movingTarget(seen);
            default:
                return fight(now, seen);
        }
    }

    private Intent movingTarget(Perception seen) {
        // When the countdown runs out, the direction flips and a new run of 30 to 69 ticks starts.
        // Because the count starts at 0, the first tick flips at once.
        if (--strafeTicks <= 0) {
            strafeDir = -strafeDir;
            strafeTicks = 30 + random.nextInt(40);
        }
        float fwd = seen.distance() > 3.2 ? 0.6f : (seen.distance() < 2.2 ? -0.6f : 0f);
        boolean jump = (++jumpTimer % 14 == 0) || random.nextFloat() < 0.04f;
        return new Intent(fwd, strafeDir, jump, false, false, false, false, Weapon.SWORD, 0f);
    }

    private Intent fight(Perception now, Perception seen) {
        boolean attackOnly = mode == Mode.ATTACK_ONLY;

        if (sprintCooldown > 0) sprintCooldown--;

        // Eating (only bots with an eat threshold): step back, then eat.
        if (!attackOnly && profile.eatBelowHp() > 0 && now.hasFood() && now.health() < profile.eatBelowHp()) {
            if (!now.usingItem() && !eating) {
                if (seen.distance() < 5.0 && retreatTicks < 40) { // step back first
                    retreatTicks++;
                    return new Intent(-1f, strafeDir * 0.5f, false, true, false, false, false, weapon, 0f);
                }
                retreatTicks = 0;
                eating = true;
                return new Intent(0, strafeDir, false, false, false, false, true, weapon, 0f);
            }
            // This line is reached only while an item is in use or just after the bot asked to
            // eat. Using an item keeps eating true, but a tick with eating set and no item in use
            // clears it. The next low-health tick then restarts the retreat-and-eat sequence.
            eating = now.usingItem() || !eating;
            return new Intent(-0.4f, strafeDir, false, false, false, false, false, weapon, 0f);
        }
        eating = false;
        retreatTicks = 0;

        // Axe switching: take the axe while the target blocks.
        if (!attackOnly && profile.usesAxe() && now.axeAvailable()) {
            if (seen.targetBlocking()) {
                weapon = Weapon.AXE;
                noBlockSeenTicks = 0;
            } else if (weapon == Weapon.AXE && ++noBlockSeenTicks > 20) {
                weapon = Weapon.SWORD; // no raised shield for a while: back to the sword
            }
        } else {
            weapon = Weapon.SWORD;
        }

        // Shield sequence in progress.
        if (blockTicks > 0) {
            // The count is decremented first. For a sequence of 8, the bot blocks on the raising
            // tick and the next 7 ticks, and the final tick, with the counter at 0, lowers the
            // shield but still returns early.
            blockTicks--;
            if (!now.shieldAvailable()) blockTicks = 0; // shield no longer available
            return new Intent(seen.distance() < 2.5 ? -0.3f : 0f, strafeDir * 0.5f,
                false, false, false, blockTicks > 0, false, weapon, 0f);
        }

        // Shield: raise the shield when the player swings.
        if (!attackOnly && profile.usesShield() && now.shieldAvailable() && seen.targetSwinging()
            && seen.distance() < 4.0 && now.charge() < profile.minCharge()
            && random.nextFloat() < profile.shieldRate()) {
            // The bot blocks only while its own charge is below minCharge, so it never gives up a
            // ready attack to block. The sequence lasts 8 to 15 ticks.
            blockTicks = 8 + random.nextInt(8);
            return new Intent(0, strafeDir * 0.5f, false, false, false, true, false, weapon, 0f);
        }

        double reach = profile.reach();
        float forward;
        // reach is 3.0 for every profile. The bot pushes in beyond 2.7, backs off below 2.0 at
        // level 5 and up, and otherwise creeps forward at 0.3, which also allows sprinting.
        if (seen.distance() > reach - 0.3) forward = 1f;
        else if (!attackOnly && seen.distance() < 2.0 && profile.level() >= 5) forward = -0.4f;
        else forward = 0.3f;
        boolean sprint = forward > 0 && sprintCooldown == 0;

        // Strafing.
        float strafe = 0f;
        if (!attackOnly && seen.distance() < 5.0) {
            // Every 10 to 29 ticks a new direction is rolled: a random side with probability
            // strafeRate, otherwise 0 to stand still. Beyond distance 5, strafe stays 0 and
            // strafeDir is kept.
            if (--strafeTicks <= 0) {
                strafeTicks = 10 + random.nextInt(20);
                strafeDir = random.nextFloat() < profile.strafeRate()
                    ? (random.nextBoolean() ? 1f : -1f) : 0f;
            }
            strafe = strafeDir;
        }

        // Crit planning: roll once per swing cycle.
        float charge = now.charge();
        // A drop of more than 0.05 below last tick's charge marks a new cycle, for example 1.0
        // falling to 0.1 after an attack. Smaller dips keep the current plan.
        if (charge + 0.05f < lastCharge) { // a new swing started
            critRolled = false;
            swingIssued = false;
        }
        lastCharge = charge;
        if (!critRolled) {
            critRolled = true;
            critPlanned = !attackOnly && profile.critRate() > 0 && random.nextFloat() < profile.critRate();
            critAirborne = false;
            critTries = 0;
        }

        boolean inReach = now.distance() <= reach;
        boolean charged = charge >= profile.minCharge();
        boolean jump = false;
        boolean attack = false;
        if (critPlanned && !swingIssued) {
            sprint = false; // crits need sprinting off
            if (!now.onGround()) {
                critAirborne = true;
                if (now.velY() < 0 && inReach && charged && charge > AttackMath.FULL_THRESHOLD) {
                    attack = true;
                }
            } else {
                // Each landing after a jump without a crit counts as one try. After two tries the
                // plan is dropped for this swing, and the normal attack rule below takes over.
                if (critAirborne) {
                    critAirborne = false; // a landing after a jump: try again next jump
                    critTries++;
                    if (critTries >= 2) critPlanned = false; // give up for this swing
                }
                if (critPlanned && charge >= CRIT_JUMP_CHARGE && now.distance() <= reach + 0.5) {
                    jump = true; // start the next jump early so it matches the cooldown
                }
            }
        }
        if ((!critPlanned || swingIssued) && inReach && charged) {
            attack = true;
        }
        if (attack) swingIssued = true;
        if (attack) {
            // The error is uniform in [-aimErrorDeg, aimErrorDeg]. At level 1 (22 degrees), a draw
            // of 0.75 gives (1.5 - 1) * 22 = 11 degrees.
            aimError = (random.nextFloat() * 2f - 1f) * profile.aimErrorDeg();
        }

        return new Intent(forward, strafe, jump, sprint, attack, false, false, weapon, aimError);
    }
}
