/*
 * Sends a station announcer's settings from the client to the server: the block position, two zone
 * corners, a sound id, a volume, a zone display flag and six raw coordinate strings. encode and
 * decode handle these in one fixed order. handle copies them into the block entity at blockPos
 * after a distance check.
 */
package cz.belletro.trainannouncer.network;

import cz.belletro.trainannouncer.block.StationAnnouncerBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class UpdateStationPacket {
    private final BlockPos blockPos, pos1, pos2;
    private final String soundId;
    private final int volume;
    private final boolean showZone;
    /**
     * Raw text of the six coordinates, carried and stored as given without parsing, beside the
     * parsed pos1 and pos2.
     */
    private final String rX1, rY1, rZ1, rX2, rY2, rZ2;

    public UpdateStationPacket(BlockPos blockPos, BlockPos pos1, BlockPos pos2, String soundId, int volume, boolean showZone, String rX1, String rY1, String rZ1, String rX2, String rY2, String rZ2) {
        this.blockPos = blockPos; this.pos1 = pos1; this.pos2 = pos2;
        this.soundId = soundId; this.volume = volume; this.showZone = showZone;
        this.rX1 = rX1; this.rY1 = rY1; this.rZ1 = rZ1; this.rX2 = rX2; this.rY2 = rY2; this.rZ2 = rZ2;
    }

    public static void encode(UpdateStationPacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.blockPos); buf.m_130064_(pkt.pos1); buf.m_130064_(pkt.pos2);
        buf.m_130070_(pkt.soundId); buf.writeInt(pkt.volume); buf.writeBoolean(pkt.showZone);
        buf.m_130070_(pkt.rX1); buf.m_130070_(pkt.rY1); buf.m_130070_(pkt.rZ1);
        buf.m_130070_(pkt.rX2); buf.m_130070_(pkt.rY2); buf.m_130070_(pkt.rZ2);
    }

    public static UpdateStationPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the reads follow the constructor's parameter
        // order, which matches the write order in encode; reordering either side shifts every
        // later field.
        return new UpdateStationPacket(buf.m_130135_(), buf.m_130135_(), buf.m_130135_(), buf.m_130277_(),
                buf.readInt(), buf.readBoolean(), buf.m_130277_(), buf.m_130277_(), buf.m_130277_(), buf.m_130277_(), buf.m_130277_(), buf.m_130277_());
    }

    public static void handle(UpdateStationPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Only a player within reach of the block, as when opening its screen, may change it.
            if (ctx.get().getSender().m_20275_(pkt.blockPos.m_123341_() + 0.5, pkt.blockPos.m_123342_() + 0.5, pkt.blockPos.m_123343_() + 0.5) > 64.0) return;
            Level level = ctx.get().getSender().m_284548_();
            BlockEntity be = level.m_7702_(pkt.blockPos);
            // Any other block entity, or none, at blockPos leaves the world unchanged.
            if (be instanceof StationAnnouncerBlockEntity sbe) {
                sbe.pos1 = pkt.pos1; sbe.pos2 = pkt.pos2; sbe.soundId = pkt.soundId;
                sbe.volume = pkt.volume; sbe.showZone = pkt.showZone;
                sbe.rawX1 = pkt.rX1; sbe.rawY1 = pkt.rY1; sbe.rawZ1 = pkt.rZ1;
                sbe.rawX2 = pkt.rX2; sbe.rawY2 = pkt.rY2; sbe.rawZ2 = pkt.rZ2;
                sbe.m_6596_();
                level.m_7260_(pkt.blockPos, sbe.m_58900_(), sbe.m_58900_(), 3);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
