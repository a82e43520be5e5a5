/*
 * Hooks a Create train announcement feature into Forge. The constructor registers blocks, block
 * entities and listeners, and common setup adds a play_sound schedule instruction and three packet
 * types on CHANNEL. Each server tick walks every train's schedule runtime and compares its current
 * entry with the one remembered in lastEntryMap. It then plays any PlaySoundInstruction entries
 * that were passed or are now current, sending PlayAudioPacket to players near the train's
 * carriages. Sound names reach players at login through SyncSoundsPacket, while the URLs stay in
 * SoundDatabase on the server; client listeners stop, mute or unmute AudioPlayer, and a stopsound
 * command broadcasts a stop packet.
 */
package cz.belletro.trainannouncer;

import com.simibubi.create.Create;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.schedule.Schedule;
import com.simibubi.create.content.trains.schedule.ScheduleEntry;
import com.simibubi.create.content.trains.schedule.ScheduleRuntime;
import com.simibubi.create.foundation.utility.Pair;

import cz.belletro.trainannouncer.data.SoundDatabase;
import cz.belletro.trainannouncer.network.AudioPlayer;
import cz.belletro.trainannouncer.network.PlayAudioPacket;
import cz.belletro.trainannouncer.network.SyncSoundsPacket;
import cz.belletro.trainannouncer.network.UpdateStationPacket;
import cz.belletro.trainannouncer.registry.ModBlockEntities;
import cz.belletro.trainannouncer.registry.ModBlocks;
import cz.belletro.trainannouncer.schedule.PlaySoundInstruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod(TrainAnnouncerMod.MOD_ID)
@Mod.EventBusSubscriber(modid = TrainAnnouncerMod.MOD_ID)
public class TrainAnnouncerMod {
    public static final String MOD_ID = "trainannouncer";
    /**
     * Both the client and server acceptance checks compare against this same string with equals,
     * so a peer reporting any other version for this channel is not accepted.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Holds the last schedule entry index seen for each train id, written at the end of that
     * train's pass in onServerTick. The gap between it and the runtime's current entry tells which
     * entries were skipped since the previous tick.
     */
    public static final Map<UUID, Integer> lastEntryMap = new HashMap<>();

