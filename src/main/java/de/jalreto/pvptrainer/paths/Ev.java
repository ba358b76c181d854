/*
 * Names each path event and fixes two flags for it: whether it shows a popup and whether it counts
 * as positive. A feedback key is derived from the constant's name.
 */
package de.jalreto.pvptrainer.paths;

import java.util.Locale;

/**
 * Path event vocabulary. {@code popup} marks events that show a popup;
 * {@code good} marks whether the event counts as positive.
 */
public enum Ev {
    /**
     * Every constant with popup false also has good false.
     */
    HIT(false, false), FULL_HIT(false, false), CRIT(false, false), SWORD_HIT(false, false), AXE_HIT(false, false),
    AXE_FULL(true, true), AXE_CRIT(true, true), SHIELD_BREAK(true, true), PUNISH(true, true),
    SWAP_HIT(true, true), MACE_HIT(false, false), SMASH(true, true), WIND_USED(false, false), WIND_SMASH(true, true),
    /**
     * SMASH_TAKEN, ARROW_TAKEN, SELF_BLAST and TOTEM_POP show a popup yet are not good, so popup
     * does not imply good; no constant is good without a popup.
     */
    BREACH_HIT(true, true), BOT_SMASH(false, false), SMASH_DODGED(true, true), SMASH_TAKEN(true, false),
    SPEAR_JAB(false, false), SPEAR_REACH_JAB(true, true), SPEAR_CHARGE(true, true), LUNGE_JAB(true, true),

    ARROW_SHOT(false, false), ARROW_HIT(false, false), ARROW_FULL(true, true), MOVING_SHOT_HIT(true, true),
    FIREWORK_HIT(true, true), SWITCH_HIT(true, true), BOT_SHOT(false, false),
    ARROW_BLOCKED(true, true), ARROW_TAKEN(true, false),

    TRIDENT_THROW(false, false), TRIDENT_HIT(true, true), LOYALTY_RETURN(true, true), RIPTIDE(true, true),
    RIPTIDE_HIT(true, true), BOT_TRIDENT(false, false),

    CRYSTAL_PLACED(false, false), CRYSTAL_HIT(true, true), SAFE_CRYSTAL(true, true), SELF_BLAST(true, false),
    ANCHOR_HIT(true, true),

    TOTEM_POP(true, false), TOTEM_REFILL(true, true), BOT_TOTEM_POP(true, true), BOT_CRYSTAL(false, false),

    INTERRUPT(true, true), PEARL_USED(true, true), CLUTCH(true, true), WEB_TRAP(true, true), ARMOR_BROKEN(true, true),
    ;

    private final boolean popup;
    private final boolean good;

    Ev(boolean popup, boolean good) {
        this.popup = popup;
        this.good = good;
    }

    public boolean popup() {
        return this.popup;
    }

    public boolean good() {
        return this.good;
    }

    /**
     * For example, SHIELD_BREAK gives "pvptrainer.pfb.shield_break"; Locale.ROOT keeps the
     * lowercasing independent of the default locale.
     */
    public String feedbackKey() {
        return "pvptrainer.pfb." + name().toLowerCase(Locale.ROOT);
    }
}
