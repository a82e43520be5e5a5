/*
 * Stores one station announcer's settings: sound key, volume, zone corners, coordinate text and an
 * outline flag. When the block calls playSound, it sends the announcement to players in range. The
 * zone defaults to a cube reaching 5 blocks each way from the block. Every field is written by the
 * save method and read back by the load method, and the same tag is reused for the client sync
 * packet.
 */
package cz.belletro.trainannouncer.block;

import cz.belletro.trainannouncer.TrainAnnouncerMod;
import cz.belletro.trainannouncer.data.SoundDatabase;
import cz.belletro.trainannouncer.network.PlayAudioPacket;
import cz.belletro.trainannouncer.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;

public class StationAnnouncerBlockEntity extends BlockEntity {
    /**
     * Key into SoundDatabase.soundUrls; when empty, playSound returns without sending anything.
     */
    public String soundId = "";
    /**
     * Passed unchanged in PlayAudioPacket; 100 is also the value used when a loaded tag has no
     * Volume.
     */
    public int volume = 100;
    public BlockPos pos1;
    public BlockPos pos2;
    public boolean showZone = false;

    /**
     * Coordinate text with ~ relative prefixes. Nothing here parses it; it is only saved and
     * loaded, so it persists alongside the resolved pos1 and pos2.
     */
    public String rawX1 = "~-5", rawY1 = "~-5", rawZ1 = "~-5";
    public String rawX2 = "~5", rawY2 = "~5", rawZ2 = "~5";

    public StationAnnouncerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STATION_ANNOUNCER_BE.get(), pos, state);
        // These defaults match the raw strings ~-5 and ~5, offset from this block's own position.
        this.pos1 = pos.m_7918_(-5, -5, -5);
        this.pos2 = pos.m_7918_(5, 5, 5);
    }

    public void playSound() {
        // Does nothing without a sound id, without a level, or on the side where f_46443_ is true.
        // It also returns when the id maps to no URL or an empty one.
        if (soundId.isEmpty() || f_58857_ == null || f_58857_.f_46443_) return;
        if (f_58857_ instanceof ServerLevel serverLevel) {
            var db = SoundDatabase.get(serverLevel.m_7654_().m_129783_());
            String url = db.soundUrls.get(soundId);
            if (url == null || url.isEmpty()) return;

            // The listening area is derived from the pos1 to pos2 box by m_82400_ with 0.5 and
            // then with 15.0. Each player whose m_20182_ passes hearable.m_82390_ gets one packet.
            AABB box = new AABB(pos1, pos2).m_82400_(0.5);
            AABB hearable = box.m_82400_(15.0);

            for (ServerPlayer player : serverLevel.m_6907_()) {
                if (hearable.m_82390_(player.m_20182_())) {
                    // Unlike train announcements, the flag is false and no train id is sent, but
                    // the packet carries the zone corners pos1 and pos2.
                    TrainAnnouncerMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PlayAudioPacket(url, volume, false, null, pos1, pos2));
                }
            }
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("SoundId", soundId);
        tag.m_128405_("Volume", volume);
        tag.m_128379_("ShowZone", showZone);
        // Corner keys are written only when that corner is non-null. Loading checks only X1 and
        // X2, so a tag without them leaves the constructor defaults in place.
        if (pos1 != null) { tag.m_128405_("X1", pos1.m_123341_()); tag.m_128405_("Y1", pos1.m_123342_()); tag.m_128405_("Z1", pos1.m_123343_()); }
        if (pos2 != null) { tag.m_128405_("X2", pos2.m_123341_()); tag.m_128405_("Y2", pos2.m_123342_()); tag.m_128405_("Z2", pos2.m_123343_()); }
        tag.m_128359_("rawX1", rawX1); tag.m_128359_("rawY1", rawY1); tag.m_128359_("rawZ1", rawZ1);
        tag.m_128359_("rawX2", rawX2); tag.m_128359_("rawY2", rawY2); tag.m_128359_("rawZ2", rawZ2);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.soundId = tag.m_128461_("SoundId");
        // A missing Volume falls back to 100, instead of whatever m_128451_ returns for an absent
        // key.
        this.volume = tag.m_128441_("Volume") ? tag.m_128451_("Volume") : 100;
        this.showZone = tag.m_128471_("ShowZone");
        if (tag.m_128441_("X1")) this.pos1 = new BlockPos(tag.m_128451_("X1"), tag.m_128451_("Y1"), tag.m_128451_("Z1"));
        if (tag.m_128441_("X2")) this.pos2 = new BlockPos(tag.m_128451_("X2"), tag.m_128451_("Y2"), tag.m_128451_("Z2"));
        // All six raw strings are read together once rawX1 is present, since the save method
        // always writes all six.
        if (tag.m_128441_("rawX1")) {
            this.rawX1 = tag.m_128461_("rawX1"); this.rawY1 = tag.m_128461_("rawY1"); this.rawZ1 = tag.m_128461_("rawZ1");
            this.rawX2 = tag.m_128461_("rawX2"); this.rawY2 = tag.m_128461_("rawY2"); this.rawZ2 = tag.m_128461_("rawZ2");
        }
    }

    /**
     * Builds a fresh tag through m_183515_, so the sync data carries exactly the saved keys.
     */
    @Override public CompoundTag m_5995_() { CompoundTag tag = new CompoundTag(); m_183515_(tag); return tag; }
    @Override public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
    /**
     * Applies the received tag through the same load method and skips packets that carry no tag.
     */
    @Override public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) { if (pkt.m_131708_() != null) m_142466_(pkt.m_131708_()); }
}
