// Stand-in for the trains mod's CarriageContraptionEntity.
package com.simibubi.create.content.trains.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class CarriageContraptionEntity extends Entity {
    public CarriageContraptionEntity(Level level) { super(level); }
}
