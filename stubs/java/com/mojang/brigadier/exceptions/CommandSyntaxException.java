// Stand-in for Brigadier's CommandSyntaxException: a command that cannot be parsed or run,
// with its message and, if known, the input and the position of the error.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;
    private static final int CONTEXT = 10;

    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, then "at position N: ...text<--[HERE]" when the input is known. */
    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? message.getString()
            : message.getString() + " at position " + cursor + ": " + context;
    }

    public Message getRawMessage() { return message; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }

    /** Up to ten characters of input before the error, then the marker; null without input. */
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int end = Math.min(cursor, input.length());
        int start = Math.max(0, end - CONTEXT);
        return (start > 0 ? "..." : "") + input.substring(start, end) + "<--[HERE]";
    }
}
