// Stand-in for the trains mod's Train.
package com.simibubi.create.content.trains.entity;

import com.simibubi.create.content.trains.schedule.ScheduleRuntime;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Train {
    /**
     * Random here; Create's Train receives its id.
     */
    public final UUID id = UUID.randomUUID();
    public final ScheduleRuntime runtime = new ScheduleRuntime();
    public final List<Carriage> carriages = new ArrayList<>();
}
