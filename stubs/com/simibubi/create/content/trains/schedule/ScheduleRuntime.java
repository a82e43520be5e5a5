// Stand-in for the trains mod's ScheduleRuntime: a train's place in its schedule.
package com.simibubi.create.content.trains.schedule;

public class ScheduleRuntime {
    public Schedule schedule;
    public boolean paused;
    public int currentEntry;
    public State state = State.PRE_TRANSIT;

    public Schedule getSchedule() { return schedule; }

    public enum State { PRE_TRANSIT, POST_TRANSIT }
}
