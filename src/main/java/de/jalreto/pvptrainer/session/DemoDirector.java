/*
 * Plays a DemoScript one tick at a time, moving the coach bot relative to the first dummy. tick
 * finds the active step for its counter and runs onStepStart once whenever the step index changes.
 * It then refreshes the boss bar, panel and skip hint, and calls perform for that step's movement
 * and attack. The per-step fields stepTick, done, jumped and strafeDir are reset or flipped on
 * every step change, which limits most attacks to one hit per step.
 */
package de.jalreto.pvptrainer.session;

import de.jalreto.pvptrainer.entity.BotEntity;
import de.jalreto.pvptrainer.logic.DemoScript;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/** Drives the demo coach bot through a {@link DemoScript}: steers it toward the dummy, switches
 *  items, and marks key moments with particles and a sound. */
final class DemoDirector {

    private final DemoScript script;
    private final BotEntity coach;
    private final List<BotEntity> dummies;
    private final Hud hud;

    /**
     * Ticks since the demo began. It drives both the step lookup and the progress fraction, and
     * never resets.
     */
    private int tick;
    /**
     * Starts at -1 so the very first tick counts as a step change.
     */
    private int lastIndex = -1;
    private int stepTick;
    private boolean done, jumped;
    /**
     * Flipped on every step change, not only before STRAFE steps. The first step makes it -1, so a
     * strafe step's side depends on how many steps came before it.
     */
    private float strafeDir = 1;

    DemoDirector(DemoScript script, BotEntity coach, List<BotEntity> dummies, Hud hud) {
        this.script = script;
        this.coach = coach;
        this.dummies = dummies;
        this.hud = hud;
    }

    /** @return true while the script still runs */
    boolean tick(class_3222 viewer) {
        // A negative index means the script has run out, which ends the demo.
        int i = script.indexAt(tick);
        if (i < 0) {
            return false;
        }
        DemoScript.Step step = script.steps().get(i);
        if (i != lastIndex) {
            lastIndex = i;
            stepTick = 0;
            done = jumped = false;
            strafeDir = -strafeDir;
            onStepStart(step, viewer, i);
        }
        // For example, tick 150 of a 600-tick script gives 0.25.
        float frac = (float) tick / script.totalTicks();
        hud.task(Hud.t("ui.hud.bar_demo", Hud.t(hud.titleKey)), frac, class_1259.class_1260.field_5782);
        hud.panel("pvptrainer.ui.phase.demo", Hud.DEMO, Hud.tr(hud.titleKey), Hud.tr(step.textKey()),
                frac, Hud.DEMO, -1f);
        // Re-sent every 20 ticks, starting at tick 0.
        if (tick % 20 == 0) {
            Hud.action(viewer, Hud.t("demo.skip_hint", class_2561.method_43472("key.pvptrainer.skip"))
                    .method_27661().method_27692(class_124.field_1080));
        }
        // perform runs before the counters increase, so stepTick is 0 on a step's first call; the
        // one-shot marks in POTION, EAT and BLOCK rely on that.
        perform(step.action());
        tick++;
        stepTick++;
        return true;
    }

    /**
     * Runs once per step. A marked step's text shows as a subtitle under an empty title for 30
     * ticks, and item actions fire only here. The shield is lowered on every step except BLOCK,
     * which raises it each tick in perform.
     */
    private void onStepStart(DemoScript.Step step, class_3222 viewer, int i) {
        if (step.marked()) {
            Hud.title(viewer, class_2561.method_43473(),
                    Hud.t(step.textKey()).method_27661().method_27692(class_124.field_1054), 30);
        }
        switch (step.action()) {
            case EAT -> coach.startEating();
            case SWITCH_SWORD -> coach.selectSword();
            case SWITCH_AXE -> coach.selectAxe();
            case POTION -> coach.showPotion((class_3218) coach.method_73183());
            default -> { }
        }
        if (step.action() != DemoScript.Action.BLOCK) {
            coach.raiseShield(false);
        }
    }

    private void mark() {
        if (coach.method_73183() instanceof class_3218 sl) {
            sl.method_65096(class_2398.field_11207, coach.method_23317(), coach.method_23318() + 2.3, coach.method_23321(),
                    16, 0.25, 0.25, 0.25, 0.02);
            sl.method_65096(class_2398.field_28479, coach.method_23317(), coach.method_23323(0.6), coach.method_23321(),
                    10, 0.4, 0.5, 0.4, 0.05);
            sl.method_43128(null, coach.method_23317(), coach.method_23318(), coach.method_23321(),
                    class_3417.field_14622.comp_349(), class_3419.field_15248, 0.8f, 1.6f);
        }
    }

    private BotEntity dummy() {
        return dummies.isEmpty() ? null : dummies.get(0);
    }

