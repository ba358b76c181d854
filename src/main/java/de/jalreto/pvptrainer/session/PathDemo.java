/*
 * Plays a scripted demonstration in which the coach bot acts against a dummy bot along a fixed
 * tick timeline. The constructor builds the step list once and sums its length; the caller then
 * invokes tick once per game tick with the watching player until it returns false. tick maps its
 * absolute counter to a step, and on each step change resets per-step state (stepTick, done,
 * jumped, strafe direction) and runs onStart once for setup; afterwards it refreshes the HUD and
 * calls perform every frame while the coach is not flagged by method_31481. anchor and water carry
 * placed block positions from one frame to later ones.
 */
package de.jalreto.pvptrainer.session;

import de.jalreto.pvptrainer.entity.BotEntity;
import de.jalreto.pvptrainer.paths.DemoAct;
import de.jalreto.pvptrainer.paths.PathLesson;
import de.jalreto.pvptrainer.paths.Variant;
import de.jalreto.pvptrainer.ui.Tr;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1511;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4969;

/**
 * Skriptet, was der Repräsentant (Bot) EINER Kurz-Lektion zeigt. Ein Demo
 * besteht aus Phasen {@value #INTRO}+{@value #REPEATS}×({@value #PREPARE}+
 * {@value #KEY}+{@value #RESULT})+{@value #OUTRO} Ticks — damit ist die
 * Schlüsselhandlung immer zur ZEITLICH GLEICHEN Stelle (Marke).
 */
final class PathDemo {
	/**
	 * With these values the demo lasts 60 + 3 × (40 + 40 + 40) + 40 = 460 ticks, and the KEY steps
	 * begin at ticks 100, 220 and 340.
	 */
	static final int INTRO = 60, PREPARE = 40, KEY = 40, RESULT = 40, OUTRO = 40, REPEATS = 3;

	private final PathLesson lesson;
	private final BotEntity coach;
	private final BotEntity dummy;
	private final Hud hud;

	/**
	 * marked is set only on KEY steps; onStart shows their text as a title.
	 */
	record Step(String textKey, int ticks, DemoAct act, boolean marked) {}

	private final List<Step> steps = new ArrayList<>();
	private final int total;
	private int tick;
	/**
	 * Starts at −1 so the very first tick counts as a step change and runs onStart for step 0.
	 */
	private int lastIndex = -1;
	private int stepTick;
	/**
	 * done guards one-shot actions within a step; jumped records that the MELEE_CRIT jump has been
	 * made. Both are cleared at each step change.
	 */
	private boolean done, jumped;
	/**
	 * Flipped at every step start, so step i gets (−1)^(i+1); the KEY steps at indices 2, 5 and 8
	 * therefore alternate −1, 1, −1 because each cycle has an odd number of steps.
	 */
	private float strafeDir = 1f;
	/**
	 * Positions of blocks placed by ANCHOR and WATER_CLUTCH, kept so later frames can explode or
	 * remove them; water is reset to null after removal, anchor is overwritten at the next ANCHOR
	 * start.
	 */
	private class_2338 anchor, water;

	PathDemo(PathLesson lesson, BotEntity coach, BotEntity dummy, Hud hud) {
		this.lesson = lesson;
		this.coach = coach;
		this.dummy = dummy;
		this.hud = hud;
		// demoKey indices 0 to 4 give the texts for intro, prepare, key, result and outro; the
		// three middle steps repeat REPEATS times with the same keys and acts.
		steps.add(new Step(lesson.demoKey(0), INTRO, DemoAct.APPROACH, false));
		for (int r = 0; r < REPEATS; r++) {
			steps.add(new Step(lesson.demoKey(1), PREPARE, lesson.prep(), false));
			steps.add(new Step(lesson.demoKey(2), KEY, lesson.key(), true));
			steps.add(new Step(lesson.demoKey(3), RESULT, lesson.after(), false));
		}
		steps.add(new Step(lesson.demoKey(4), OUTRO, DemoAct.IDLE, false));
		// Summed once; steps is never changed after construction, so total stays valid.
		int sum = 0;
		for (Step s : steps) sum += s.ticks();
		this.total = sum;
	}

	int totalTicks() {
		return total;
	}

	/** Index des Steps zur absoluten {@code at}-Tickzahl (−1 hinter dem Ende). */
	private int indexAt(int at) {
		// Walks cumulative lengths: for at = 100 the sums are 60, 100, 140, so the first index
		// with at below the sum is 2, the first KEY step; at = 460 passes every sum and returns
		// −1.
		int acc = 0;
		for (int i = 0; i < steps.size(); i++) {
			acc += steps.get(i).ticks();
			if (at < acc) return i;
		}
		return -1;
	}

