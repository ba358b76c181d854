package de.jalreto.pvptrainer.session;

import de.jalreto.pvptrainer.PvpTrainer;
import de.jalreto.pvptrainer.entity.BotEntity;
import de.jalreto.pvptrainer.paths.Ev;
import de.jalreto.pvptrainer.paths.Kit;
import de.jalreto.pvptrainer.paths.Path;
import de.jalreto.pvptrainer.paths.PathBook;
import de.jalreto.pvptrainer.paths.PathLesson;
import de.jalreto.pvptrainer.paths.PathRun;
import de.jalreto.pvptrainer.paths.Variant;
import de.jalreto.pvptrainer.ui.Model;
import de.jalreto.pvptrainer.ui.UiBridge;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_12125;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1511;
import net.minecraft.class_1667;
import net.minecraft.class_1671;
import net.minecraft.class_1676;
import net.minecraft.class_1680;
import net.minecraft.class_1684;
import net.minecraft.class_1685;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2735;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4969;
import net.minecraft.class_7923;
import net.minecraft.class_8956;
import net.minecraft.class_9334;

/** In-game end-to-end path-lesson test: each lesson is driven through the full flow (start, demo,
 *  practice that the detector must recognise, exam where the bot must use its technique, a player
 *  hit, leave with arena reset and snapshot restore). */
final class PathSelfTest {

    private final SelfTest t;
    private boolean dodgeLeft;
    private boolean dodged;
    private int faceTicks;
    /** Set while a drill wants the player to keep holding use (shield up). */
    static volatile boolean holdUse;

    PathSelfTest(SelfTest t) {
        this.t = t;
    }

    /** Keep the player alive during drills: Regeneration IV and a heal when health drops low. */
    private static void keepAlive(class_3222 p) {
        // Regeneration is only added when absent, so an active effect is not restarted every tick.
        // Amplifier 3 is level IV, for 600 ticks.
        if (!p.method_6059(class_1294.field_5907)) {
            p.method_6092(new class_1293(class_1294.field_5907, 600, 3, false, false));
        }
        if (p.method_6032() < 8f) {
            p.method_6033(p.method_6063());
        }
    }

    private TrainingManager m() {
        return t.m;
    }

    /** Queue one step (delegates to the self-test's queue). */
    private void step(String name, int waitAfter, Consumer<class_3222> action) {
        t.queue.add(new SelfTest.Step(name, waitAfter, action));
    }

    /** Queue a step that POLLS: `each` runs every tick, `until` ends it (→ `then(ok)`), `maxTicks` bounds. */
    private void poll(String name, int maxTicks, Consumer<class_3222> each,
                      Predicate<class_3222> until,
                      BiConsumer<class_3222, Boolean> then) {
        int[] waited = {0};
        SelfTest.Step[] self = new SelfTest.Step[1];
        // The step has to re-queue itself, so it is built into a one-element array that the lambda
        // can read once the array is filled.
        self[0] = new SelfTest.Step(name, 0, p -> {
            if (each != null) each.accept(p);
            boolean ok = until.test(p);
            // Re-queued at the front with a one-tick wait, so a poll runs once per tick and blocks
            // the steps behind it. `until` is tested up to maxTicks + 1 times: with maxTicks 300,
            // the 301st failure ends it with ok = false. `each` always runs before `until` on the
            // same tick.
            if (!ok && waited[0]++ < maxTicks) {
                t.queue.addFirst(self[0]);
                t.wait = 1;
                return;
            }
            then.accept(p, ok);
        });
        t.queue.add(self[0]);
    }

    private PathActive s(class_3222 p) {
        return m().pathSession(p);
    }

    /** The first bot of the active path session, or null. */
    private BotEntity bot(class_3222 p) {
        PathActive s = s(p);
        return s == null || s.bots().isEmpty() ? null : s.bots().get(0);
    }

    /** World accessor (the manager exposes the server). */
    private class_3218 w() {
        return Arena.world(m().server());
    }

    /** Position the player `dist` blocks from the entity along +Z, facing it. */
    private void near(class_3222 p, class_1297 e, double dist) {
        // Same X and Y as the entity and `dist` further along +Z. The 180° yaw therefore already
        // points roughly back at it before face() refines the aim.
        class_243 at = new class_243(e.method_23317(), e.method_23318(), e.method_23321() + dist);
        p.method_48105(w(), at.field_1352, at.field_1351, at.field_1350, Set.of(), 180f, 0f, true);
        face(p, e);
    }

