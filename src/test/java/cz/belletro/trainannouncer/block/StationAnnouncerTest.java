/*
 * Places a station announcer block at one position in both the server level and the client level.
 * It then checks the settings screen, how typed corner coordinates resolve, redstone-triggered
 * playback, and how the block entity's data is saved and synced. open() runs the interaction on
 * both sides. The server call must return CONSUME and open nothing; the client call must return
 * SUCCESS and leave a StationAnnouncerScreen open. The two block entities are separate objects, so
 * tests compare them through the single string fields() builds.
 */
package cz.belletro.trainannouncer.block;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.simibubi.create.CreateClient;
import com.simibubi.create.foundation.gui.widget.SelectionScrollInput;

import cz.belletro.trainannouncer.client.StationAnnouncerScreen;
import cz.belletro.trainannouncer.network.ClientSoundCache;
import cz.belletro.trainannouncer.network.PlayAudioPacket;
import cz.belletro.trainannouncer.registry.ModBlockEntities;
import cz.belletro.trainannouncer.registry.ModBlocks;

import java.io.File;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StationAnnouncerTest {
    @TempDir File dir;
    Minecraft mc;
    ServerLevel level;
    StationAnnouncerBlock block = (StationAnnouncerBlock) ModBlocks.STATION_ANNOUNCER.get();
    BlockPos pos = new BlockPos(100, 64, 100);
    StationAnnouncerBlockEntity server, client;

    @BeforeEach
    void placeBlock() throws Exception {
        mc = new Minecraft(dir, "Dev");
        level = mc.server.m_129783_();
        // Setting the block in each level gives each side its own block entity, fetched just
        // below.
        level.m_7731_(pos, block.m_49966_(), 3);
        mc.f_91073_.m_7731_(pos, block.m_49966_(), 3);
        server = (StationAnnouncerBlockEntity) level.m_7702_(pos);
        client = (StationAnnouncerBlockEntity) mc.f_91073_.m_7702_(pos);
    }

    private StationAnnouncerScreen open() {
        var player = mc.f_91074_;
        // The player stands four blocks from the block along z. Relative corner texts still
        // resolve against the block position, as cornerTexts shows.
        player.x = 100;
        player.y = 64;
        player.z = 104;
        // Closing any screen first lets the assertNull below prove that the server-side call
        // opened nothing.
        mc.m_91152_(null);
        assertEquals(InteractionResult.CONSUME, block.m_6227_(block.m_49966_(), level, pos, player, InteractionHand.MAIN_HAND, null));
        assertNull(mc.f_91080_);
        assertEquals(InteractionResult.SUCCESS, block.m_6227_(block.m_49966_(), mc.f_91073_, pos, player, InteractionHand.MAIN_HAND, null));
        return (StationAnnouncerScreen) mc.f_91080_;
    }

    private static <T> List<T> widgets(StationAnnouncerScreen screen, Class<T> type) {
        return screen.widgets.stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static List<String> drawn(StationAnnouncerScreen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0);
        return graphics.drawn;
    }

    /**
     * pos1 and pos2 are the resolved corners; the raw fields keep the text typed for each
     * coordinate, in the order x1, y1, z1, x2, y2, z2.
     */
    private static String fields(StationAnnouncerBlockEntity be) {
        return String.join(" ", be.soundId, "" + be.volume, "" + be.showZone, "" + be.pos1, "" + be.pos2,
                be.rawX1, be.rawY1, be.rawZ1, be.rawX2, be.rawY2, be.rawZ2);
    }

    @Test
    void screenSavesSettingsOnTheServer() {
        // A new block starts with corner texts ~-5 and ~5 on each axis, so its zone spans five
        // blocks around it in every direction.
        assertEquals(pos.m_7918_(-5, -5, -5), server.pos1);
        assertEquals(pos.m_7918_(5, 5, 5), server.pos2);
        ClientSoundCache.update(List.of());
        assertTrue(drawn(open()).contains("No sounds"));

        // The screen reads the client block entity, not the server one. Setting rawX2 there shows
        // up as the fourth edit box, and the sound and volume appear as drawn text.
        ClientSoundCache.update(List.of("bell", "chime"));
        client.soundId = "chime";
        client.volume = 40;
        client.rawX2 = "~7";
        StationAnnouncerScreen screen = open();
        assertEquals(List.of("~-5", "~-5", "~-5", "~7", "~5", "~5"), widgets(screen, EditBox.class).stream().map(EditBox::m_94155_).toList());
        assertTrue(drawn(screen).containsAll(List.of("chime", "40%")));
        List<SelectionScrollInput> inputs = widgets(screen, SelectionScrollInput.class);
        // Selector 0 chooses the sound, and state 0 is bell, the first cached name.
        inputs.get(0).setState(0);
        inputs.get(1).setState(3);
        Button outline = widgets(screen, Button.class).get(0);
        // The first button toggles the zone outline and relabels itself. The second saves the
        // settings to the server and closes the screen.
        outline.m_5691_();
        assertEquals("Zone Outline: ON", outline.m_6035_().getString());
        widgets(screen, Button.class).get(1).m_5691_();

        assertNull(mc.f_91080_);
        // The server now holds bell, volume 70, the outline on and a second corner moved to ~7 on
        // x. The client matches, the server entity is marked changed, and the level logged exactly
        // one block update, at pos.
        assertEquals("bell 70 true " + pos.m_7918_(-5, -5, -5) + " " + pos.m_7918_(7, 5, 5) + " ~-5 ~-5 ~-5 ~7 ~5 ~5", fields(server));
        assertEquals(fields(server), fields(client));
        assertTrue(server.changed);
        assertEquals(List.of(pos), level.blockUpdates);
    }

    @Test
    void cornerTexts() {
        StationAnnouncerScreen screen = open();
        List<EditBox> boxes = widgets(screen, EditBox.class);
        // The texts resolve against block (100,64,100). ' ~-2 ' is trimmed to ~-2, giving x1 98.
        // 60 is absolute. An empty box keeps z1 at 95. '~' alone gives x2 100. 'abc' and '~x' are
        // rejected and keep 69 and 105. The result is (98,60,95) and (100,69,105).
        List<String> texts = List.of(" ~-2 ", "60", "", "~", "abc", "~x");
        for (int i = 0; i < 6; i++) boxes.get(i).m_94144_(texts.get(i));
        widgets(screen, Button.class).get(1).m_5691_();
        assertEquals(new BlockPos(98, 60, 95), server.pos1);
        assertEquals(new BlockPos(100, 69, 105), server.pos2);
        assertEquals("~-2", server.rawX1);
        screen = open();
        widgets(screen, EditBox.class).get(0).m_94144_("1");
        // With the player moved to y 74 before saving, the change is not applied and rawX1 keeps
        // its earlier text.
        mc.f_91074_.y = 74;
        widgets(screen, Button.class).get(1).m_5691_();
        assertEquals("~-2", server.rawX1);
    }

    @Test
    void redstoneEdgePlaysToPlayersNearTheZone() {
        ServerPlayer player = (ServerPlayer) mc.f_91074_;
        mc.server.runCommand(player, "/trainannouncer add bell http://host/bell.mp3");
        server.soundId = "bell";
        server.volume = 60;
        ServerPlayer near = new ServerPlayer(mc.server, level, new GameProfile(UUID.randomUUID(), "Near"));
        ServerPlayer far = new ServerPlayer(mc.server, level, new GameProfile(UUID.randomUUID(), "Far"));
        near.x = far.x = 100;
        near.y = far.y = 64;
        // Near and Far differ by only 0.2 on z, and Near must hear while Far must not.
        near.z = 120.4;
        far.z = 120.6;
        mc.server.login(near);
        mc.server.login(far);

        // Each round powers the block and sends two neighbour updates, then unpowers it and sends
        // one more. POWERED follows the signal in every round. Only the first update of each
        // powered stretch plays, and only for a registered name, so of bell, bell, empty and ghost
        // just two packets reach Near.
        for (String sound : List.of("bell", "bell", "", "ghost")) {
            server.soundId = sound;
            level.powered.add(pos);
            block.m_6861_(level.blocks.get(pos), level, pos, block, pos.m_7918_(1, 0, 0), false);
            block.m_6861_(level.blocks.get(pos), level, pos, block, pos.m_7918_(1, 0, 0), false);
            assertTrue(level.blocks.get(pos).m_61143_(StationAnnouncerBlock.POWERED));
            level.powered.remove(pos);
            block.m_6861_(level.blocks.get(pos), level, pos, block, pos.m_7918_(1, 0, 0), false);
            assertFalse(level.blocks.get(pos).m_61143_(StationAnnouncerBlock.POWERED));
        }

        List<Object> packets = near.received.stream().filter(PlayAudioPacket.class::isInstance).toList();
        assertEquals(2, packets.size());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // A station packet decodes in encode order: URL, volume, a false flag, then the two zone
        // corners, equal to the block entity's pos1 and pos2.
        PlayAudioPacket.encode((PlayAudioPacket) packets.get(0), buf);
        assertEquals(List.of("http://host/bell.mp3", 60, false, server.pos1, server.pos2),
                List.of(buf.m_130277_(), buf.readInt(), buf.readBoolean(), buf.m_130135_(), buf.m_130135_()));
        assertTrue(far.received.stream().noneMatch(PlayAudioPacket.class::isInstance));
        assertTrue(player.received.stream().noneMatch(PlayAudioPacket.class::isInstance));
    }

    @Test
    void dataSurvivesSaveAndReachesTheClient() {
        server.soundId = "bell";
        server.volume = 30;
        server.showZone = true;
        server.pos1 = new BlockPos(1, 2, 3);
        server.pos2 = new BlockPos(4, 5, 6);
        server.rawX1 = "1";
        server.rawZ2 = "~1";
        CompoundTag tag = new CompoundTag();
        // Three copies leave the server entity: the tag written by m_183515_, the tag from m_5995_
        // and the packet from m_58483_. Each must read back every field.
        server.m_183515_(tag);
        StationAnnouncerBlockEntity loaded = new StationAnnouncerBlockEntity(pos, block.m_49966_());
        loaded.m_142466_(tag);
        StationAnnouncerBlockEntity chunk = new StationAnnouncerBlockEntity(pos, block.m_49966_());
        chunk.m_142466_(server.m_5995_());
        client.onDataPacket(null, (ClientboundBlockEntityDataPacket) server.m_58483_());
        for (StationAnnouncerBlockEntity be : List.of(loaded, chunk, client)) assertEquals(fields(server), fields(be));

        // A tag holding only SoundId resets volume to 100 and the outline to off. The raw corner
        // texts are left as they were, so rawX1 stays 1 and rawZ2 stays ~1.
        CompoundTag older = new CompoundTag();
        older.m_128359_("SoundId", "bell");
        loaded.m_142466_(older);
        assertEquals("bell 100 false " + loaded.pos1 + " " + loaded.pos2 + " 1 ~-5 ~-5 ~5 ~5 ~1", fields(loaded));

        // Only the client level gets a ticker. It registers an outline keyed by the block entity
        // in Create's outliner. The box runs from pos1 to pos2 plus one on each axis, so
        // (1,2,3)-(4,5,6) becomes (1,2,3)-(5,6,7), drawn in colour 0xFFD700.
        assertNull(block.m_142354_(level, block.m_49966_(), ModBlockEntities.STATION_ANNOUNCER_BE.get()));
        block.m_142354_(mc.f_91073_, block.m_49966_(), ModBlockEntities.STATION_ANNOUNCER_BE.get()).m_155252_(mc.f_91073_, pos, block.m_49966_(), client);
        var outline = CreateClient.OUTLINER.outlines.get(client);
        assertEquals(new AABB(1, 2, 3, 5, 6, 7), outline.box);
        assertEquals(0xFFD700, outline.color);
    }
}
