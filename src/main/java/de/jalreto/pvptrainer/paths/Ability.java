package de.jalreto.pvptrainer.paths;

import java.util.Locale;

/** Abilities a bot can wield. */
public enum Ability {
    SHIELD("shield_block"), AXE("axe_hit"), EAT("eat"), BOW("bow_shot"), CROSSBOW("crossbow_shot"),
    TRIDENT("trident_throw"), CRYSTAL("crystal_detonate"), WIND_MACE("mace_smash"), PEARL("pearl"),
    TOTEM("totem_refill"), SPEAR("spear_jab");

    /**
     * Log keys differ from enum names, e.g. WIND_MACE logs as "mace_smash". Renaming a constant
     * keeps its log key.
     */
    private final String logKey;
    Ability(String logKey) {
        this.logKey = logKey;
    }

    /** The log key of this ability. */
    public String logKey() {
        return logKey;
    }

    /** Lowercase enum name. */
    public String lower() {
        // Locale.ROOT keeps the lowercase form independent of the default locale.
        return name().toLowerCase(Locale.ROOT);
    }
}
