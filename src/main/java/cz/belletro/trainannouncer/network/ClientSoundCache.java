package cz.belletro.trainannouncer.network;

import java.util.ArrayList;
import java.util.List;

public class ClientSoundCache {
    public static List<String> cachedSounds = new ArrayList<>();

    /**
     * Aktualizuje seznam názvů zvuků na klientovi podle dat z balíčku.
     */
    public static void update(List<String> names) {
        // Replaces the whole list with the one given, not a copy.
        cachedSounds = names;
    }
}
