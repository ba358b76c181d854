package de.jalreto.pvptrainer.paths;

/**
 * Client features a stage alternative assumes.
 *
 * @param spear whether spears are available
 */
public record Features(boolean spear) {
    /**
     * Shared presets covering both possible values of the single flag.
     */
    public static final Features ALL = new Features(true);
    public static final Features NO_SPEAR = new Features(false);
}
