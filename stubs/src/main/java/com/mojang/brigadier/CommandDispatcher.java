// Stand-in for Brigadier's dispatcher: walks the literals of a command line; an argument takes the rest.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        this.roots.add(command);
    }

    /** Runs a command line given without its slash; an unknown or incomplete one throws. */
    public int execute(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = null;
        String rest = input.strip();
        while (!rest.isEmpty()) {
            List<ArgumentBuilder<S, ?>> children = node == null ? this.roots : node.children;
            node = null;
            for (ArgumentBuilder<S, ?> child : children) {
                String remaining = child.parse(rest, arguments);
                if (remaining != null) {
                    node = child;
                    rest = remaining;
                    break;
                }
            }
            if (node == null) {
                break;
            }
        }
        if (node == null || node.command == null) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