    public TrainAnnouncerMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.register(modBus);
        ModBlockEntities.register(modBus);
        modBus.addListener(this::setup);
        modBus.addListener(this::addCreative);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void setup(final FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            // Adds play_sound to Create's schedule instruction types so PlaySoundInstruction cards
            // can be created and loaded in schedules.
            Schedule.INSTRUCTION_TYPES.add(Pair.of(new ResourceLocation(MOD_ID, "play_sound"), PlaySoundInstruction::new));

            // Message ids are handed out as 0, 1 and 2 in this order, so reordering or inserting a
            // registration shifts the ids and desynchronizes peers that run different code.
            int id = 0;
            CHANNEL.registerMessage(id++, SyncSoundsPacket.class, SyncSoundsPacket::encode, SyncSoundsPacket::decode, SyncSoundsPacket::handle);
            CHANNEL.registerMessage(id++, PlayAudioPacket.class, PlayAudioPacket::encode, PlayAudioPacket::decode, PlayAudioPacket::handle);
            CHANNEL.registerMessage(id++, UpdateStationPacket.class, UpdateStationPacket::encode, UpdateStationPacket::decode, UpdateStationPacket::handle);
        });
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_257028_) {
            event.accept(ModBlocks.STATION_ANNOUNCER);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Handles only the END phase, so each server tick is processed once rather than twice.
        if (event.phase != TickEvent.Phase.END) return;

        for (Train train : Create.RAILWAYS.trains.values()) {
            ScheduleRuntime runtime = train.runtime;
            // Trains without a schedule, or with a paused runtime, are skipped, and their
            // lastEntryMap value is left untouched.
            if (runtime.getSchedule() == null || runtime.paused) continue;

            int currentIndex = runtime.currentEntry;
            // A train not yet in the map defaults to its current index, so on the first tick it is
            // seen nothing behind it is replayed.
            int lastIndex = lastEntryMap.getOrDefault(train.id, currentIndex);

            // Catch-up for entries passed between ticks. The remembered index itself is excluded
            // because it was current last tick, and the current index is left to the loop below.
            // Forward example: last 2 and current 5 plays entries 3 and 4. Wrap example with 6
            // entries: last 4 and current 1 plays entry 5, then entry 0.
            if (currentIndex != lastIndex) {
                if (currentIndex > lastIndex) {
                    for (int i = lastIndex + 1; i < currentIndex; i++) checkAndPlay(runtime, i, train);
                } else {
                    for (int i = lastIndex + 1; i < runtime.getSchedule().entries.size(); i++) checkAndPlay(runtime, i, train);
                    for (int i = 0; i < currentIndex; i++) checkAndPlay(runtime, i, train);
                }
            }

            // Přehrajeme po sobě jdoucí zvukové instrukce (nejvýše 10 za tick)
            int chain = 0;
            // Plays the current entry while it is a sound card, stepping the runtime past it each
            // time. The cap keeps a cyclic schedule made only of sound cards from looping
            // endlessly. When a non-cyclic schedule runs off its end, currentEntry equals the
            // entry count and the bounds test ends the loop.
            while (currentIndex >= 0 && currentIndex < runtime.getSchedule().entries.size() && chain < 10) {
                ScheduleEntry entry = runtime.getSchedule().entries.get(currentIndex);

                if (entry.instruction instanceof PlaySoundInstruction) {
                    checkAndPlay(runtime, currentIndex, train);

                    // Zajistíme, aby další tick přešel na další kartu
                    runtime.currentEntry++;
                    // Wraps to the first entry after the last one when the schedule cycles; otherwise
                    // the schedule is finished.
                    if (runtime.currentEntry >= runtime.getSchedule().entries.size() && runtime.getSchedule().cyclic) runtime.currentEntry = 0;

                    // Vynutíme stav PRE_TRANSIT
                    runtime.state = ScheduleRuntime.State.PRE_TRANSIT;

                    // Follows the runtime, so both the next loop pass and the value stored in
                    // lastEntryMap point at the entry after the sound.
                    currentIndex = runtime.currentEntry;
                    chain++;
                } else {
                    break;
                }
            }

            // Stores the index reached after any chained advances, so next tick's catch-up starts
            // from here and does not replay those sounds.
            lastEntryMap.put(train.id, currentIndex);
        }
    }

    /**
     * Plays the sound card at index to players near the train. It sends nothing and returns
     * quietly when the index is out of range, the entry is not a sound card, or the sound id is
     * empty. It does the same when the first carriage has no available entity or that entity's
     * level is not a ServerLevel, and when the id maps to no URL or an empty one.
     */
    private static void checkAndPlay(ScheduleRuntime runtime, int index, Train train) {
        if (index >= runtime.getSchedule().entries.size() || index < 0) return;
        ScheduleEntry entry = runtime.getSchedule().entries.get(index);

        if (entry.instruction instanceof PlaySoundInstruction instr) {
            if (instr.soundId.isEmpty()) return;

            CarriageContraptionEntity firstEntity = train.carriages.get(0).anyAvailableEntity();
            if (firstEntity == null || !(firstEntity.m_9236_() instanceof ServerLevel level)) return;

            // The soundId is only a key into the server's SoundDatabase; clients receive the URL
            // it maps to.
            var db = SoundDatabase.get(level.m_7654_().m_129783_());
            String url = db.soundUrls.get(instr.soundId);
            if (url == null || url.isEmpty()) return;

            // A player counts as nearby if the box test passes against any carriage that currently
            // has an entity. The inner loop stops at the first hit, so each player gets at most
            // one packet per call.
            for (ServerPlayer player : level.m_6907_()) {
                boolean nearby = false;
                for (Carriage carriage : train.carriages) {
                    CarriageContraptionEntity entity = carriage.anyAvailableEntity();
                    if (entity != null && entity.m_20191_().m_82400_(5.0).m_82381_(player.m_20191_())) {
                        nearby = true;
                        break;
                    }
                }

                if (nearby) {
                    // The true flag and the train id mark this as a train announcement, and the
                    // two null positions mean no station zone is attached, unlike the packets sent
                    // by the block entity.
                    CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                            new PlayAudioPacket(url, instr.volume, true, train.id, null, null));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Sends the key set of SoundDatabase.soundUrls, copied into a new list; the URLs
        // themselves are not included.
        if (event.getEntity() instanceof ServerPlayer player) {
            var db = SoundDatabase.get(player.m_284548_());
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SyncSoundsPacket(new ArrayList<>(db.soundUrls.keySet())));
        }
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientLogOut(ClientPlayerNetworkEvent.LoggingOut event) {
            // Stops any playing announcement when the client logs out.
            AudioPlayer.stop();
        }
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            // Checked at the END of every client tick: while Minecraft.m_91087_().m_91104_()
            // holds, audio is muted. Otherwise it is unmuted and updateDistance runs, so the
            // distance is refreshed only while that flag is false.
            if (Minecraft.m_91087_().m_91104_()) AudioPlayer.mute();
            else { AudioPlayer.unmute(); AudioPlayer.updateDistance(); }
        }
    }

    @SubscribeEvent
    public static void onCommand(CommandEvent event) {
        String cmd = event.getParseResults().getReader().getString();
        // Matches the raw command text with or without its leading slash. The event is not
        // cancelled, so the command itself still runs.
        if (cmd.startsWith("stopsound") || cmd.startsWith("/stopsound")) {
            // Posíláme všem hráčům příkaz k ukončení audia
            CHANNEL.send(PacketDistributor.ALL.noArg(),
                    new PlayAudioPacket("STOP", 0, false, null, new BlockPos(0, 0, 0), new BlockPos(0, 0, 0)));
        }
    }
}