    /** Aim the player's view at the entity. */
    private static void face(class_3222 p, class_1297 e) {
        double dx = e.method_23317() - p.method_23317();
        double dz = e.method_23321() - p.method_23321();
        double dy = e.method_23323(0.5) - p.method_23320();
        // Subtracting 90° turns the atan2 angle into the yaw used here. A target straight toward
        // -Z (dx 0, dz -1) gives -90 - 90 = -180, which matches the 180° that near() sets before
        // calling this.
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        // Negated so a target above the eye gives a negative (upward) pitch.
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        p.method_36456(yaw);
        p.method_5847(yaw);
        p.method_36457(pitch);
    }

    /** Select a hotbar slot on the server and send the selection to the client. */
    private static void select(class_3222 p, int slot) {
        p.method_31548().method_61496(slot);
        p.field_13987.method_14364(new class_2735(slot));
    }

    /** A melee attack on the bot: face it, stop sprinting, optionally be airborne with a fall distance, attack. */
    private void melee(class_3222 p, boolean airborne, double fall) {
        BotEntity b = bot(p);
        if (b == null) return;
        face(p, b);
        // Sprinting is switched off before every attack.
        p.method_5728(false);
        if (airborne) {
            // The player is marked not on ground and given a fall distance, so the hit counts as a
            // falling attack. The callers use 1.0 for a crit, 3.5 for breach and 4.5 for smash.
            p.method_24830(false);
            p.field_6017 = fall;
        }
        p.method_7324(b);
    }

    /** Fire `e` at the bot from 2.2 blocks in front of it. */
    private void shoot(class_3222 p, class_1676 e, double speed) {
        BotEntity b = bot(p);
        if (b == null) return;
        // Spawn point is 2.2 blocks toward +Z at 0.6 of the bot's height. The direction vector is
        // bot minus spawn point, so the shot always travels back along -Z into the bot.
        class_243 from = new class_243(b.method_23317(), b.method_23323(0.6), b.method_23321() + 2.2);
        class_243 dir = new class_243(b.method_23317(), b.method_23323(0.5), b.method_23321()).method_1020(from);
        e.method_5808(from.field_1352, from.field_1351, from.field_1350, 180f, 0f);
        e.method_7485(dir.field_1352, dir.field_1351, dir.field_1350, (float) speed, 0f);
        boolean ok = w().method_8649(e);
        PvpTrainer.LOGGER.info("SELFTEST shot {} spawned={} from ({}, {}, {}) at {}",
            e.method_5864().method_35050(), ok, (int) from.field_1352, (int) from.field_1351,
            (int) from.field_1350, b.label());
    }

    /** The practice-kit stack for an item id, or a plain stack of that item if the kit has none. */
    private class_1799 kitStack(PathLesson l, String itemId) {
        for (Kit.Item k : l.practiceKit().items()) {
            if (k.id().equals(itemId)) return KitItems.stack(w(), k);
        }
        return new class_1799(KitItems.item(itemId));
    }

