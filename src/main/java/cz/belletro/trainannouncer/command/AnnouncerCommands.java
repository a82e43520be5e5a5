/*
 * Registers the trainannouncer command with add, remove and list subcommands that edit a per-world
 * sound database mapping each name to a URL and to the UUID of the player who added it. Add and
 * remove change both maps together, flag the database, and then broadcast the full list of names,
 * without URLs, to every connected client. Each executor returns 1 on success and 0 when it
 * refuses.
 */
package cz.belletro.trainannouncer.command;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.StringArgumentType;

import cz.belletro.trainannouncer.TrainAnnouncerMod;
import cz.belletro.trainannouncer.data.SoundDatabase;
import cz.belletro.trainannouncer.network.SyncSoundsPacket;

import java.util.ArrayList;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "trainannouncer")
public class AnnouncerCommands {
    @SubscribeEvent
    public static void onCommandsRegister(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("trainannouncer")
            .then(Commands.m_82127_("add").then(Commands.m_82129_("name", StringArgumentType.word())
                .then(Commands.m_82129_("url", StringArgumentType.greedyString()).executes(context -> {
                    ServerPlayer player = context.getSource().m_81375_();
                    String name = StringArgumentType.getString(context, "name");
                    String url = StringArgumentType.getString(context, "url");
                    SoundDatabase db = SoundDatabase.get(player.m_284548_());
                    // Names are unique: an existing name is rejected rather than overwritten, so
                    // ownership cannot be taken over by adding the same name again.
                    if (db.soundUrls.containsKey(name)) { player.m_213846_(Component.m_237113_("§cSound already exists!")); return 0; }
                    
                    db.soundUrls.put(name, url);
                    // The owner is recorded so remove can limit deletion to this player.
                    db.soundOwners.put(name, player.m_20148_());
                    // The database is flagged only after both maps have changed.
                    db.m_77762_();
                    
                    // A copy of the key set is sent, so the packet does not hold a live view of
                    // the map.
                    TrainAnnouncerMod.CHANNEL.send(PacketDistributor.ALL.noArg(), new SyncSoundsPacket(new ArrayList<>(db.soundUrls.keySet())));
                    player.m_213846_(Component.m_237113_("§aSound '" + name + "' added!"));
                    return 1;
                }))))
            .then(Commands.m_82127_("remove").then(Commands.m_82129_("name", StringArgumentType.word()).executes(context -> {
                ServerPlayer player = context.getSource().m_81375_();
                String name = StringArgumentType.getString(context, "name");
                SoundDatabase db = SoundDatabase.get(player.m_284548_());
                if (!db.soundUrls.containsKey(name)) { player.m_213846_(Component.m_237113_("§cSound not found!")); return 0; }
                // Only the recorded owner may remove a sound unless the player passes the level 2
                // permission check; a sound with no recorded owner needs that level.
                if (!player.m_20148_().equals(db.soundOwners.get(name)) && !player.m_20310_(2)) { player.m_213846_(Component.m_237113_("§cYou can only remove your own sounds!")); return 0; }
                // Both maps drop the name together so they stay in step.
                db.soundUrls.remove(name);
                db.soundOwners.remove(name);
                db.m_77762_();
                TrainAnnouncerMod.CHANNEL.send(PacketDistributor.ALL.noArg(), new SyncSoundsPacket(new ArrayList<>(db.soundUrls.keySet())));
                player.m_213846_(Component.m_237113_("§aSound removed."));
                return 1;
            })))
            .then(Commands.m_82127_("list").executes(context -> {
                ServerPlayer player = context.getSource().m_81375_();
                SoundDatabase db = SoundDatabase.get(player.m_284548_());
                // An empty database still counts as success.
                if (db.soundUrls.isEmpty()) { player.m_213846_(Component.m_237113_("§eNo sounds currently in the database.")); return 1; }
                
                player.m_213846_(Component.m_237113_("§6--- Uploaded Sounds ---"));
                for (String name : db.soundUrls.keySet()) {
                    UUID ownerUuid = db.soundOwners.get(name);
                    String ownerName = "Unknown Player";
                    if (ownerUuid != null) {
                        // Owner names are looked up by UUID in the server's profile cache; a
                        // missing owner entry or an unknown profile leaves Unknown Player.
                        Optional<GameProfile> profile = player.f_8924_.m_129927_().m_11002_(ownerUuid);
                        if (profile.isPresent()) ownerName = profile.get().getName();
                    }
                    player.m_213846_(Component.m_237113_("§e• §f" + name + " §7- by " + ownerName));
                }
                return 1;
            })));
    }
}
