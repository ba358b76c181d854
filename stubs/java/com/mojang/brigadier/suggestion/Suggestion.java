// Stand-in for Brigadier's Suggestion: one completion text replacing the input from a position on.
package com.mojang.brigadier.suggestion;

public final class Suggestion {
    private final int start;
    private final String text;

    public Suggestion(int start, String text) {
        this.start = start;
        this.text = text;
    }

    public int getStart() { return start; }
    public String getText() { return text; }

    /** The input with its part from {@code start} on replaced by this suggestion. */
    public String apply(String input) {
        return input.substring(0, Math.min(start, input.length())) + text;
    }

    @Override
    public String toString() {
        return text;
    }
}
