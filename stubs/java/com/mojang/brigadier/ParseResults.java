// Stand-in for Brigadier's ParseResults: a parsed command line: the context to run (its command,
// source and arguments) or the syntax error that stops it.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class ParseResults<S> {
    private final String input;
    private final S source;
    private final CommandContext<S> context;
    private final CommandSyntaxException exception;

    public ParseResults(String input, S source, CommandContext<S> context, CommandSyntaxException exception) {
        this.input = input;
        this.source = source;
        this.context = context;
        this.exception = exception;
    }

    public String getInput() { return input; }
    public S getSource() { return source; }
    public CommandContext<S> getContext() { return context; }

    /** The syntax error, or null if the command can run. */
    public CommandSyntaxException getException() { return exception; }
}
