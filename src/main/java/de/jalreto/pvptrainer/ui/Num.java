package de.jalreto.pvptrainer.ui;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Zahlen für die Anzeige: über BigDecimal gerundet und mit dem Dezimaltrennzeichen
 * der Sprache des Spielers geschrieben.
 */
public final class Num {
    /**
     * Der Schlüssel, unter dem der Host das Dezimaltrennzeichen seiner Sprache liefert.
     * Alles außer einem einzelnen Zeichen fällt auf Punkt zurück.
     */
    public static final String SEP_KEY = "pvptrainer.ui.decimal_sep";

    private Num() {}

    /** Das Dezimaltrennzeichen des Spielers, aus seiner Sprache geholt. */
    public static String sep(Host host) {
        String s = host.tr(SEP_KEY);
        return s != null && s.length() == 1 ? s : ".";
    }

    /** Festkommazahl mit genau so vielen Nachkommastellen, wie {@code decimals} sagt. */
    public static String fixed(double v, int decimals, String sep) {
        // BigDecimal.valueOf goes through the shortest decimal form, so fixed(2.675, 2, ",") gives
        // "2,68". NaN and infinities throw NumberFormatException.
        String s = BigDecimal.valueOf(v).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
        return ".".equals(sep) ? s : s.replace(".", sep);
    }

    /** Höchstens zwei Nachkommastellen, ohne nachgestellte Nullen. */
    public static String plain(double v, String sep) {
        // toPlainString avoids "1E+1" after stripping: 10.0 gives "10", 3.10 gives "3.1", 2.0
        // gives "2".
        String s = BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
        return ".".equals(sep) ? s : s.replace(".", sep);
    }

    /**
     * Tauscht die Fließkommazahlen einer Argumentliste gegen ihre lokalisierte
     * Schreibweise; die übrigen Argumente bleiben unverändert.
     */
    public static Object[] localize(Object[] args, String sep) {
        // The clone keeps the caller's array untouched. Integers stay numbers, while 2.5 becomes
        // "2,5" with a comma separator.
        Object[] out = args.clone();
        for (int i = 0; i < out.length; i++) {
            if (out[i] instanceof Double || out[i] instanceof Float) {
                out[i] = plain(((Number) out[i]).doubleValue(), sep);
            }
        }
        return out;
    }
}
