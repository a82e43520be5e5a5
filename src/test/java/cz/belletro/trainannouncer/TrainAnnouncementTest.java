/*
 * Builds trains on Create's railway, ticks the server and checks which sound announcements reach a
 * nearby player. Each train mixes PlaySoundInstruction entries with a non-sound destination entry
 * from other(). The tests then move currentEntry by hand to show which entries count as passed
 * over. heard() re-encodes the received audio packets into readable text and empties the player's
 * inbox, so each call sees only the packets that arrived since the previous one.
 */
package cz.belletro.trainannouncer;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.simibubi.create.Create;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.schedule.Schedule;
import com.simibubi.create.content.trains.schedule.ScheduleEntry;
import com.simibubi.create.content.trains.schedule.ScheduleRuntime;
import com.simibubi.create.content.trains.schedule.destination.ScheduleInstruction;
import com.simibubi.create.foundation.gui.ModularGuiLineBuilder;
import com.simibubi.create.foundation.utility.Pair;

import cz.belletro.trainannouncer.network.ClientSoundCache;
import cz.belletro.trainannouncer.network.PlayAudioPacket;
import cz.belletro.trainannouncer.schedule.PlaySoundInstruction;

import java.io.File;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TrainAnnouncementTest {
    @TempDir File dir;
    Minecraft mc;
    ServerPlayer near;

    @BeforeEach
    void startGame() throws Exception {
        // Trains live in the static Create.RAILWAYS map, so it is emptied before each game starts;
        // otherwise trains from an earlier test would tick again.
        Create.RAILWAYS.trains.clear();
        mc = new Minecraft(dir, "Dev");
        ((ServerPlayer) mc.f_91074_).x = 5.7;
        // Registers the names bell and chime, so instructions can refer to them. A name that was
        // never added, such as ghost, plays nothing.
        mc.server.runCommand((ServerPlayer) mc.f_91074_, "/trainannouncer add bell http://host/bell.mp3");
        mc.server.runCommand((ServerPlayer) mc.f_91074_, "/trainannouncer add chime http://host/chime.mp3");
        near = new ServerPlayer(mc.server, mc.server.m_129783_(), new GameProfile(UUID.randomUUID(), "Near"));
        near.x = 5.5;
        mc.server.login(near);
    }

    /**
     * Returns an instruction with only the sound name and the volume percent set; other fields
     * keep their defaults.
     */
    private static ScheduleInstruction sound(String name, int volume) {
        PlaySoundInstruction instruction = new PlaySoundInstruction();
        instruction.soundId = name;
        instruction.volume = volume;
        return instruction;
    }

    /**
     * A non-sound entry carrying Create's destination id. It lets tests check that sound entries
     * are stepped over while the runtime rests on this one. It accepts conditions, unlike a
     * play-sound entry.
     */
    private static ScheduleInstruction other() {
        return new ScheduleInstruction() {
            public Pair<ItemStack, Component> getSummary() { return null; }
            public ResourceLocation getId() { return new ResourceLocation("create", "destination"); }
            protected void writeAdditional(CompoundTag data) {}
            protected void readAdditional(CompoundTag data) {}
            public boolean supportsConditions() { return true; }
        };
    }

    /**
     * Builds a one-carriage train whose carriage has an entity in the m_129783_ level. It adds one
     * schedule entry per instruction, in order, and puts the train into the railway map so server
     * ticks see it.
     */
    private Train train(ScheduleInstruction... instructions) {
        Train train = new Train();
        Carriage carriage = new Carriage();
        carriage.entity = new CarriageContraptionEntity(mc.server.m_129783_());
        train.carriages.add(carriage);
        train.runtime.schedule = new Schedule();
        for (ScheduleInstruction instruction : instructions) {
            ScheduleEntry entry = new ScheduleEntry();
            entry.instruction = instruction;
            train.runtime.schedule.entries.add(entry);
        }
        Create.RAILWAYS.trains.put(train.id, train);
        return train;
    }

    private List<String> heard() {
        // Reads back the first four fields in the order encode writes them: URL, volume, flag and
        // train id. A bell entry at 70 thus becomes its URL, then 70, true and the train's id.
        // Clearing received afterwards keeps later calls from repeating these.
        List<String> heard = near.received.stream().filter(PlayAudioPacket.class::isInstance).map(packet -> {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            PlayAudioPacket.encode((PlayAudioPacket) packet, buf);
            return buf.m_130277_() + " " + buf.readInt() + " " + buf.readBoolean() + " " + buf.m_130259_();
        }).toList();
        near.received.clear();
        return heard;
    }

    @Test
    void instructionRoundTripAndWidgets() {
        // Writing and reading back must keep the name and the volume. Play-sound entries also
        // refuse conditions, unlike other().
        ScheduleInstruction instruction = ScheduleInstruction.fromTag(sound("chime", 70).write());
        assertEquals("chime - 70%", instruction.getSummary().second().getString());
        assertFalse(instruction.supportsConditions());
        // A tag with only the id loads as an instruction with no sound and volume 100. Its summary
        // shows the untranslated key as plain text.
        CompoundTag bare = new CompoundTag();
        bare.m_128359_("Id", "trainannouncer:play_sound");
        PlaySoundInstruction empty = (PlaySoundInstruction) ScheduleInstruction.fromTag(bare);
        assertEquals("trainannouncer.schedule.instruction.play_sound.none", empty.getSummary().second().getString());
        assertEquals(100, empty.volume);

        // The Sound selector is filled from ClientSoundCache, so it offers the two cached names,
        // and its state is the index of the current sound in that cache.
        ModularGuiLineBuilder builder = new ModularGuiLineBuilder();
        instruction.initConfigurationWidgets(builder);
        assertEquals(2, builder.inputs.get("Sound").options.size());
        assertEquals(ClientSoundCache.cachedSounds.indexOf("chime"), builder.inputs.get("Sound").getState());
        // Volume is picked in steps of ten: 70 maps to state 7, option 10 reads 100%, and setting
        // state 3 below writes 30.
        assertEquals(7, builder.inputs.get("Volume").getState());
        assertEquals("100%", builder.inputs.get("Volume").options.get(10).getString());
        builder.inputs.get("Sound").setState(ClientSoundCache.cachedSounds.indexOf("bell"));
        builder.inputs.get("Volume").setState(3);
        assertEquals("bell - 30%", ScheduleInstruction.fromTag(instruction.write()).getSummary().second().getString());
        // State 2 lies past the two cached names, so the written sound id comes back empty instead
        // of failing.
        builder.inputs.get("Sound").setState(2);
        assertEquals("", ((PlaySoundInstruction) ScheduleInstruction.fromTag(instruction.write())).soundId);

        // With an empty cache the Sound selector still holds one option, the 'No sounds found'
        // label.
        ClientSoundCache.update(List.of());
        builder = new ModularGuiLineBuilder();
        empty.initConfigurationWidgets(builder);
        assertEquals("No sounds found", builder.inputs.get("Sound").options.get(0).getString());
    }

    @Test
    void trainPlaysItsSoundEntriesToNearPlayers() {
        // In POST_TRANSIT with two sound entries before a non-sound entry, one tick plays both
        // sounds in schedule order, stops on entry 2 and switches to PRE_TRANSIT.
        Train train = train(sound("bell", 70), sound("chime", 50), other());
        train.runtime.state = ScheduleRuntime.State.POST_TRANSIT;
        mc.server.tick();
        assertEquals(List.of("http://host/bell.mp3 70 true " + train.id, "http://host/chime.mp3 50 true " + train.id), heard());
        assertEquals(2, train.runtime.currentEntry);
        assertEquals(ScheduleRuntime.State.PRE_TRANSIT, train.runtime.state);
        assertTrue(((ServerPlayer) mc.f_91074_).received.stream().noneMatch(PlayAudioPacket.class::isInstance));
        // A second tick while resting on the non-sound entry must not replay the sounds.
        mc.server.tick();
        assertEquals(List.of(), heard());
    }

    @Test
    void passedOverEntriesPlayForwardAndAcrossTheWrap() {
        // The first tick, at entry 1 (a non-sound entry), plays nothing. Jumping from 1 to 3
        // passes over entry 2 only, so chime plays. Jumping from 3 back to 1 wraps past the end
        // and passes over entry 0 only, so bell plays.
        Train train = train(sound("bell", 10), other(), sound("chime", 20), other());
        train.runtime.currentEntry = 1;
        mc.server.tick();
        train.runtime.currentEntry = 3;
        mc.server.tick();
        assertEquals(List.of("http://host/chime.mp3 20 true " + train.id), heard());
        train.runtime.currentEntry = 1;
        mc.server.tick();
        assertEquals(List.of("http://host/bell.mp3 10 true " + train.id), heard());
    }

    @Test
    void finishedScheduleStaysAtItsEnd() {
        // In a non-cyclic schedule the last entry is a sound. Playing it leaves currentEntry at 2,
        // one past the end, instead of wrapping to 0.
        Train train = train(other(), sound("bell", 10));
        train.runtime.schedule.cyclic = false;
        train.runtime.currentEntry = 1;
        mc.server.tick();
        assertEquals(2, train.runtime.currentEntry);
    }

    @Test
    void playsNothing() {
        // Each train must stay silent: a paused runtime, no schedule, an empty sound name, an
        // unregistered name, a carriage without an entity, and a train resting on entry 1 before
        // any tick, so entry 0 was never passed over.
        train(sound("bell", 10)).runtime.paused = true;
        train(sound("bell", 10)).runtime.schedule = null;
        train(sound("", 10));
        train(sound("ghost", 10));
        train(sound("bell", 10)).carriages.get(0).entity = null;
        train(sound("bell", 10), other()).runtime.currentEntry = 1;
        mc.server.tick();
        assertEquals(List.of(), heard());
    }
}
