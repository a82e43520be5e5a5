// Stand-in for Brigadier's ParseResults: a parsed command.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

public class ParseResults<S> {
    private final StringReader reader;
    /**
     * A built context, not Brigadier's CommandContextBuilder.
     */
    final CommandContext<S> context;
    final Command<S> command;

    ParseResults(StringReader reader, CommandContext<S> context, Command<S> command) {
        this.reader = reader;
        this.context = context;
        this.command = command;
    }

    public StringReader getReader() { return reader; }
}
