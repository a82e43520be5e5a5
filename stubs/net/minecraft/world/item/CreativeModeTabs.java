// Stand-in for Minecraft's CreativeModeTabs: the tabs' keys and what each holds.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceLocation f_257028_ = new ResourceLocation("minecraft", "redstone_blocks");
    /**
     * Only these two tabs exist in this stub; Minecraft has many more.
     */
    public static final Map<ResourceLocation, List<Item>> CONTENTS = Map.of(
            new ResourceLocation("minecraft", "building_blocks"), new ArrayList<>(), f_257028_, new ArrayList<>());
}
