// Stand-in for Minecraft's ServerPlayer: keeps what it is told and the packets it receives.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final List<Component> messages = new ArrayList<>();
    public final List<Object> received = new ArrayList<>();
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public void m_213846_(Component message) { messages.add(message); }
    /**
     * Compares a plain field, 0 unless set; Minecraft asks the server's op list.
     */
    public boolean m_20310_(int level) { return permissionLevel >= level; }
}