	/** {@code false} wenn das Demo von selbst fertig ist. */
	boolean tick(class_3222 viewer) {
		// tick counts from construction, not per step; stepTick is the per-step counter.
		int idx = indexAt(tick);
		if (idx < 0) return false;
		Step s = steps.get(idx);
		if (idx != lastIndex) {
			lastIndex = idx;
			stepTick = 0;
			done = false;
			jumped = false;
			strafeDir = -strafeDir;
			onStart(s, viewer);
		}
		// HUD: gesamter Demo-Fortschritt + Bühnenkarte der aktuellen Phase.
		float frac = tick / (float) total;
		hud.task(class_2561.method_43469("pvptrainer.ui.hud.bar_demo",
						class_2561.method_43471(lesson.titleKey())), frac,
						class_1259.class_1260.field_5782);
		hud.panel("pvptrainer.ui.phase.demo", Hud.DEMO, Tr.of(lesson.titleKey()),
				Tr.of(s.textKey()), frac, Hud.DEMO, -1f);
		// Repeats the skip hint every 20 ticks, starting at tick 0.
		if (tick % 20 == 0) {
			Hud.action(viewer, Hud.t("demo.skip_hint",
							class_2561.method_43472("key.pvptrainer.skip"))
							.method_27661().method_27692(class_124.field_1080));
		}
		if (!coach.method_31481()) perform(s.act());
		// Both counters advance after perform, so a step's first frame sees stepTick 0 and checks
		// like stepTick == 5 count from that frame.
		tick++;
		stepTick++;
		return true;
	}

	private class_3218 world() {
		return (class_3218) coach.method_73183();
	}

