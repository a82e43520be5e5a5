// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public final GameProfile profile;

    public Player(Level level, GameProfile profile) {
        super(level);
        this.profile = profile;
        uuid = profile.getId();
    }
}
