// Stand-in for Minecraft's client: a single-player game with its own server, a client level and one player.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

public class Minecraft {
    private static Minecraft instance;
    public final File f_91069_;
    public final Font f_91062_ = new Font();
    public final MinecraftServer server;
    public final Level f_91073_;
    public Player f_91074_;
    public Screen f_91080_;
    public boolean paused;

    public Minecraft(File gameDirectory, String playerName) throws Exception {
        instance = this;
        f_91069_ = gameDirectory;
        ModLoader.load();
        server = new MinecraftServer();
        f_91073_ = new Level(true, null);
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(),
                new GameProfile(UUID.nameUUIDFromBytes(playerName.getBytes()), playerName));
        f_91074_ = player;
        server.login(player);
    }

    public static Minecraft m_91087_() { return instance; }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        // Always 427 by 240 here; Minecraft passes the window's scaled size.
        if (screen != null) screen.m_6575_(this, 427, 240);
    }

    public boolean m_91104_() { return paused; }

    /**
     * START and END follow each other with no client work between, unlike Minecraft's tick.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