	/** Bühnenbild + einmaliger Aktionsstart je Step. */
	private void onStart(Step s, class_3222 viewer) {
		if (s.marked()) {
			Hud.title(viewer, class_2561.method_43473(), class_2561.method_43471(s.textKey())
					.method_27692(class_124.field_1054), 30);
		}
		class_3218 w = world();
		switch (s.act()) {
			case CLIMB -> {
				// Places the coach at Arena.TOWER_TOP facing a fixed direction and replaces its
				// velocity with the class_243.field_1353 constant.
				class_243 top = Arena.TOWER_TOP;
				coach.method_5808(top.field_1352, top.field_1351, top.field_1350, -90f, 20f);
				coach.method_18799(class_243.field_1353);
			}
			case DRAW -> {
				coach.selectRanged();
				coach.method_6019(class_1268.field_5808);
			}
			case SHOOT -> {
				coach.selectRanged();
				coach.method_6021();
				coach.shootArrow(w, dummy);
				mark();
			}
			case FIRE_CROSSBOW -> {
				coach.selectRanged();
				coach.fireFirework(w, dummy);
				mark();
			}
			case THROW -> {
				coach.selectRanged();
				coach.throwTrident(w, dummy);
				mark();
			}
			case SWITCH_MELEE -> coach.selectSword();
			case PLACE_CRYSTAL -> coach.placeCrystalNear(w, dummy);
			case DETONATE -> {
				// If no crystal entity is within 3 blocks of the dummy, one is placed first, so
				// the detonation has a crystal even when the PLACE_CRYSTAL step did not leave one.
				if (!crystalNearDummy()) coach.placeCrystalNear(w, dummy); // Fallback
				coach.detonateCrystal(w);
				mark();
			}
			case ANCHOR -> {
				// One block off the dummy's block along x; the state property is set to 1, and the
				// position is kept so perform can explode it at stepTick 20.
				anchor = dummy.method_24515().method_10069(1, 0, 0);
				w.method_8501(anchor, class_2246.field_23152.method_9564()
						.method_11657(class_4969.field_23153, 1));
				w.method_8396(null, anchor, class_3417.field_23116, class_3419.field_15245, 1f, 1f);
			}
			case SWAP_TO_SWORD -> coach.selectSword();
			case SHIELD_UP -> coach.raiseShield(true);
			case CHARGE -> coach.method_6019(class_1268.field_5808);
			// This act is driven frame by frame in perform, keyed on stepTick 5 and 28.
			case STRAFE_SHOOT -> { /* Aufbau über stepTick */ }
			case TOTEM_SWAP -> {
				coach.method_5673(class_1304.field_6171,
						new class_1799(class_1802.field_8288));
				w.method_65096(class_2398.field_11220, coach.method_23317(),
						coach.method_23323(0.6), coach.method_23321(), 30, 0.5, 0.7, 0.5, 0.3);
				w.method_43128(null, coach.method_23317(), coach.method_23318(),
						coach.method_23321(), class_3417.field_14883.comp_349(), class_3419.field_15248,
						1f, 1.2f);
				mark();
			}
			case FALL_SMASH -> {
				// A y above 101 counts as standing on the tower (coach starts at y 100); the coach
				// is launched along the flattened, normalised direction to the dummy at 0.42 per
				// horizontal unit and 0.42 upward.
				if (coach.method_23318() > 101) { // von oben anstürzen, wenn auf dem Turm
					class_243 d = dummy.method_73189().method_1020(coach.method_73189())
							.method_18805(1, 0, 1).method_1029();
					coach.method_18800(d.field_1352 * 0.42, 0.42, d.field_1350 * 0.42);
					coach.field_64356 = true;
				} else {
					coach.windJump(w, dummy);
				}
			}
			case SNOWBALL -> {
				coach.throwSnowball(w, dummy);
				mark();
			}
			case RECALL -> {
				w.method_43128(null, coach.method_23317(), coach.method_23318(),
						coach.method_23321(), class_3417.field_14698, class_3419.field_15248, 1f, 1f);
			}
			case RIPTIDE_LAUNCH -> {
				class_243 d = dummy.method_73189().method_1020(coach.method_73189())
						.method_18805(1, 0, 1).method_1029();
				coach.method_18800(d.field_1352 * 1.1, 0.55, d.field_1350 * 1.1);
				coach.field_64356 = true;
				w.method_43128(null, coach.method_23317(), coach.method_23318(), coach.method_23321(),
						class_3417.field_14606.comp_349(), class_3419.field_15248, 1f, 1f);
				mark();
			}
			case THROW_PEARL -> {
				coach.throwPearl(w, dummy);
				mark();
			}
			case WATER_CLUTCH -> {
				// Direkt am Turmrand starten → die Bewegung bis zur Kante UND
				// der obere Teil des Falls bleiben sichtbar.
				class_243 top = Arena.TOWER_TOP;
				// Starts 1.6 blocks along x from the tower top with a small push along x, so the
				// walk to the edge is short.
				coach.method_5808(top.field_1352 + 1.6, top.field_1351, top.field_1350, -90f, 60f);
				coach.method_18800(0.18, 0.1, 0.0);
			}
			case WEB -> {
				class_2338 p = dummy.method_24515();
				// The web is placed only when the method_22347 check passes at the dummy's block;
				// the sound plays either way.
				if (world().method_22347(p)) w.method_8501(p, class_2246.field_10343.method_9564());
				w.method_8396(null, p, class_3417.field_15226, class_3419.field_15245, 1f, 1f);
				mark();
			}
			case BREAK_SHIELD -> coach.selectAxe();
			default -> { /* übrige Akte benötigen keinen Start */ }
		}
		// Every step start lowers the shield except SHIELD_UP and ZIGZAG, which keep raising it in
		// perform.
		if (s.act() != DemoAct.SHIELD_UP && s.act() != DemoAct.ZIGZAG) coach.raiseShield(false);
		// An item in use is released at step start, except for CHARGE and DRAW, which just began
		// using one, and except when the used item is the one Loadouts labels as shield.
		if (s.act() != DemoAct.CHARGE && s.act() != DemoAct.DRAW
				&& coach.method_6115() && !coach.method_6030().method_31574(class_1802.field_8255)) {
			coach.method_6021();
		}
	}

	private boolean crystalNearDummy() {
		// Counts any class_1511 entity in the dummy's box grown by 3.0; the predicate accepts all
		// of them.
		return !world().method_8390(class_1511.class, dummy.method_5829().method_1014(3.0),
				e -> true).isEmpty();
	}

	/** Grafische Betonungs-Partikel und Klang am Coach. */
	private void mark() {
		class_3218 w = world();
		w.method_65096(class_2398.field_11207, coach.method_23317(), coach.method_23318() + 2.3,
				coach.method_23321(), 16, 0.25, 0.25, 0.25, 0.02);
		w.method_65096(class_2398.field_28479, coach.method_23317(), coach.method_23323(0.6),
				coach.method_23321(), 10, 0.4, 0.5, 0.4, 0.05);
		w.method_43128(null, coach.method_23317(), coach.method_23318(), coach.method_23321(),
				class_3417.field_14622.comp_349(), class_3419.field_15248, 0.8f, 1.6f);
	}

	/** Abstand Coach→Dummy. */
	private double dist() {
		return coach.reachDistanceTo(dummy);
	}

