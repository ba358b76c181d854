// Stand-in for Brigadier's Suggestions: the completions offered for a command line.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());

    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) {
        this.list = List.copyOf(list);
    }

    public List<Suggestion> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    /** All suggestions of several results, without repeats, sorted by text. */
    public static Suggestions merge(Collection<Suggestions> all) {
        List<Suggestion> merged = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Suggestions s : all) {
            for (Suggestion one : s.list) {
                // Drops repeats by text alone; Brigadier compares whole suggestions (range, text
                // and tooltip), and it returns a single input unsorted.
                if (!seen.contains(one.getText())) {
                    seen.add(one.getText());
                    merged.add(one);
                }
            }
        }
        merged.sort((a, b) -> a.getText().compareToIgnoreCase(b.getText()));
        return new Suggestions(merged);
    }

    @Override
    public String toString() {
        return "Suggestions" + list;
    }
}
