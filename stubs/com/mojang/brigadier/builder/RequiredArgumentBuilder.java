// Stand-in for Brigadier's RequiredArgumentBuilder: a node taking an argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.StringArgumentType;

public class RequiredArgumentBuilder<S> extends ArgumentBuilder<S, RequiredArgumentBuilder<S>> {
    private final StringArgumentType type;

    public RequiredArgumentBuilder(String name, StringArgumentType type) {
        super(name);
        this.type = type;
    }

    public String match(String word, String rest) { return type.parse(word, rest); }
    public boolean isArgument() { return true; }
}
