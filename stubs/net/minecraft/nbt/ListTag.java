// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    public boolean add(Tag tag) { return tags.add(tag); }
    public int size() { return tags.size(); }
    /**
     * A bad index throws here; Minecraft's gives an empty tag.
     */
    public CompoundTag m_128728_(int index) { return (CompoundTag) tags.get(index); }
}