    /** Simulate one lesson end to end: start, demo, practice, exam, player hit, leave. */
    void add(PathLesson l) {
        String label = "path " + l.id();

        // 1. Start the lesson; the arena must be built for the lesson's variant.
        step(label + " start", 40, p -> {
            // The snapshot must be taken before the lesson changes the player. The leave step
            // compares against it.
            t.snapshot(p);
            String err = m().startLesson(p, l.id().toString(), true);
            PathActive s = s(p);
            check(label + " start", err == null && s != null && Arena.inArena(p) && variantBuilt(l.variant()),
                "err=" + err + " variant=" + l.variant() + " built=" + variantBuilt(l.variant()));
        });

        // 2. Demo: at least two bots, one of them the coach.
        step(label + " demo", 0, p -> {
            PathActive s = s(p);
            boolean coach = s != null && s.bots().stream()
                .anyMatch(b -> b.method_5797() != null && b.method_5797().getString().contains("Coach"));
            check(label + " demo running with coach", s != null && s.inDemo() && coach && s.bots().size() >= 2,
                s == null ? "no session" : "bots=" + s.bots().size());
        });

        // 3. Skip the demo into practice; the HUD panel must show the practice phase.
        step(label + " skip", 30, p -> {
            boolean skipped = m().skip(p);
            PathActive s = s(p);
            check(label + " practice", skipped && s != null
                && s.run().phase() == PathRun.Phase.PRACTICE
                && !s.bots().isEmpty(),
                s == null ? "no session"
                    : "phase=" + s.run().phase() + " bots=" + s.bots().size());
            Model.Hud hud = UiBridge.hud(p.method_5667());
            check(label + " hud panel (practice)", hud != null
                && "pvptrainer.ui.phase.practice".equals(hud.tagKey()),
                hud == null ? "no panel" : hud.tagKey());
        });

        // 4. Practice: simulate the exercise until one of its events is recorded (or the exam starts).
        practice(l, label);
        List<Ev> want = Arrays.asList(l.rule().practice());
        poll(label + " practice recognised", 300, eachPractice(l),
            p -> {
                PathActive s = s(p);
                return s != null && (want.stream()
                    .anyMatch(e -> s.events().getOrDefault(e, 0) > 0) || s.inExam());
            },
            (p, ok) -> {
                // Released here whether or not the drill succeeded, so the shield drill does not
                // keep the use key held into the exam.
                holdUse = false;
                PathActive s = s(p);
                check(label + " practice exercise recognised " + want, ok, s == null ? "no session"
                    : "events=" + s.events() + " progress=" + s.run().practiceProgress()
                        + "/" + l.rule().target());
            });

        // 5. Exam: force it and give the player regeneration.
        step(label + " exam", 0, p -> {
            boolean ok = m().forceExam(p);
            PathActive s = s(p);
            p.method_6092(new class_1293(class_1294.field_5907, 600, 3, false, false));
            check(label + " exam spawned", ok && s != null && s.inExam() && !s.bots().isEmpty(),
                s == null ? "no session" : "bots=" + s.bots().size());
        });
        // The exam bot must use the lesson's technique; for "melee" any bot swing counts.
        String tech = l.examTechnique();
        boolean[] triggered = {false};
        int[] ticks = {0};
        poll(label + " exam technique", 600, p -> {
            PathActive s = s(p);
            BotEntity b = bot(p);
            if (s == null || b == null || !b.isActive()) return;
            // Only ticks while the bot is active count toward the totem_refill delay.
            ticks[0]++;
            if (p.method_6032() < 8f) {
                p.method_6033(p.method_6063());
            }
            // Ranged techniques: move the player back out to range when the bot gets close.
            if (tech.equals("pearl") && b.method_5739(p) < 11f) {
                // With the bot at Z 5 this gives Z min(13.5, 18) = 13.5. Z never goes past 13.5.
                p.method_48105(w(), 0.5, 100, Math.min(13.5, b.method_23321() + 13.0), Set.of(), 180f, 0f, true);
            }
            if (tech.equals("bow_shot") && b.method_5739(p) < 6f) {
                // Steps 9 blocks along Z, toward +Z if that stays within 13.5 and toward -Z
                // otherwise. The yaw is 180 on the +Z side and 0 on the other, so the player faces
                // the bot.
                double z = b.method_23321() + 9 <= 13.5 ? b.method_23321() + 9 : b.method_23321() - 9;
                p.method_48105(w(), b.method_23317(), 100, z, Set.of(), z > b.method_23321() ? 180f : 0f, 0f, true);
            }
            // totem_refill: pop the bot's totem once, a few ticks into the fight.
            if (tech.equals("totem_refill") && !triggered[0] && ticks[0] > 10) {
                // Only once per lesson: the flag is set before the damage is dealt.
                triggered[0] = true;
                b.method_64397(w(), p.method_48923().method_48802(p), 500f);
            }
        }, p -> {
            PathActive s = s(p);
            return s != null && (s.techniques().containsKey(tech)
                || (tech.equals("melee") && s.botAttacks() > 0));
        }, (p, ok) -> {
            PathActive s = s(p);
            check(label + " exam bot uses its technique (" + tech + ")", ok,
                s == null ? "session gone" : "techniques=" + s.techniques()
                    + " botSwings=" + s.botAttacks() + " playerHp=" + p.method_6032()
                    + (!ok && bot(p) != null ? String.format(Locale.ROOT,
                    " bot=(%.1f %.1f %.1f) player=(%.1f %.1f %.1f) blocking=%s active=%s main=%s using=%s",
                    bot(p).method_23317(), bot(p).method_23318(), bot(p).method_23321(),
                    p.method_23317(), p.method_23318(), p.method_23321(),
                    bot(p).method_6039(), bot(p).isActive(),
                    class_7923.field_41178.method_10221(
                        bot(p).method_6047().method_7909()).method_12832(),
                    bot(p).method_6115() ? class_7923.field_41178.method_10221(
                        bot(p).method_6030().method_7909()).method_12832() : "-") : ""));
        });
        // 6. A player hit on the exam bot must be counted.
        step(label + " exam hit", 25, p -> {
            PathActive s = s(p);
            BotEntity b = bot(p);
            // Without a session or bot this step returns without recording any check.
            if (s == null || b == null) return;
            int before = s.playerHits();
            p.method_7324(b);
            // Exactly one hit must be added by this single attack; more or fewer both fail.
            check(label + " exam player hit registered", s.playerHits() == before + 1,
                "hits=" + s.playerHits());
        });

        // 7. Leave: session and HUD gone, player restored, arena clean.
        step(label + " leave", 5, p -> {
            holdUse = false;
            boolean had = m().hasSession(p);
            boolean ended = m().end(p, "left");
            // end() only has to succeed if a session existed. The session and the HUD must be gone
            // either way.
            check(label + " leave", (!had || ended) && m().pathSession(p) == null
                && UiBridge.hud(p.method_5667()) == null, "had=" + had);
            t.compareRestore(p, label);
            int dirty = Arena.dirtyBlocks(w());
            int loose = Arena.looseEntities(w()).size();
            // The arena counts as reset only with zero changed blocks and zero leftover entities.
            check(label + " arena reset", dirty == 0 && loose == 0,
                "dirtyBlocks=" + dirty + " looseEntities=" + loose);
        });
    }

