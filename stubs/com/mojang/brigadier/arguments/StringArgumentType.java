// Stand-in for Brigadier's StringArgumentType: a single word or the rest of the command.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) { this.greedy = greedy; }

    public static StringArgumentType word() { return new StringArgumentType(false); }
    public static StringArgumentType greedyString() { return new StringArgumentType(true); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    public String parse(String word, String rest) {
        if (greedy) return rest;
        return word.matches("[0-9A-Za-z_.+-]+") ? word : null;
    }
}
