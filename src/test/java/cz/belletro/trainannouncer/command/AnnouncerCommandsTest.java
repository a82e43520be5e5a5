/*
 * Runs the /trainannouncer add, list and remove commands as players and checks the chat replies,
 * the saved SoundDatabase and the client-side name cache. Sound names are unique. Each name keeps
 * the id of the player who added it, and remove succeeds for another player's sound only at
 * permission level 2. Further tests cover saving and loading the database, the name list sent on
 * login, and stopsound reaching every player.
 */
package cz.belletro.trainannouncer.command;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;

import cz.belletro.trainannouncer.data.SoundDatabase;
import cz.belletro.trainannouncer.network.ClientSoundCache;
import cz.belletro.trainannouncer.network.PlayAudioPacket;

import java.io.File;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnnouncerCommandsTest {
    @TempDir File dir;

    /**
     * Records the message count first, so the returned list holds only the replies to these
     * commands, in order.
     */
    private static List<String> told(ServerPlayer player, String... commands) {
        int before = player.messages.size();
        for (String command : commands) player.f_8924_.runCommand(player, command);
        return player.messages.subList(before, player.messages.size()).stream().map(Component::getString).toList();
    }

    @Test
    void addListAndRemoveSounds() throws Exception {
        Minecraft mc = new Minecraft(dir, "Dev");
        ServerPlayer player = (ServerPlayer) mc.f_91074_;
        assertEquals(List.of("§eNo sounds currently in the database."), told(player, "/trainannouncer list"));
        // A name that already exists is refused even with a different URL. The URL is everything
        // after the name, spaces included, as the chime entry shows.
        assertEquals(List.of("§aSound 'bell' added!", "§aSound 'chime' added!", "§cSound already exists!"), told(player,
                "/trainannouncer add bell http://127.0.0.1:8/bell.mp3", "/trainannouncer add chime http://127.0.0.1:8/chime one.mp3",
                "/trainannouncer add bell http://x"));
        SoundDatabase db = SoundDatabase.get(mc.server.m_129783_());
        // Adding marks the saved data dirty, so the world save writes it.
        assertTrue(db.isDirty());
        assertEquals("http://127.0.0.1:8/bell.mp3", db.soundUrls.get("bell"));
        assertEquals("http://127.0.0.1:8/chime one.mp3", db.soundUrls.get("chime"));
        // Each add reaches the client cache; sorting makes the check independent of cache order.
        assertEquals(List.of("bell", "chime"), ClientSoundCache.cachedSounds.stream().sorted().toList());

        // An owner id that matches no known player makes list print 'Unknown Player' for chime,
        // while bell still shows the name of the player who added it.
        db.soundOwners.put("chime", UUID.randomUUID());
        List<String> list = told(player, "/trainannouncer list");
        assertEquals("§6--- Uploaded Sounds ---", list.get(0));
        assertTrue(list.containsAll(List.of("§e• §fbell §7- by Dev", "§e• §fchime §7- by Unknown Player")));

        // Removing your own sound works, a missing name is reported, and another player's sound is
        // refused. At permission level 2 that refusal no longer applies.
        assertEquals(List.of("§aSound removed.", "§cSound not found!", "§cYou can only remove your own sounds!"),
                told(player, "/trainannouncer remove bell", "/trainannouncer remove nothing", "/trainannouncer remove chime"));
        assertEquals(List.of("chime"), ClientSoundCache.cachedSounds);
        assertFalse(db.soundUrls.containsKey("bell"));
        player.permissionLevel = 2;
        assertEquals(List.of("§aSound removed."), told(player, "/trainannouncer remove chime"));
    }

    @Test
    void savedDatabaseLoadsBack() {
        SoundDatabase db = new SoundDatabase();
        UUID owner = UUID.randomUUID();
        db.soundUrls.put("bell", "http://host/bell.mp3");
        db.soundOwners.put("bell", owner);
        // Writes the database through m_7176_ and reads it back with load; both the URL map and
        // the owner map must match.
        SoundDatabase loaded = SoundDatabase.load(db.m_7176_(new CompoundTag()));
        assertEquals(db.soundUrls, loaded.soundUrls);
        assertEquals(db.soundOwners, loaded.soundOwners);
    }

    @Test
    void loginSendsTheNames() throws Exception {
        Minecraft mc = new Minecraft(dir, "Dev");
        told((ServerPlayer) mc.f_91074_, "/trainannouncer add bell http://host/bell.mp3");
        // After the client cache is emptied, a new player's login must send the stored names
        // again.
        ClientSoundCache.update(List.of());
        ServerPlayer next = new ServerPlayer(mc.server, mc.server.m_129783_(), new GameProfile(UUID.randomUUID(), "Next"));
        mc.f_91074_ = next;
        mc.server.login(next);
        assertEquals(List.of("bell"), ClientSoundCache.cachedSounds);
    }

    @Test
    void stopsoundReachesEveryPlayer() throws Exception {
        Minecraft mc = new Minecraft(dir, "Dev");
        ServerPlayer other = new ServerPlayer(mc.server, mc.server.m_129783_(), new GameProfile(UUID.randomUUID(), "Other"));
        mc.server.login(other);
        // Runs stopsound once with a slash, once as stopsound @a without one, and list once. Every
        // player, the sender included, must get exactly two audio packets, one per stopsound, and
        // none from list.
        told(other, "/stopsound", "stopsound @a", "/trainannouncer list");
        for (ServerPlayer player : mc.server.players()) {
            assertEquals(2, player.received.stream().filter(PlayAudioPacket.class::isInstance).count());
        }
    }
}
