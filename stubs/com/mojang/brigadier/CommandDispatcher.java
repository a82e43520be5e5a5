// Stand-in for Brigadier's CommandDispatcher: parses a command along its nodes and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public ParseResults<S> parse(String command, S source) {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> nodes = roots;
        Command<S> found = null;
        String rest = command;
        while (!rest.isEmpty()) {
            String word = rest.split(" ", 2)[0];
            ArgumentBuilder<S, ?> matched = null;
            String value = null;
            // Takes the first child that matches, in registration order, and never backtracks;
            // Brigadier tries every child and keeps the best parse.
            for (ArgumentBuilder<S, ?> node : nodes) {
                value = node.match(word, rest);
                if (value != null) { matched = node; break; }
            }
            if (matched == null) { found = null; break; }
            if (matched.isArgument()) arguments.put(matched.name, value);
            found = matched.command;
            nodes = matched.children;
            rest = rest.substring(value.length());
            if (rest.startsWith(" ")) rest = rest.substring(1);
        }
        return new ParseResults<>(new StringReader(command), new CommandContext<>(source, arguments), found);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + parse.getReader().getString());
        return parse.command.run(parse.context);
    }
}
