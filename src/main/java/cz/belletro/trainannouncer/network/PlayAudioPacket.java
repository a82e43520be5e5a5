/*
 * Carries a play or stop instruction to the client: a URL, a volume, and either a train id or two
 * zone corners, which handle passes to AudioPlayer on the work queue.
 */
package cz.belletro.trainannouncer.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PlayAudioPacket {
    private final String url;
    private final int volume;
    private final boolean isTrain;
    private final UUID trainId;
    private final BlockPos pos1, pos2;

    public PlayAudioPacket(String url, int volume, boolean isTrain, UUID trainId, BlockPos pos1, BlockPos pos2) {
        this.url = url;
        this.volume = volume;
        this.isTrain = isTrain;
        this.trainId = trainId;
        this.pos1 = pos1;
        this.pos2 = pos2;
    }

    public static void encode(PlayAudioPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.url);
        buf.writeInt(pkt.volume);
        buf.writeBoolean(pkt.isTrain);
        // Only one branch of data is written, chosen by isTrain; decode reads the flag first, then
        // exactly the same fields in the same order, leaving the others null.
        if (pkt.isTrain) {
            buf.m_130077_(pkt.trainId);
        } else {
            buf.m_130064_(pkt.pos1);
            buf.m_130064_(pkt.pos2);
        }
    }

    public static PlayAudioPacket decode(FriendlyByteBuf buf) {
        String url = buf.m_130277_();
        int volume = buf.readInt();
        boolean isTrain = buf.readBoolean();
        return new PlayAudioPacket(url, volume, isTrain, isTrain ? buf.m_130259_() : null,
                isTrain ? null : buf.m_130135_(), isTrain ? null : buf.m_130135_());
    }

    public static void handle(PlayAudioPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The URL text STOP is a command rather than an address: it stops the current sound
            // and ignores the other fields.
            if ("STOP".equals(pkt.url)) AudioPlayer.stop();
            else AudioPlayer.playFromUrl(pkt.url, pkt.volume, pkt.isTrain, pkt.trainId, pkt.pos1, pkt.pos2);
        });
        ctx.get().setPacketHandled(true);
    }
}
