/*
 * Boots a game in a temporary directory and checks, in one pass, that each thing the mod adds can
 * be found the way the game looks it up. It covers the block, its item, the block entity type, the
 * play_sound schedule instruction type, the three network packets and the creative tab contents.
 */
package cz.belletro.trainannouncer;

import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.content.trains.schedule.Schedule;

import cz.belletro.trainannouncer.block.StationAnnouncerBlock;
import cz.belletro.trainannouncer.block.StationAnnouncerBlockEntity;
import cz.belletro.trainannouncer.network.PlayAudioPacket;
import cz.belletro.trainannouncer.network.SyncSoundsPacket;
import cz.belletro.trainannouncer.network.UpdateStationPacket;
import cz.belletro.trainannouncer.schedule.PlaySoundInstruction;

import java.io.File;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {
    @TempDir File dir;

    @Test
    void loadsAsTheHostLoadsIt() throws Exception {
        Minecraft mc = new Minecraft(dir, "Dev");
        var block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("trainannouncer", "station_announcer"));
        assertInstanceOf(StationAnnouncerBlock.class, block);
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("trainannouncer", "station_announcer"));
        assertInstanceOf(BlockItem.class, item);
        // The registered item must be the same instance the block hands back through m_5456_, not
        // merely an equal BlockItem.
        assertSame(item, block.m_5456_());
        var type = ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(new ResourceLocation("trainannouncer", "station_announcer_be"));
        // Building a block entity from the registered type, at any position with the block's
        // m_49966_ state, must give the mod's own block entity class.
        assertInstanceOf(StationAnnouncerBlockEntity.class, type.m_155264_(new BlockPos(0, 0, 0), block.m_49966_()));

        // Create keeps instruction types as id/supplier pairs; orElseThrow fails the test when no
        // pair carries the play_sound id.
        var instruction = Schedule.INSTRUCTION_TYPES.stream()
                .filter(pair -> pair.first().equals(new ResourceLocation("trainannouncer", "play_sound"))).findFirst().orElseThrow();
        assertInstanceOf(PlaySoundInstruction.class, instruction.second().get());

        ServerPlayer other = new ServerPlayer(mc.server, mc.server.m_129783_(), new com.mojang.authlib.GameProfile(UUID.randomUUID(), "Other"));
        BlockPos pos = new BlockPos(1, 2, 3);
        // The audio packet carries null for both corner positions, so the channel must accept null
        // corners. The station packet passes one position for all three BlockPos arguments.
        List<Object> packets = List.of(new SyncSoundsPacket(List.of("bell")), new PlayAudioPacket("u", 5, true, UUID.randomUUID(), null, null),
                new UpdateStationPacket(pos, pos, pos, "bell", 50, true, "1", "2", "3", "4", "5", "6"));
        // Each packet goes through the mod channel to one player. The loop below requires a copy
        // of the same class that is a different object, which shows the channel rebuilt each
        // packet instead of passing the reference along.
        for (Object packet : packets) TrainAnnouncerMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> other), packet);
        assertEquals(3, other.received.size());
        for (int i = 0; i < 3; i++) {
            assertSame(packets.get(i).getClass(), other.received.get(i).getClass());
            assertNotSame(packets.get(i), other.received.get(i));
        }

        // The item must be the only entry of the f_257028_ tab and must be absent from the
        // building blocks tab.
        assertEquals(List.of(item), CreativeModeTabs.CONTENTS.get(CreativeModeTabs.f_257028_));
        assertEquals(List.of(), CreativeModeTabs.CONTENTS.get(new ResourceLocation("minecraft", "building_blocks")));
    }
}
