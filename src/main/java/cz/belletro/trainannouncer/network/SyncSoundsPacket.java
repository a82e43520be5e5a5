package cz.belletro.trainannouncer.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncSoundsPacket {
    private final List<String> soundNames;

    public SyncSoundsPacket(List<String> names) {
        this.soundNames = names;
    }

    /**
     * Zakóduje seznam názvů zvuků z databáze do síťového balíčku.
     */
    public static void encode(SyncSoundsPacket pkt, FriendlyByteBuf buf) {
        // Writes the count, then each name; decode reads them back in the same order.
        buf.m_236828_(pkt.soundNames, FriendlyByteBuf::m_130070_);
    }

    /**
     * Rozbalí data ze síťového balíčku zpět do seznamu řetězců.
     */
    public static SyncSoundsPacket decode(FriendlyByteBuf buf) {
        return new SyncSoundsPacket(buf.m_236838_(ArrayList::new, FriendlyByteBuf::m_130277_));
    }

    /**
     * Provede aktualizaci cache zvuků na klientovi, aby bylo možné je zobrazit v GUI.
     */
    public static void handle(SyncSoundsPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // Applied through enqueueWork rather than on the network thread.
        ctx.get().enqueueWork(() -> ClientSoundCache.update(pkt.soundNames));
        ctx.get().setPacketHandled(true);
    }
}
