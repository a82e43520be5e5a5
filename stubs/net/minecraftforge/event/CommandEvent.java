// Stand-in for Forge's CommandEvent: posted before a command runs.
package net.minecraftforge.event;

import com.mojang.brigadier.ParseResults;

import net.minecraft.commands.CommandSourceStack;

public class CommandEvent {
    private final ParseResults<CommandSourceStack> parseResults;

    public CommandEvent(ParseResults<CommandSourceStack> parseResults) { this.parseResults = parseResults; }

    public ParseResults<CommandSourceStack> getParseResults() { return parseResults; }
}
