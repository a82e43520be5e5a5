// Stand-in for the trains mod's Schedule.
package com.simibubi.create.content.trains.schedule;

import com.simibubi.create.content.trains.schedule.destination.ScheduleInstruction;
import com.simibubi.create.foundation.utility.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class Schedule {
    /**
     * Starts empty, unlike Create's, which registers its built-in instructions.
     */
    public static final List<Pair<ResourceLocation, Supplier<? extends ScheduleInstruction>>> INSTRUCTION_TYPES = new ArrayList<>();
    public final List<ScheduleEntry> entries = new ArrayList<>();
    public boolean cyclic = true;
}
