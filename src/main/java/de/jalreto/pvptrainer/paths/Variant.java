package de.jalreto.pvptrainer.paths;

/**
 * The arena layout a lesson is built in.
 */
public enum Variant {

    FLAT,
    TOWER,
    POOL,
    OBSIDIAN;

    /**
     * Each constant's prefix names the layout it belongs to.
     */
    public static final int TOWER_HEIGHT = 7;
    public static final int TOWER_X = -4;
    public static final int TOWER_Z = 0;
    public static final int POOL_HALF = 5;
    public static final int POOL_DEPTH = 2;
    public static final int OBSIDIAN_HALF = 6;
}
