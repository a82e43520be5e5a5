// Stand-in for Forge's BuildCreativeModeTabContentsEvent: fills one creative tab.
package net.minecraftforge.event;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class BuildCreativeModeTabContentsEvent {
    private final ResourceLocation tabKey;
    private final List<Item> items;

    public BuildCreativeModeTabContentsEvent(ResourceLocation tabKey, List<Item> items) {
        this.tabKey = tabKey;
        this.items = items;
    }

    public ResourceLocation getTabKey() { return tabKey; }
    public void accept(Supplier<? extends ItemLike> item) { items.add(item.get().m_5456_()); }
}