    private void check(String what, boolean ok, String detail) {
        t.check(what, ok, detail);
    }

    /** Did the builder lay the variant's marker block? */
    private boolean variantBuilt(Variant v) {
        class_3218 w = w();
        return switch (v) {
            case FLAT -> true; // flat builds nothing extra
            // These fixed coordinates must match where the arena builder places each variant's
            // marker. Moving a marker breaks the start check.
            case TOWER -> w.method_8320(new class_2338(-4, 106, 0))
                .method_27852(class_2246.field_28892);
            case POOL -> w.method_8320(new class_2338(0, 100, -1))
                .method_27852(class_2246.field_10382);
            case OBSIDIAN -> w.method_8320(new class_2338(0, 99, 0))
                .method_27852(class_2246.field_10540);
        };
    }

    /** Per-tick practice action: keep the player alive (except on the crystal path), then run the drill. */
    private Consumer<class_3222> eachPractice(PathLesson l) {
        Consumer<class_3222> drill = drill(l);
        // On the crystal path this wrapper neither heals nor gives regeneration. The SMASH_DODGED
        // and ARROW_BLOCKED drills still call keepAlive themselves.
        boolean alive = l.id().path() != Path.CRYSTAL;
        return p -> {
            if (alive) {
                keepAlive(p);
            }
            if (drill != null) {
                drill.accept(p);
            }
        };
    }

    /** The per-tick drill for exercises that need continuous action, or null. */
    private Consumer<class_3222> drill(PathLesson l) {
        // Only the first practice event picks the drill. Events with no continuous action get
        // null, which eachPractice skips.
        Ev first = l.rule().practice()[0];
        return switch (first) {
            // Sidestep 5 blocks (alternating sides) once the bot is airborne above the player.
            case SMASH_DODGED -> p -> {
                keepAlive(p);
                BotEntity b = bot(p);
                if (b == null) return;
                if (b.method_24828()) {
                    // Reset once the bot is down, so each jump gets exactly one sidestep.
                    dodged = false;
                } else if (!dodged && b.method_23318() > p.method_23318() + 0.8) {
                    dodged = true;
                    dodgeLeft = !dodgeLeft;
                    // X is clamped to [-12, 12]. From X 10 a +5 step ends at 12, not 15.
                    double nx = Math.max(-12.0, Math.min(12.0, p.method_23317() + (dodgeLeft ? -5 : 5)));
                    p.method_48105(w(), nx, 100.0, p.method_23321(), Set.of(), p.method_36454(), 0f, true);
                }
            };
            // A snowball at the bot every second.
            case INTERRUPT -> p -> {
                BotEntity b = bot(p);
                // faceTicks is an instance counter that is never reset between lessons. The first
                // snowball can therefore come anywhere within the first 20 ticks.
                if (b != null && ++faceTicks % 20 == 0) {
                    near(p, b, 4.0);
                    shoot(p, new class_1680(w(), p, new class_1799(class_1802.field_8543)), 1.5);
                }
            };
            // Hold the shield up and turn toward the bot every half second.
            case ARROW_BLOCKED -> p -> {
                keepAlive(p);
                BotEntity b = bot(p);
                holdUse = true;
                // Only the yaw is turned toward the bot; the position is kept and pitch is set to
                // 0.
                if (b != null && ++faceTicks % 10 == 0) {
                    double dx = b.method_23317() - p.method_23317();
                    double dz = b.method_23321() - p.method_23321();
                    float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
                    p.method_48105(w(), p.method_23317(), p.method_23318(), p.method_23321(), Set.of(), yaw, 0f,
                        true);
                }
            };
            default -> null;
        };
    }

