package de.jalreto.pvptrainer.paths;

import java.util.Locale;

/**
 * A lesson path, shown with an item icon. The spear path is only available on builds whose
 * {@link Features} report spear support.
 */
public enum Path {

    SWORD("minecraft:diamond_sword", false),
    AXE("minecraft:diamond_axe", false),
    MACE("minecraft:mace", false),
    /**
     * Only this path depends on Features. The others are always available.
     */
    SPEAR("minecraft:iron_spear", true),
    BOW("minecraft:bow", false),
    TRIDENT("minecraft:trident", false),
    CRYSTAL("minecraft:end_crystal", false),
    ADVANCED("minecraft:totem_of_undying", false);

    private final String icon;
    private final boolean needsSpear;

    Path(String icon, boolean needsSpear) {
        this.icon = icon;
        this.needsSpear = needsSpear;
    }

    /** Stable record key. */
    public String key() {
        // Record keys and text keys derive from the constant name (CRYSTAL -> "crystal"), so
        // renaming a constant orphans stored records and translations.
        return name().toLowerCase(Locale.ROOT);
    }

    public String icon() {
        return icon;
    }

    public String titleKey() {
        return "pvptrainer.path." + key();
    }

    public String descKey() {
        return "pvptrainer.path." + key() + ".desc";
    }

    /** Whether this build can run the path at all. */
    public boolean available(Features f) {
        return !needsSpear || f.spear();
    }

    public static Path byKey(String key) {
        if (key == null) {
            return null;
        }
        for (Path p : values()) {
            // Input is trimmed and lowercased, so "SWORD " matches. An unknown key gives null.
            if (p.key().equals(key.trim().toLowerCase(Locale.ROOT))) {
                return p;
            }
        }
        return null;
    }
}
