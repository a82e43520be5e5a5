// Stand-in for Forge's PacketDistributor: which players a packet goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player.get()));
    /**
     * Gets players through Minecraft.m_91087_(), while Forge sends to the server's whole player
     * list.
     */
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(none -> Minecraft.m_91087_().server.players());

    private final Function<Supplier<T>, List<ServerPlayer>> targets;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> targets) { this.targets = targets; }

    public PacketTarget with(Supplier<T> argument) { return new PacketTarget(targets.apply(argument)); }
    public PacketTarget noArg() { return with(() -> null); }

    public record PacketTarget(List<ServerPlayer> players) {
    }
}
