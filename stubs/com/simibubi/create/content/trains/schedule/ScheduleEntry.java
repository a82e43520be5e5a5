// Stand-in for the trains mod's ScheduleEntry.
package com.simibubi.create.content.trains.schedule;

import com.simibubi.create.content.trains.schedule.destination.ScheduleInstruction;

public class ScheduleEntry {
    public ScheduleInstruction instruction;
}
