// Stand-in for the trains mod's Carriage: its entity when loaded.
package com.simibubi.create.content.trains.entity;

public class Carriage {
    public CarriageContraptionEntity entity;

    public CarriageContraptionEntity anyAvailableEntity() { return entity; }
}
