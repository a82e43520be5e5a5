/*
 * Plays one MP3 at a time from a URL, caching each download on disk, and scales its gain by a set
 * volume, a mute flag and the distance to a tracked train or zone. playFromUrl records the
 * settings in shared static fields and hands loading and playback to a new thread, which publishes
 * its Player in currentPlayer. stop, updateDistance, mute and unmute then act on that Player from
 * the caller's thread, and applyVolume combines the three factors into one gain.
 */
package cz.belletro.trainannouncer.network;

import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.UUID;

import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

import javazoom.jl.player.Player;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class AudioPlayer {
    private static Player currentPlayer;
    // Counts stop calls, so a sound still loading when a newer one is asked for never starts.
    private static int request;
    private static int targetVolume = 100;
    private static boolean isMuted = false;

    private static boolean isTrainTracked;
    private static UUID trackedTrainId;
    private static BlockPos trackedPos1, trackedPos2;
    /**
     * Distance scale from 0 to 1, set by updateDistance and reset to 1 by each playFromUrl.
     */
    public static float distanceVolumeFactor = 1.0f;

    public static void playFromUrl(String urlString, int volume, boolean isTrain, UUID trainId, BlockPos pos1, BlockPos pos2) {
        // stop runs first so the captured request number is the new one; a thread from any earlier
        // call then sees a different number and closes its Player instead of playing.
        stop();
        int thisRequest = request;
        targetVolume = volume;
        isMuted = false;
        isTrainTracked = isTrain;
        trackedTrainId = trainId;
        trackedPos1 = pos1;
        trackedPos2 = pos2;
        distanceVolumeFactor = 1.0f;

        System.out.println(">>> [KLIENT] Zpracovávám audio z URL: " + urlString);

        new Thread(() -> {
            try {
                File cacheDir = new File(Minecraft.m_91087_().f_91069_, "trainannouncer_cache");
                if (!cacheDir.exists()) cacheDir.mkdirs();

                // The cache name depends only on the URL bytes, so the same URL maps to the same
                // file and plays from disk after the first download.
                String fileName = UUID.nameUUIDFromBytes(urlString.getBytes()) + ".mp3";
                File localFile = new File(cacheDir, fileName);

                InputStream is;

                if (localFile.exists()) {
                    System.out.println(">>> [KLIENT] Zvuk nalezen v Cache! Přehrávám z disku.");
                    is = new FileInputStream(localFile);
                } else {
                    System.out.println(">>> [KLIENT] Stahuji zvuk do Cache...");
                    HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();

                    conn.setInstanceFollowRedirects(true);
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);

                    int responseCode = conn.getResponseCode();
                    // Any status other than 200 ends the thread without playing or caching
                    // anything.
                    if (responseCode != 200) {
                        System.err.println(">>> [KLIENT CHYBA] Server odmítl přístup. HTTP Kód: " + responseCode);
                        conn.disconnect();
                        return;
                    }

                    // Downloads beside the cache file and moves it in only when complete.
                    File partFile = File.createTempFile(fileName, ".part", cacheDir);
                    try (InputStream body = conn.getInputStream()) {
                        Files.copy(body, partFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } catch (IOException e) { partFile.delete(); throw e; }
                    Files.move(partFile.toPath(), localFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    System.out.println(">>> [KLIENT] Úspěšně uloženo do: " + localFile.getAbsolutePath());

                    is = new FileInputStream(localFile);
                }

                Player player = new Player(is);
                synchronized (AudioPlayer.class) {
                    // Checked under the class lock that stop also takes, so a stop arriving after
                    // this point finds currentPlayer set and closes it.
                    if (thisRequest != request) { player.close(); return; }
                    currentPlayer = player;
                }
                // One frame is played first so the player holds its audio output before
                // applyVolume reaches into it; the rest plays after the gain is set and blocks
                // this thread until the sound ends or is closed.
                player.play(1);
                applyVolume();
                player.play();
            } catch (Exception e) {
                System.err.println(">>> [KLIENT CHYBA] Zvuk se nepodařilo načíst: " + e.toString());
            }
        }).start();
    }

    public static synchronized void stop() {
        request++;
        if (currentPlayer != null) {
            currentPlayer.close();
            currentPlayer = null;
        }
    }

    public static void mute() {
        if (!isMuted)  { isMuted = true;  applyVolume(); }
    }

    public static void unmute() {
        if (isMuted) { isMuted = false; applyVolume(); }
    }

    public static void updateDistance() {
        if (currentPlayer == null) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        float newFactor = 1.0f;

        if (isTrainTracked) {
            // Carriages of the tracked train fade linearly from full at 5 to silent at 15; for
            // example, a nearest matching carriage at 10 gives 1 - (10 - 5) / 10 = 0.5.
            double minDist = 99999.0;
            List<CarriageContraptionEntity> entities = mc.f_91073_.m_45976_(CarriageContraptionEntity.class,
                    mc.f_91074_.m_20191_().m_82400_(30.0));
            for (CarriageContraptionEntity entity : entities) {
                if (!trackedTrainId.equals(entity.trainId)) continue;
                double dist = entity.m_20270_(mc.f_91074_);
                if (dist < minDist) minDist = dist;
            }

            // An empty query gives zero; a non-empty one with no carriage of the tracked train
            // leaves minDist at 99999, which also gives zero.
            if (entities.isEmpty()) {
                newFactor = 0.0f;
            } else if (minDist <= 5.0) {
                newFactor = 1.0f;
            } else if (minDist >= 15.0) {
                newFactor = 0.0f;
            } else {
                newFactor = 1.0f - (float) ((minDist - 5.0) / 10.0);
            }
        } else if (trackedPos1 != null && trackedPos2 != null) {
            double px = mc.f_91074_.m_20185_();
            double py = mc.f_91074_.m_20186_();
            double pz = mc.f_91074_.m_20189_();

            // The zone box grows by 0.5 below the smaller corner and 1.5 above the larger on each
            // axis, and dx, dy, dz are how far (px, py, pz) lies outside it; with x corners 0 and
            // 4 the box spans -0.5 to 5.5, so px 8.5 gives dx 3.
            double minX = Math.min(trackedPos1.m_123341_(), trackedPos2.m_123341_()) - 0.5;
            double minY = Math.min(trackedPos1.m_123342_(), trackedPos2.m_123342_()) - 0.5;
            double minZ = Math.min(trackedPos1.m_123343_(), trackedPos2.m_123343_()) - 0.5;
            double maxX = Math.max(trackedPos1.m_123341_(), trackedPos2.m_123341_()) + 1.5;
            double maxY = Math.max(trackedPos1.m_123342_(), trackedPos2.m_123342_()) + 1.5;
            double maxZ = Math.max(trackedPos1.m_123343_(), trackedPos2.m_123343_()) + 1.5;

            double dx = Math.max(0.0, Math.max(minX - px, px - maxX));
            double dy = Math.max(0.0, Math.max(minY - py, py - maxY));
            double dz = Math.max(0.0, Math.max(minZ - pz, pz - maxZ));

            double dist = Math.sqrt(dx*dx + dy*dy + dz*dz);

            // Inside the box the factor is 1, falling linearly to 0 at 15; a distance of 6 gives 1
            // - 6 / 15 = 0.6.
            if (dist <= 0.0) {
                newFactor = 1.0f;
            } else if (dist >= 15.0) {
                newFactor = 0.0f;
            } else {
                newFactor = 1.0f - (float)(dist / 15.0);
            }
        }

        // Changes of 0.02 or less are ignored, so tiny movements do not reset the gain on every
        // call.
        if (Math.abs(newFactor - distanceVolumeFactor) > 0.02f) {
            distanceVolumeFactor = newFactor;
            applyVolume();
        }
    }

    private static void applyVolume() {
        if (currentPlayer == null) return;
        try {
            int vol = isMuted ? 0 : targetVolume;
            // The gain is reached through Player's private audio field and its device's source
            // line; if either is missing or any step throws, the volume stays as it was.
            Field audioField = Player.class.getDeclaredField("audio");
            audioField.setAccessible(true);
            Object audioDevice = audioField.get(currentPlayer);
            if (audioDevice != null) {
                Field sourceField = audioDevice.getClass().getDeclaredField("source");
                sourceField.setAccessible(true);
                SourceDataLine line = (SourceDataLine) sourceField.get(audioDevice);
                if (line != null && line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
                    FloatControl gainControl = (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);
                    float volFactor = (vol / 100.0f) * distanceVolumeFactor;
                    // Converts the linear factor to decibels: volume 50 at full distance factor
                    // gives 0.5, about -6.02 dB. At 0.001 or below the control's minimum is used,
                    // and the result is clamped into the control's range.
                    float db = (volFactor <= 0.001f) ? gainControl.getMinimum() : 20.0f * (float) Math.log10(volFactor);
                    gainControl.setValue(Math.max(gainControl.getMinimum(), Math.min(gainControl.getMaximum(), db)));
                }
            }
        } catch (Exception ignored) {}
    }
}
