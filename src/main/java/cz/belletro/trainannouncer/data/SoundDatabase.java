/*
 * Keeps two maps per world, both keyed by sound name: one maps the name to a URL and one to an
 * owner UUID. It converts them to and from a tag holding a list under Sounds. get returns the
 * instance stored under trainannouncer_sounds, building it with load from saved data or with the
 * empty constructor otherwise.
 */
package cz.belletro.trainannouncer.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class SoundDatabase extends SavedData {
    /**
     * Both maps share their keys, but saving walks only soundUrls, so an entry present in
     * soundOwners alone is not written.
     */
    public final Map<String, String> soundUrls = new HashMap<>();
    public final Map<String, UUID> soundOwners = new HashMap<>();

    /**
     * Načte databázi ze světa (SavedData).
     */
    public static SoundDatabase get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(SoundDatabase::load, SoundDatabase::new, "trainannouncer_sounds");
    }

    /**
     * Čte data z NBT formátu uloženého na disku.
     */
    public static SoundDatabase load(CompoundTag nbt) {
        SoundDatabase data = new SoundDatabase();
        ListTag list = nbt.m_128437_("Sounds", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            String name = tag.m_128461_("Name");
            // A name listed twice keeps the later Url and Owner.
            data.soundUrls.put(name, tag.m_128461_("Url"));
            data.soundOwners.put(name, tag.m_128342_("Owner"));
        }
        return data;
    }

    /**
     * Zapisuje data do NBT formátu pro uložení na disk.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag nbt) {
        ListTag list = new ListTag();
        for (String name : soundUrls.keySet()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("Name", name);
            tag.m_128359_("Url", soundUrls.get(name));
            tag.m_128362_("Owner", soundOwners.get(name));
            list.add(tag);
        }
        nbt.m_128365_("Sounds", list);
        return nbt;
    }
}
