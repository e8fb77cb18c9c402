// Stand-in for Brigadier's literal node: matches one word.
package com.mojang.brigadier.builder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override
    public String parse(String rest, Map<String, Object> arguments) {
        String[] words = rest.split(" ", 2);
        if (!words[0].equals(this.literal)) {
            return null;
        }
        // Any run of spaces before the next word is skipped here, where Brigadier accepts exactly
        // one.
        return words.length > 1 ? words[1].stripLeading() : "";
    }
}