    /**
     * Gives 99 when there is no dummy, so approach walks forward and BACK_OFF and RETREAT stand
     * still.
     */
    private double dist() {
        BotEntity d = dummy();
        return d == null ? 99 : coach.reachDistanceTo(d);
    }

    /**
     * Keeps a dead band around want. With want 2.6 it walks forward above 2.75, backs off below
     * 2.0 and holds still in between.
     */
    private void approach(double want) {
        double d = dist();
        if (d > want + 0.15) {
            coach.setScriptedMove(0.7f, 0, false);
        } else if (d < want - 0.6) {
            coach.setScriptedMove(-0.5f, 0, false);
        } else {
            coach.setScriptedMove(0, 0, false);
        }
    }

    /**
     * Fires at most once per step, only within 3.0 blocks and at a charge of 0.95 or more; until
     * then each tick retries. mark decides whether the hit gets particles and sound.
     */
    private void hitOnce(boolean mark) {
        if (done) {
            return;
        }
        BotEntity d = dummy();
        if (d == null) {
            return;
        }
        if (dist() <= 3.0 && coach.attackCharge() >= 0.95f) {
            coach.attackNow(d);
            done = true;
            if (mark) {
                mark();
            }
        }
    }

    /**
     * Faces the dummy every tick, before any action runs.
     */
    private void perform(DemoScript.Action action) {
        BotEntity d = dummy();
        if (d != null) {
            coach.lookAtEntity(d, 40);
        }
        switch (action) {
            case IDLE -> coach.setScriptedMove(0, 0, false);
            case APPROACH, WAIT_CHARGE -> approach(2.6);
            case HIT_FULL -> {
                approach(2.7);
                hitOnce(true);
            }
            case JUMP_CRIT -> {
                approach(2.6);
                // Jumps once charged, then strikes only while airborne and falling (fall distance above zero).
                if (!jumped && coach.attackCharge() >= 0.95f) {
                    coach.scriptedJump();
                    jumped = true;
                } else if (jumped && !done && !coach.method_24828() && coach.field_6017 > 0) {
                    hitOnce(true);
                }
            }
            case SPRINT_HIT -> {
                if (!done) {
                    // Sprints straight in until the single hit lands, then stops.
                    coach.setScriptedMove(1, 0, true);
                    hitOnce(true);
                } else {
                    coach.setScriptedMove(0, 0, false);
                }
            }
            case BACK_OFF -> coach.setScriptedMove(dist() < 4.5 ? -0.8f : 0, 0, false);
            case STRAFE -> {
                double dd = dist();
                float forward = dd > 3.0 ? 0.5f : (dd < 2.2 ? -0.5f : 0f);
                coach.setScriptedMove(forward, strafeDir, false);
            }
            case AXE_HIT -> {
                approach(2.6);
                hitOnce(true);
            }
            case SWEEP_HIT -> {
                approach(2.4);
                hitOnce(true);
            }
            case REACH_HIT -> {
                if (!done) {
                    // Creeps forward only while farther than 2.95, so the hit (allowed at 3.0 or
                    // less) lands near the edge of reach. Afterwards the coach backs away.
                    coach.setScriptedMove(dist() > 2.95 ? 0.35f : 0, 0, false);
                    hitOnce(true);
                } else {
                    coach.setScriptedMove(-0.5f, 0, false);
                }
            }
            case TRACK_HIT -> {
                approach(2.6);
                // Besides distance and charge, the hit also waits for aimHits to confirm the aim
                // within 3.0.
                if (d != null && coach.aimHits(d, 3.0)) {
                    hitOnce(true);
                }
            }
            case COMBO_HIT -> {
                // unlike hitOnce, strikes on every full charge for as long as the step lasts
                approach(2.6);
                if (d != null && dist() <= 3.0 && coach.attackCharge() >= 0.95f) {
                    coach.attackNow(d);
                    mark();
                }
            }
            case RETREAT -> coach.setScriptedMove(dist() < 6.0 ? -1f : 0, 0, false);
            case POTION -> {
                coach.setScriptedMove(0, 0, false);
                if (stepTick == 0) {
                    mark();
                }
            }
            case EAT -> {
                coach.setScriptedMove(-0.2f, 0, false);
                if (stepTick == 0) {
                    mark();
                }
            }
            case BLOCK -> {
                coach.setScriptedMove(0, 0, false);
                coach.raiseShield(true);
                if (stepTick == 0) {
                    mark();
                }
            }
            case SWITCH_SWORD -> {
                approach(2.6);
                // Hits once without effects. SWITCH_AXE below only approaches.
                hitOnce(false);
            }
            case SWITCH_AXE -> approach(2.6);
            default -> { }
        }
    }
}
