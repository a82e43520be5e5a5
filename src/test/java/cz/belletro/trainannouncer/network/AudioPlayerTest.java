/*
 * Serves an MP3 from a local HTTP server, sends audio packets to the local player and watches the
 * Java Sound mixer. It checks that the client downloads, caches, plays, scales by distance and
 * stops the sound. Playback runs off the test thread, so checks poll through await(). requests
 * counts every HTTP request, so tests can show that a cached URL is not fetched again.
 */
package cz.belletro.trainannouncer.network;

import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;
import com.sun.net.httpserver.HttpServer;

import cz.belletro.trainannouncer.TrainAnnouncerMod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AudioPlayerTest {
    static final AtomicInteger requests = new AtomicInteger();
    static HttpServer http;
    static byte[] sound;
    static final BlockPos CORNER = new BlockPos(0, 0, 0);
    @TempDir File dir;

    @BeforeAll
    static void serve() throws Exception {
        // The tone is repeated 2000 times, so playback outlasts the checks made while it plays.
        byte[] tone = AudioPlayerTest.class.getResourceAsStream("/tone.mp3").readAllBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 2000; i++) out.write(tone);
        sound = out.toByteArray();
        // Port 0 lets the system pick a free port; url() reads it back.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Only /tone.mp3 exists; any other path gets 404 with no body, which the -1 length
            // signals.
            boolean found = exchange.getRequestURI().getPath().equals("/tone.mp3");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? sound.length : -1);
            if (found) exchange.getResponseBody().write(sound);
            exchange.close();
        });
        // The longer matching context wins, so /cut.mp3 reaches this handler. Length 0 starts a
        // chunked body; 1000 bytes are sent and then the handler throws, so the download breaks
        // partway.
        http.createContext("/cut.mp3", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(sound, 0, 1000);
            exchange.getResponseBody().flush();
            throw new IOException("cut");
        });
        http.start();
    }

    @AfterAll
    static void stopServing() { http.stop(0); }

    private static String url(String name) { return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + name; }

    /**
     * Returns the master gain of the first source line on the default mixer, or null while nothing
     * plays.
     */
    private static FloatControl playingLine() {
        Line[] lines = AudioSystem.getMixer(null).getSourceLines();
        return lines.length == 0 ? null : (FloatControl) lines[0].getControl(FloatControl.Type.MASTER_GAIN);
    }

    /**
     * Polls up to 200 times at 50 ms, about ten seconds, then asserts, so a timeout fails the
     * test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    private static void send(Minecraft mc, PlayAudioPacket packet) {
        TrainAnnouncerMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> (ServerPlayer) mc.f_91074_), packet);
    }

    @Test
    void packetDownloadsCachesPlaysAndStops() throws Exception {
        Minecraft mc = new Minecraft(dir, "Dev");
        requests.set(0);
        // Volume 50 must give a gain of about -6.02 dB, which is 20·log10(0.5); volume 100 gives 0
        // dB.
        send(mc, new PlayAudioPacket(url("tone.mp3"), 50, false, null, CORNER, CORNER));
        await(() -> playingLine() != null && Math.abs(playingLine().getValue() + 6.02f) < 0.01f);
        // The cache file is named by the name-based UUID of the URL's bytes plus .mp3, inside
        // trainannouncer_cache, and must hold the whole download.
        File cached = new File(dir, "trainannouncer_cache/" + UUID.nameUUIDFromBytes(url("tone.mp3").getBytes()) + ".mp3");
        assertArrayEquals(sound, Files.readAllBytes(cached.toPath()));

        // Pausing drops the gain to the control's minimum on the next tick, and unpausing restores
        // -6.02.
        mc.paused = true;
        mc.tick();
        assertEquals(playingLine().getMinimum(), playingLine().getValue());
        mc.paused = false;
        mc.tick();
        assertEquals(-6.02f, playingLine().getValue(), 0.01f);

        send(mc, new PlayAudioPacket(url("tone.mp3"), 100, false, null, CORNER, CORNER));
        await(() -> playingLine() != null && playingLine().getValue() == 0f);
        // The second packet for the same URL is served from the cache, so the server still counts
        // one request.
        assertEquals(1, requests.get());
        mc.server.runCommand((ServerPlayer) mc.f_91074_, "/stopsound");
        await(() -> playingLine() == null);
    }

    @Test
    void volumeFollowsDistance() throws Exception {
        Minecraft mc = new Minecraft(dir, "Dev");
        // The zone runs from (0,0,0) to (4,2,4). The factor is 0.5 with the player at x 13, 1 at x
        // 2 inside the zone, and 0 at x 30.
        send(mc, new PlayAudioPacket(url("tone.mp3"), 100, false, null, CORNER, new BlockPos(4, 2, 4)));
        mc.f_91074_.x = 13;
        await(() -> { mc.tick(); return AudioPlayer.distanceVolumeFactor == 0.5f; });
        mc.f_91074_.x = 2;
        mc.tick();
        assertEquals(1f, AudioPlayer.distanceVolumeFactor);
        mc.f_91074_.x = 30;
        mc.tick();
        assertEquals(0f, AudioPlayer.distanceVolumeFactor);

        UUID train = UUID.randomUUID();
        // A train packet has no corners and follows the carriage whose trainId matches. With the
        // player still at x 30, the factor is 0.5 for a carriage at x 40, 1 at x 34, and 0 once no
        // carriage matches.
        send(mc, new PlayAudioPacket(url("tone.mp3"), 100, true, train, null, null));
        CarriageContraptionEntity carriage = new CarriageContraptionEntity(mc.f_91073_);
        carriage.trainId = train;
        carriage.x = 40;
        mc.f_91073_.entities.add(carriage);
        await(() -> { mc.tick(); return AudioPlayer.distanceVolumeFactor == 0.5f; });
        carriage.x = 34;
        mc.tick();
        assertEquals(1f, AudioPlayer.distanceVolumeFactor);
        mc.f_91073_.entities.clear();
        mc.tick();
        assertEquals(0f, AudioPlayer.distanceVolumeFactor);

        // Posting the logging-out event must stop what is playing.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        await(() -> playingLine() == null);
    }

    @Test
    void soundStoppedWhileLoadingNeverPlays() throws Exception {
        Minecraft mc = new Minecraft(dir, "Dev");
        send(mc, new PlayAudioPacket(url("tone.mp3"), 100, false, null, CORNER, CORNER));
        // stopsound arrives while the download is still running and must keep the sound from ever
        // starting. The one-second wait gives a late start time to show.
        mc.server.runCommand((ServerPlayer) mc.f_91074_, "/stopsound");
        Thread.sleep(1000);
        assertNull(playingLine());
    }

    @Test
    void refusedOrCutAnswerStoresAndPlaysNothing() throws Exception {
        Minecraft mc = new Minecraft(dir, "Dev");
        requests.set(0);
        // A 404 and a broken stream each cost one request. Afterwards nothing plays, and the cache
        // folder exists but is empty, so neither answer is stored.
        send(mc, new PlayAudioPacket(url("missing.mp3"), 100, false, null, CORNER, CORNER));
        send(mc, new PlayAudioPacket(url("cut.mp3"), 100, false, null, CORNER, CORNER));
        await(() -> requests.get() == 2);
        Thread.sleep(300);
        assertNull(playingLine());
        assertArrayEquals(new String[0], new File(dir, "trainannouncer_cache").list());
    }
}
