package de.jalreto.pvptrainer.ui;

/**
 * Translation key plus format arguments. A null key marks literal text, carried as the only
 * argument.
 */
public record Tr(String key, Object... args) {

    /** A translation key with its arguments. */
    public static Tr of(String key, Object... args) {
        return new Tr(key, args);
    }

    /** Literal text with no translation, carried as the single argument. */
    public static Tr literal(String text) {
        // The text is the single args element; the null key marks it as untranslated.
        return new Tr(null, text);
    }
}
