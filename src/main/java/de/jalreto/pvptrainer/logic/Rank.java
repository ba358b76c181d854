package de.jalreto.pvptrainer.logic;

import java.util.Locale;

/**
 * Die sechs Ränge, jeweils mit der Stufe des Gegnerbots.
 */
public enum Rank {
    /**
     * Declaration order is the progression, because next() uses ordinal(). Reordering the
     * constants changes promotion.
     */
    BRONZE(5),
    SILVER(6),
    GOLD(7),
    DIAMOND(8),
    NETHERITE(9),
    CHAMPION(10);

    private final int botLevel;

    Rank(int botLevel) {
        this.botLevel = botLevel;
    }

    public int botLevel() {
        return botLevel;
    }

    /**
     * Der nächsthöhere Rang, oder null nach dem höchsten.
     */
    public Rank next() {
        int i = ordinal() + 1;
        return i < values().length ? values()[i] : null;
    }

    /**
     * Schlüssel zum Speichern.
     */
    public String key() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static Rank byKey(String key) {
        for (Rank r : values()) {
            // The match is exact and case-sensitive. An unknown or null key ends in null.
            if (r.key().equals(key)) {
                return r;
            }
        }
        return null;
    }
}
