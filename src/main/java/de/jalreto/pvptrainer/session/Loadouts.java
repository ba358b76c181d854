/*
 * Builds item stacks for the trainer and hands them out: armor returns a fresh four-piece set per
 * tier, the potion helpers return single brewed stacks, and rankArmor turns a rank level into a
 * tier. givePlayer wipes a player's inventory and refills it in a fixed order: armor, slot 0,
 * lesson extras, slot 8, then the hotbar selection and client sync. equipBot passes a sword,
 * optional axe, shield flag and armor to the bot, then sets its food count from the profile.
 */
package de.jalreto.pvptrainer.session;

import de.jalreto.pvptrainer.entity.BotEntity;
import de.jalreto.pvptrainer.logic.BotProfile;

import net.minecraft.class_1304;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_2735;
import net.minecraft.class_3222;

/** Gear-Bausteine + Spieler-Loadout + Bot-Equip. Rang wählt den Armor-Tier. */
public final class Loadouts {
	private Loadouts() {}

	public enum Tier { IRON, DIAMOND, NETHERITE }

	/**
	 * Each call builds new stacks through st, so two wearers never receive the same array;
	 * givePlayer writes entries 0 to 3 into four different equipment slots in this order.
	 */
	public static class_1799[] armor(Tier t) {
		return switch (t) {
			case IRON -> new class_1799[]{st(class_1802.field_8743), st(class_1802.field_8523), st(class_1802.field_8396), st(class_1802.field_8660)};
			case DIAMOND -> new class_1799[]{st(class_1802.field_8805), st(class_1802.field_8058), st(class_1802.field_8348), st(class_1802.field_8285)};
			case NETHERITE -> new class_1799[]{st(class_1802.field_22027), st(class_1802.field_22028), st(class_1802.field_22029), st(class_1802.field_22030)};
		};
	}

	private static class_1799 st(class_1792 item) {
		return new class_1799(item);
	}

	/**
	 * The count becomes the stack size; healSplash(2) yields one stack of two.
	 */
	public static class_1799 healSplash(int count) {
		class_1799 s = class_1844.method_57400(class_1802.field_8436, class_1847.field_8980);
		s.method_7939(count);
		return s;
	}

	public static class_1799 strength() {
		return class_1844.method_57400(class_1802.field_8574, class_1847.field_8978);
	}

	public static class_1799 swiftness() {
		return class_1844.method_57400(class_1802.field_8574, class_1847.field_9005);
	}

	/** Spielerloadout für eine Lektion. practice → mehr Vorräte. */
	public static void givePlayer(class_3222 p, int lesson, boolean practice) {
		class_1661 inv = p.method_31548();
		inv.method_5448(); // alles leeren
		// Only lessons 0 and 12 get DIAMOND; every other lesson number, including unknown ones,
		// gets IRON.
		Tier a = (lesson == 12 || lesson == 0) ? Tier.DIAMOND : Tier.IRON;
		class_1799[] ar = armor(a);
		p.method_5673(class_1304.field_6169, ar[0]);
		p.method_5673(class_1304.field_6174, ar[1]);
		p.method_5673(class_1304.field_6172, ar[2]);
		p.method_5673(class_1304.field_6166, ar[3]);
		// Slot 0 is filled before the switch, and no case writes slot 0, so the sword is never
		// replaced.
		inv.method_5447(0, st(class_1802.field_8802)); // slot0 immer: Schwert

		// Lesson 0 combines all extras; the other listed lessons add one piece or a small set.
		// practice only matters for lesson 10 (3 instead of 2 of that stack). Unlisted lessons get
		// just armor, sword and food.
		switch (lesson) {
			case 0 -> {
				inv.method_5447(1, st(class_1802.field_8556)); // Axt
				inv.method_5447(2, new class_1799(class_1802.field_8463, 3)); // Goldäpfel
				inv.method_5447(3, healSplash(2));
				inv.method_5447(4, strength());
				inv.method_5447(5, swiftness());
				p.method_5673(class_1304.field_6171, st(class_1802.field_8255)); // Schild
			}
			case 8 -> { // Schild in die Offhand
				p.method_5673(class_1304.field_6171, st(class_1802.field_8255));
			}
			case 9 -> inv.method_5447(1, st(class_1802.field_8556)); // Axt
			case 10 -> inv.method_5447(2, new class_1799(class_1802.field_8463, practice ? 3 : 2));
			case 12 -> {
				inv.method_5447(2, healSplash(2));
				inv.method_5447(3, strength());
				inv.method_5447(4, swiftness());
				inv.method_5447(5, new class_1799(class_1802.field_8463, 1));
			}
			default -> {}
		}
		// Written after the switch; no case uses slot 8, so this never overwrites a lesson item.
		inv.method_5447(8, new class_1799(class_1802.field_8176, 8)); // Essen immer
		// Hotbar auf Slot 0 für sauberen Start
		inv.method_61496(0);
		p.field_13987.method_14364(new class_2735(0));
		p.field_7512.method_7623();
	}

	/** Rüstet einen Bot gemäß seinem Profil aus. */
	public static void equipBot(BotEntity bot, BotProfile prof, Tier armor, boolean netheriteSword) {
		class_1799 sword = st(netheriteSword ? class_1802.field_22022 : class_1802.field_8802);
		// Without an axe in the profile the bot gets the empty stack constant; netheriteSword
		// upgrades the axe along with the sword.
		class_1799 axe = prof.usesAxe() ? st(netheriteSword ? class_1802.field_22025 : class_1802.field_8556) : class_1799.field_8037;
		bot.equip(sword, axe, prof.usesShield(), armor(armor));
		// No food when eatBelowHp is 0 or less; otherwise level 9 and up get 3 and lower levels
		// get 2 (level 5 → 2, level 10 → 3).
		bot.setFood(prof.eatBelowHp() > 0 ? (prof.level() >= 9 ? 3 : 2) : 0);
	}

	/** Armor-Tier passend zum Rang-Level. */
	public static Tier rankArmor(int level) {
		// Levels up to 6, including zero and negatives, give IRON; 7 and 8 give DIAMOND; 9 and
		// above give NETHERITE.
		if (level <= 6) return Tier.IRON;
		if (level <= 8) return Tier.DIAMOND;
		return Tier.NETHERITE;
	}
}
