// Stand-in for the trains mod's CarriageContraptionEntity.
package com.simibubi.create.content.trains.entity;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class CarriageContraptionEntity extends Entity {
    public UUID trainId;

    public CarriageContraptionEntity(Level level) { super(level); }
}