    /** Queue the one-off practice actions for the lesson's first practice event. */
    private void practice(PathLesson l, String label) {
        Ev first = l.rule().practice()[0];
        switch (first) {
            case SMASH_DODGED -> { } // handled by the per-tick drill
            case INTERRUPT -> step(label + " snowball", 5, p -> {
                BotEntity b = bot(p);
                if (b != null) {
                    near(p, b, 4.0);
                }
                shoot(p, new class_1680(w(), p, new class_1799(class_1802.field_8543)), 1.5);
            });
            case ARROW_BLOCKED -> step(label + " shield up", 1, p -> {
                BotEntity b = bot(p);
                if (b != null) {
                    face(p, b);
                }
                holdUse = true;
            });
            case AXE_FULL, FULL_HIT -> step(label + " full hit", 5, p -> melee(p, false, 0));
            case AXE_CRIT -> step(label + " crit", 5, p -> melee(p, true, 1.0));
            case PUNISH -> {
                step(label + " break shield", 25, p -> {
                    // Slot 0 is selected for the first, shield-breaking hit. The two punish hits
                    // follow with the same selection.
                    select(p, 0);
                    melee(p, false, 0);
                });
                step(label + " punish 1", 25, p -> melee(p, false, 0));
                step(label + " punish 2", 5, p -> melee(p, false, 0));
            }
            case SWAP_HIT -> {
                // Slot 1 for the shield-breaking hit, then slot 0 for the follow-up. The sword hit
                // lands within 2 + 3 ticks of the break.
                step(label + " axe", 25, p -> select(p, 1));
                step(label + " break shield", 2, p -> melee(p, false, 0));
                step(label + " sword", 3, p -> select(p, 0));
                step(label + " sword hit", 5, p -> melee(p, false, 0));
            }
            case SMASH -> step(label + " fall smash", 5, p -> melee(p, true, 4.5));
            case WIND_SMASH -> {
                // A wind charge fired straight down at the player's feet, then a falling hit.
                step(label + " wind charge", 6, p -> {
                    // Spawned 0.2 below eye height and sent straight down. The smash hit follows
                    // after a 6-tick wait.
                    class_8956 wc = new class_8956(p, w(), p.method_23317(), p.method_23320() - 0.2, p.method_23321());
                    wc.method_7485(0, -1, 0, 1f, 0f);
                    w().method_8649(wc);
                });
                step(label + " smash after wind", 5, p -> melee(p, true, 4.5));
            }
            case BREACH_HIT -> step(label + " breach smash", 5, p -> melee(p, true, 3.5));
            case SPEAR_REACH_JAB, LUNGE_JAB, SPEAR_JAB -> step(label + " spear jab", 5, p -> {
                BotEntity b = bot(p);
                if (b == null) return;
                near(p, b, 3.6);
                class_12125 piercing = p.method_6047().method_58694(class_9334.field_63631);
                if (piercing != null) {
                    piercing.method_75242(p, class_1304.field_6173);
                }
            });
            case SPEAR_CHARGE -> step(label + " spear charge", 5, p -> {
                BotEntity b = bot(p);
                if (b == null) return;
                near(p, b, 2.0);
                p.method_6019(class_1268.field_5808);
                p.method_75123(class_1304.field_6173, b, 6f, true, true, false);
            });
            case ARROW_FULL -> step(label + " full-draw arrow", 5, p -> {
                class_1667 a = new class_1667(w(), p, new class_1799(class_1802.field_8107),
                    new class_1799(class_1802.field_8102));
                a.method_7439(true);
                shoot(p, a, 3.0);
            });
            case MOVING_SHOT_HIT -> {
                // Strafe sideways over four ticks and shoot a critical arrow mid-strafe.
                for (int i = 0; i < 4; i++) {
                    // A per-iteration copy is needed because the lambda can only capture an
                    // effectively final value.
                    int k = i;
                    step(label + " strafe " + i, 1, p -> {
                        p.method_48105(w(), p.method_23317() + 0.35, p.method_23318(), p.method_23321(), Set.of(),
                            p.method_36454(), 0f, true);
                        // The arrow is fired on the third strafe step, after 3 × 0.35 = 1.05
                        // blocks of sideways movement.
                        if (k == 2) {
                            class_1667 a = new class_1667(w(), p, new class_1799(class_1802.field_8107),
                                new class_1799(class_1802.field_8102));
                            a.method_7439(true);
                            shoot(p, a, 3.0);
                        }
                    });
                }
            }
            case FIREWORK_HIT -> step(label + " crossbow firework", 5, p -> {
                class_1799 rocket = kitStack(l, "minecraft:firework_rocket").method_46651(1);
                BotEntity b = bot(p);
                if (b == null) return;
                class_1671 f = new class_1671(w(), rocket, p, b.method_23317(), b.method_23323(0.6),
                    b.method_23321() + 2.2, true);
                shoot(p, f, 1.6);
            });
            case SWITCH_HIT -> {
                step(label + " shot", 20, p -> shoot(p,
                    new class_1667(w(), p, new class_1799(class_1802.field_8107),
                        new class_1799(class_1802.field_8102)), 3.0));
                // The switch to slot 1 waits 20 ticks after the shot, then the hit follows 3 ticks
                // later.
                step(label + " to sword", 3, p -> select(p, 1));
                step(label + " sword hit", 5, p -> melee(p, false, 0));
            }
            case TRIDENT_HIT -> step(label + " trident throw", 5, p -> {
                p.method_31548().method_5434(0, 1);
                shoot(p, new class_1685(w(), p, kitStack(l, "minecraft:trident")), 2.5);
            });
            case LOYALTY_RETURN -> step(label + " loyalty throw", 5, p -> {
                // Throw the trident from slot 0 so it has to return.
                class_1799 tr = p.method_31548().method_5438(0).method_7972();
                // Slot 0 is emptied before the throw.
                p.method_31548().method_5447(0, class_1799.field_8037);
                BotEntity b = bot(p);
                if (b != null) {
                    near(p, b, 4.0);
                }
                shoot(p, new class_1685(w(), p, tr), 2.5);
            });
            case RIPTIDE -> step(label + " riptide", 5, p -> p.method_40126(20, 8f, p.method_6047()));
            case CRYSTAL_HIT, SAFE_CRYSTAL -> {
                step(label + " crystal place", 3, p -> {
                    BotEntity b = bot(p);
                    if (b == null) return;
                    // The base sits one block +X and +Z from the bot at Y 99. The crystal goes on
                    // top of it at Y 100.
                    class_2338 base = class_2338.method_49637(b.method_23317() + 1.0, 99.0, b.method_23321() + 1.0);
                    if (first == Ev.SAFE_CRYSTAL) {
                        // Stand behind a two-block obsidian wall so the blast is blocked.
                        p.method_48105(w(), base.method_10263() + 0.5, 100.0, base.method_10260() + 3.5, Set.of(),
                            180f, 0f, true);
                        // The wall is at Y 100 and 101, two blocks toward +Z from the base. That
                        // puts it between the crystal (base Z + 0.5) and the player (base Z +
                        // 3.5).
                        for (int dy = 1; dy <= 2; dy++) {
                            w().method_8501(base.method_10069(0, dy, 2), class_2246.field_10540.method_9564());
                        }
                    } else {
                        near(p, b, 5.0);
                    }
                    class_1511 c = new class_1511(w(), base.method_10263() + 0.5, base.method_10264() + 1,
                        base.method_10260() + 0.5);
                    c.method_6839(false);
                    w().method_8649(c);
                });
                // Detonate every nearby crystal that is not the bot's own.
                step(label + " crystal hit", 5, p -> {
                    for (class_1511 c : w().method_8390(class_1511.class, p.method_5829().method_1014(12.0),
                            c1 -> !c1.method_5752().contains("pvptrainer_bot_crystal"))) {
                        c.method_64397(w(), p.method_48923().method_48802(p), 1f);
                    }
                });
            }
            case ANCHOR_HIT -> step(label + " anchor", 5, p -> {
                // Place a charged respawn anchor beside the bot and use it.
                BotEntity b = bot(p);
                if (b == null) return;
                near(p, b, 4.0);
                select(p, 0);
                class_2338 pos = class_2338.method_49637(b.method_23317() + 1.0, 100.0, b.method_23321());
                w().method_8501(pos, class_2246.field_23152.method_9564().method_11657(class_4969.field_23153, 1));
                p.field_13974.method_14262(p, w(), p.method_6047(), class_1268.field_5808,
                    new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false));
            });
            case TOTEM_REFILL -> {
                // 500 damage is meant to pop the totem in one hit. The refill then happens 3 ticks
                // later.
                step(label + " totem pop", 3, p -> p.method_64397(w(), p.method_48923().method_48830(), 500f));
                // Move the spare totem from slot 1 into the offhand.
                step(label + " totem refill", 3, p -> {
                    class_1799 tot = p.method_31548().method_5438(1).method_7972();
                    // Slot 1 is emptied, so the totem ends up only in the offhand.
                    p.method_31548().method_5447(1, class_1799.field_8037);
                    p.method_5673(class_1304.field_6171, tot);
                });
            }
            case BOT_TOTEM_POP -> step(label + " pop bot totem", 5, p -> {
                BotEntity b = bot(p);
                if (b != null) {
                    b.method_64397(w(), p.method_48923().method_48802(p), 500f);
                }
            });
            case PEARL_USED -> step(label + " pearl", 5, p -> {
                // A pearl thrown straight down 6 blocks beside the player.
                class_1684 pe = new class_1684(w(), p, new class_1799(class_1802.field_8634));
                pe.method_5808(p.method_23317() + 6, 101.2, p.method_23321(), 0f, 90f);
                pe.method_7485(0, -1, 0, 1f, 0f);
                w().method_8649(pe);
            });
            case CLUTCH, WEB_TRAP -> step(label + " cobweb", 5, p -> {
                BotEntity b = bot(p);
                if (b != null) {
                    w().method_8501(b.method_24515(), class_2246.field_10343.method_9564());
                }
            });
            case ARMOR_BROKEN -> {
                // Four heavy, increasing hits on the bot.
                for (int i = 0; i < 4; i++) {
                    // Computed outside the lambda so each queued hit keeps its own value: 60, 80,
                    // 100 and 120, each 12 ticks apart.
                    float dmg = 60f + 20f * i;
                    step(label + " armor hit " + i, 12, p -> {
                        BotEntity b = bot(p);
                        if (b != null) {
                            b.method_64397(w(), p.method_48923().method_48802(p), dmg);
                        }
                    });
                }
            }
            default -> PvpTrainer.LOGGER.warn("SELFTEST no simulation for practice event {}", first);
        }
    }

    /** Result-screen pass: one forced win, then the result data and the progress record must be sane. */
    void addResultCheck() {
        step("path result start", 30, p -> {
            t.snapshot(p);
            // The check step below expects this lesson's result to point to "axe:2" as the next
            // lesson.
            m().startLesson(p, "axe:1", true);
            m().forceExam(p);
        });
        // The 80-tick wait gives the result screen data and progress record time to appear before
        // they are checked.
        step("path result win", 80, p -> m().forceWin(p));
        step("path result check", 5, p -> {
            Model.Result r = UiBridge.lastResult(p.method_5667());
            PathBook book = m().progress().get(p.method_5667()).book();
            check("path result screen data", r != null && "axe:1".equals(r.id())
                    && "axe:2".equals(r.nextId()) && r.pathKey() != null, r == null ? "none" : r.toString());
            check("path progress recorded", book.get("axe:1") != null && book.get("axe:1").attempts > 0,
                    "rec=" + book.get("axe:1"));
            t.compareRestore(p, "path result");
        });
    }

}
