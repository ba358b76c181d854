// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses a command line
// against it (space-separated words; literals match exactly, arguments are read by their type,
// nodes whose requirement the source fails are skipped), runs the command of the deepest
// matched node and lists completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    public static final SimpleCommandExceptionType UNKNOWN_COMMAND =
        new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    public static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
        new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    public static final SimpleCommandExceptionType EXPECTED_SEPARATOR =
        new SimpleCommandExceptionType(new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getException() != null) throw parse.getException();
        CommandContext<S> context = parse.getContext();
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String input, S source) {
        Walk<S> walk = walk(root, new StringReader(input), source, new LinkedHashMap<>());
        CommandContext<S> context = new CommandContext<>(source, input, walk.arguments, walk.node.getCommand());
        CommandSyntaxException error = null;
        StringReader at = new StringReader(input);
        if (walk.cursor < input.length()) {
            // Words are left that no usable child accepted.
            if (walk.error != null) {
                error = walk.error;
            } else if (walk.node == root) {
                error = UNKNOWN_COMMAND.createWithContext(at);
            } else {
                at.setCursor(Math.min(walk.cursor + 1, input.length()));
                error = UNKNOWN_ARGUMENT.createWithContext(at);
            }
        } else if (walk.node.getCommand() == null) {
            // All read, but the last node runs nothing (or the input is empty).
            at.setCursor(walk.cursor);
            error = UNKNOWN_COMMAND.createWithContext(at);
        }
        return new ParseResults<>(input, source, context, error);
    }

    /**
     * Completions for the last word of the input (the text after its last space): the names of
     * the matching literals and the suggestions of the arguments that may follow the words before.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getInput();
        int start = input.lastIndexOf(' ') + 1;
        String before = start == 0 ? "" : input.substring(0, start - 1);
        Walk<S> walk = walk(root, new StringReader(before), parse.getSource(), new LinkedHashMap<>());
        if (walk.cursor < before.length()) return Suggestions.empty();
        CommandContext<S> context = new CommandContext<>(parse.getSource(), input, walk.arguments, walk.node.getCommand());
        List<Suggestions> all = new ArrayList<>();
        for (CommandNode<S> child : walk.node.getChildren()) {
            if (!child.canUse(parse.getSource())) continue;
            try {
                all.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join());
            } catch (CommandSyntaxException | RuntimeException e) {
                // a failing provider offers nothing
            }
        }
        return CompletableFuture.completedFuture(Suggestions.merge(all));
    }

    /** How far a parse got: the last matched node, its arguments, where it ended, why it stopped. */
    private static final class Walk<S> {
        final CommandNode<S> node;
        final Map<String, Object> arguments;
        final int cursor;
        CommandSyntaxException error;

        Walk(CommandNode<S> node, Map<String, Object> arguments, int cursor) {
            this.node = node;
            this.arguments = arguments;
            this.cursor = cursor;
        }
    }

    /**
     * Matches the next word against the children of {@code node} and goes on below each match;
     * returns the walk that got furthest (the first one on a tie).
     */
    private Walk<S> walk(CommandNode<S> node, StringReader end, S source, Map<String, Object> arguments) {
        // end stands after this node's word; the next word follows one space later (the first
        // word starts at 0); a trailing space alone is left unread
        Walk<S> best = new Walk<>(node, arguments, end.getCursor());
        StringReader reader = new StringReader(end);
        if (node != root) {
            if (!reader.canRead(2) || reader.peek() != ' ') return best;
            reader.skip();
        } else if (!reader.canRead()) {
            return best;
        }
        CommandSyntaxException firstError = null;
        for (CommandNode<S> child : candidates(node, reader)) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(reader);
            Map<String, Object> args = new LinkedHashMap<>(arguments);
            try {
                if (!child.parse(r, args)) continue;
                if (r.canRead() && r.peek() != ' ') throw EXPECTED_SEPARATOR.createWithContext(r);
            } catch (CommandSyntaxException e) {
                if (firstError == null) firstError = e;
                continue;
            }
            Walk<S> sub = walk(child, r, source, args);
            if (sub.cursor > best.cursor) best = sub;
        }
        if (best.node == node) best.error = firstError;
        return best;
    }

    /** A literal child named like the next word, if there is one; otherwise the argument children. */
    private List<CommandNode<S>> candidates(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        CommandNode<S> literal = node.getChild(space < 0 ? rest : rest.substring(0, space));
        if (literal instanceof LiteralCommandNode) return List.of(literal);
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode) arguments.add(child);
        }
        return arguments;
    }
}
