// Stand-in for Brigadier's LiteralArgumentBuilder: a node matching its own name.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    public LiteralArgumentBuilder(String name) { super(name); }

    public String match(String word, String rest) { return word.equals(name) ? word : null; }
}