	/** Zum richtigen Abstand zum Dummy laufen. */
	private void approach(double want) {
		// Dead band around want: with want 2.6 the coach steps forward above 2.75, backs off below
		// 2.0 and stands still in between.
		double d = dist();
		if (d > want + 0.15) coach.setScriptedMove(0.7f, 0f, false);
		else if (d < want - 0.6) coach.setScriptedMove(-0.5f, 0f, false);
		else coach.setScriptedMove(0f, 0f, false);
	}

	/** Schlägt einmal je Step, sobald in Reichweite und voll aufgeladen. */
	private void hitOnce(double range, boolean mark) {
		if (done) return;
		// At most one hit per step because done stays true until the next step start; 0.95
		// requires a near-full attack charge.
		if (dist() <= range && coach.attackCharge() >= 0.95f) {
			coach.attackNow(dummy);
			done = true;
			if (mark) mark();
		}
	}

	/** Führt jedes Demo-Frame die Akte aus. */
	private void perform(DemoAct a) {
		// Runs before every act, so the coach always faces the dummy before moving or striking.
		coach.lookAtEntity(dummy, 40f);
		class_3218 w = world();
		switch (a) {
			case APPROACH, WAIT -> approach(2.6);
			case MELEE_CRIT -> {
				approach(2.6);
				// Jumps once when fully charged, then strikes only while airborne and falling,
				// that is once its fall distance is above zero.
				if (!jumped && coach.attackCharge() >= 0.95f) {
					coach.scriptedJump();
					jumped = true;
				} else if (jumped && !done && !coach.method_24828()
						&& coach.field_6017 > 0) {
					hitOnce(3.0, true);
				}
			}
			case PUNISH_HITS -> {
				approach(2.6);
				// Not guarded by done: the coach strikes each time its charge refills to 0.95
				// while within 3.0.
				if (dist() <= 3.0 && coach.attackCharge() >= 0.95f) {
					coach.attackNow(dummy);
					mark();
				}
			}
			case BREAK_SHIELD -> {
				approach(2.6);
				hitOnce(3.0, true);
			}
			case SWAP_TO_SWORD, SWITCH_MELEE, MELEE_FULL -> {
				approach(2.7);
				hitOnce(3.0, true);
			}
			case WIND_JUMP -> approach(2.4);
			case FALL_SMASH -> {
				if (!coach.method_24828()) {
					coach.setScriptedMove(0.8f, 0f, false);
					// A hit needs downward velocity, a fall distance above 1.5 and reach within
					// 3.0; on the ground the coach only stops.
					if (!done && coach.method_18798().field_1351 < 0 && coach.field_6017 > 1.5
							&& dist() <= 3.0) {
						coach.attackNow(dummy);
						done = true;
						mark();
					}
				} else coach.setScriptedMove(0f, 0f, false);
			}
			case STRAFE_SHOOT -> {
				coach.setScriptedMove(0f, strafeDir, false);
				// Drawing starts at stepTick 5 and the arrow is released at 28, giving 23 ticks of
				// draw while strafing in strafeDir.
				if (stepTick == 5) {
					coach.selectRanged();
					coach.method_6019(class_1268.field_5808);
				}
				if (stepTick == 28) {
					coach.method_6021();
					coach.shootArrow(w, dummy);
					mark();
				}
			}
			case CHARGE -> {
				if (!done) {
					// Runs at full forward input until within 2.0, strikes once, then backs off at
					// −0.6 for the rest of the step.
					coach.setScriptedMove(1f, 0f, true);
					if (dist() <= 2.0) {
						coach.attackNow(dummy);
						done = true;
						mark();
					}
				} else coach.setScriptedMove(-0.6f, 0f, false);
			}
			case SHIELD_UP -> {
				coach.setScriptedMove(0f, 0f, false);
				coach.raiseShield(true);
			}
			case ZIGZAG -> {
				coach.raiseShield(true);
				// stepTick / 10 % 2 switches sideways input every 10 ticks: ticks 0–9 give 0.8,
				// 10–19 give −0.8; the coach closes in only beyond 2.6.
				coach.setScriptedMove(dist() > 2.6 ? 0.6f : 0f,
						(stepTick / 10 % 2 == 0) ? 0.8f : -0.8f, false);
			}
			case EAT_APPLE -> coach.setScriptedMove(-0.2f, 0f, false);
			case DODGE -> { // seitlich ausweichen, solange der Dummy über dem Coach ist
				// Counts as above only while the dummy is airborne and more than 1.0 higher than
				// the coach.
				boolean above = !dummy.method_24828()
						&& dummy.method_23318() > coach.method_23318() + 1.0;
				coach.setScriptedMove(0f, above ? strafeDir : 0f, above);
				if (above && stepTick % 10 == 0) mark();
			}
			case JAB -> {
				approach(3.8);
				// Longer reach than the other hits: approaches to 3.8 and strikes from up to 4.5.
				hitOnce(4.5, true);
			}
			case LUNGE -> {
				approach(3.9);
				if (!done && dist() <= 4.5 && coach.attackCharge() >= 0.95f) {
					coach.attackNow(dummy);
					class_243 d = dummy.method_73189().method_1020(coach.method_73189())
							.method_18805(1, 0, 1).method_1029();
					// After the hit the coach is pushed 0.6 per horizontal unit toward the dummy
					// with a slight lift.
					coach.method_18800(d.field_1352 * 0.6, 0.1, d.field_1350 * 0.6);
					coach.field_64356 = true;
					done = true;
					mark();
				}
			}
			case RIPTIDE_LAUNCH -> { // der Wurf schleuderte den Coach Richtung Dummy
				// One hit once the launch carries the coach within 2.2; particles are spawned
				// every frame of the step.
				if (!done && dist() <= 2.2) {
					coach.attackNow(dummy);
					done = true;
				}
				if (coach.method_24828()) coach.setScriptedMove(0f, 0f, false);
				w.method_65096(class_2398.field_11247, coach.method_23317(),
						coach.method_23323(0.5), coach.method_23321(), 3, 0.3, 0.3, 0.3, 0.05);
			}
			case THROW_PEARL -> coach.setScriptedMove(0f, 0f, false);
			case WATER_CLUTCH -> { // Eimer am Rand → Fall brechen → sichtbares Wasser
				coach.setScriptedMove(coach.method_24828() ? 0f : 0.2f, 0f, false);
				// Water is placed on the first frame the coach is airborne, falling and below y
				// 102.2, at y 100 under its position; the null check keeps it to one placement.
				if (water == null && !coach.method_24828()
						&& coach.method_23318() < 102.2 && coach.method_18798().field_1351 < 0) {
					water = class_2338.method_49637(coach.method_23317(), 100,
							coach.method_23321());
					if (w.method_22347(water)) w.method_8501(water, class_2246.field_10382.method_9564());
					w.method_8396(null, water, class_3417.field_14834, class_3419.field_15245, 1f, 1f);
					mark();
				}
				// At stepTick 38, two ticks before a 40-tick step ends, the water is removed if
				// that block is still there, and the field is cleared for the next use.
				if (water != null && stepTick == 38) { // eingesammelt zeigen
					if (w.method_8320(water).method_27852(class_2246.field_10382)) {
						w.method_8501(water, class_2246.field_10124.method_9564());
					}
					water = null;
				}
			}
			case DETONATE -> coach.setScriptedMove(dist() < 4.0 ? -0.6f : 0f, 0f, false);
			case ANCHOR -> {
				coach.setScriptedMove(dist() < 4.0 ? -0.6f : 0f, 0f, false);
				// At stepTick 20 the anchor block is removed only if it is still there, then an
				// explosion of power 5 is created at its centre.
				if (stepTick == 20 && anchor != null
						&& w.method_8320(anchor).method_27852(class_2246.field_23152)) {
					w.method_8650(anchor, false); // Anker entfernen, dann Explosion an seiner Stelle
					class_243 ex = anchor.method_46558();
					w.method_55117(null, w.method_48963().method_48808(ex), null, ex.field_1352,
							ex.field_1351, ex.field_1350, 5f, false, class_1937.class_7867.field_40889);
					mark();
				}
			}
			case CLIMB, DRAW, SHOOT, FIRE_CROSSBOW, THROW, RECALL, PLACE_CRYSTAL, TOTEM_SWAP, SNOWBALL, IDLE ->
					coach.setScriptedMove(0f, 0f, false);
			case WEB -> coach.setScriptedMove(dist() < 3.5 ? -0.5f : 0f, 0f, false);
			case BACK_OFF -> coach.setScriptedMove(dist() < 4.5 ? -0.8f : 0f, 0f, false);
			default -> {}
		}
	}

	/** Startposition des Coachs je Lektion. */
	static class_243 coachStart(PathLesson l) {
		// TOWER lessons start the coach at one fixed point and every other variant at another,
		// both at y 100.
		return l.variant() == Variant.TOWER
				? new class_243(-3.5, 100.0, 3.5)
				: new class_243(-2.5, 100.0, -1.5);
	}
}
