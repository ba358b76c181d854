package de.jalreto.pvptrainer.paths;

/**
 * Identity of a lesson: which path and which number on it. The string form is
 * {@code <path>:<n>}.
 */
public record LessonId(Path path, int n) {

    /**
     * Every instance has a path and n >= 1, so toString and keyPrefix never see a null path or a
     * zero lesson.
     */
    public LessonId {
        if (path == null || n < 1) {
            throw new IllegalArgumentException("bad lesson id " + path + ":" + n);
        }
    }

    public static LessonId of(Path path, int n) {
        return new LessonId(path, n);
    }

    public static LessonId sword(int n) {
        return new LessonId(Path.SWORD, n);
    }

    /**
     * Parses the canonical string form AND bare numbers ("16" == sword 16); returns null for
     * anything else.
     */
    public static LessonId parse(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        int c = t.indexOf(':');
        try {
            // Without a colon, a bare number means a sword lesson: "16" -> sword:16. "0" and "-3"
            // give null.
            if (c < 0) {
                int n = Integer.parseInt(t);
                return n >= 1 ? sword(n) : null;
            }
            // byKey trims and lowercases the path part, so " Crystal : 3" parses to crystal:3.
            Path p = Path.byKey(t.substring(0, c));
            int n = Integer.parseInt(t.substring(c + 1).trim());
            return p != null && n >= 1 ? new LessonId(p, n) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean isSword() {
        return path == Path.SWORD;
    }

    /** "pvptrainer.p.sword.16" — prefix for this lesson's text keys. */
    public String keyPrefix() {
        return "pvptrainer.p." + path.key() + "." + n;
    }

    @Override
    public String toString() {
        return path.key() + ":" + n;
    }
}
