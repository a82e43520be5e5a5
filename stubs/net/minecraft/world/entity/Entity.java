// Stand-in for Minecraft's Entity: a thing in a level with a position and a box.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    public double x, y, z;
    /**
     * Every entity gets this one size here, while in the game size comes from the entity's type.
     */
    public double width = 0.6, height = 1.8;

    public Entity(Level level) { this.level = level; }

    public Level m_9236_() { return level; }
    public AABB m_20191_() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public UUID m_20148_() { return uuid; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20275_(other.x, other.y, other.z));
    }

    public double m_20275_(double px, double py, double pz) {
        return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz);
    }
}
