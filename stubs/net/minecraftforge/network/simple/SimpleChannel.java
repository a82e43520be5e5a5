// Stand-in for Forge's SimpleChannel: encodes each packet, decodes it and hands the copy to its handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final Map<Class<?>, Integer> ids = new HashMap<>();
    private final Map<Integer, Message<?>> messages = new HashMap<>();

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        ids.put(type, id);
        messages.put(id, new Message<>(encoder, decoder, handler));
    }

    /**
     * No network here: each target gets its own decoded copy, and the handler runs at once only
     * for the player in f_91074_, while Forge handles packets on the receiving side.
     */
    public void send(PacketDistributor.PacketTarget target, Object packet) {
        for (ServerPlayer player : target.players()) {
            Object copy = transfer(packet);
            player.received.add(copy);
            if (player == Minecraft.m_91087_().f_91074_) handle(copy, null);
        }
    }

    public void sendToServer(Object packet) {
        handle(transfer(packet), (ServerPlayer) Minecraft.m_91087_().f_91074_);
    }

    @SuppressWarnings("unchecked")
    private Object transfer(Object packet) {
        if (!ids.containsKey(packet.getClass())) throw new IllegalArgumentException("Unregistered packet " + packet.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        int id = ids.get(packet.getClass());
        buf.writeInt(id);
        ((Message<Object>) messages.get(id)).encoder().accept(packet, buf);
        return messages.get(buf.readInt()).decoder().apply(buf);
    }

    @SuppressWarnings("unchecked")
    private void handle(Object packet, ServerPlayer sender) {
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        ((Message<Object>) messages.get(ids.get(packet.getClass()))).handler().accept(packet, () -> context);
    }
}
