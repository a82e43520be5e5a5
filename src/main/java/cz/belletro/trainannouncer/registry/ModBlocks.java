/*
 * Declares the station announcer block and its block item as deferred entries under the
 * trainannouncer namespace, and attaches both registers to a mod event bus through register(). The
 * two entries share the name station_announcer.
 */
package cz.belletro.trainannouncer.registry;

import cz.belletro.trainannouncer.block.StationAnnouncerBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    /**
     * Entries are only queued here; they reach the game registries once register() attaches these
     * to the mod event bus.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "trainannouncer");
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "trainannouncer");

    public static final RegistryObject<Block> STATION_ANNOUNCER =
            BLOCKS.register("station_announcer",
                    () -> new StationAnnouncerBlock(BlockBehaviour.Properties.m_284310_()));

    /**
     * The supplier calls STATION_ANNOUNCER.get() only when the item is built, so the block entry
     * must already be resolved by then; calling it earlier throws.
     */
    public static final RegistryObject<Item> STATION_ANNOUNCER_ITEM =
            ITEMS.register("station_announcer",
                    () -> new BlockItem(STATION_ANNOUNCER.get(), new Item.Properties()));

    /**
     * Call this once with the mod's event bus; until then get() on either RegistryObject fails.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
        ITEMS.register(eventBus);
    }
}
