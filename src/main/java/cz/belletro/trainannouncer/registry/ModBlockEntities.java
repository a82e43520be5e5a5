/*
 * Creates a deferred registry for block entity types under the "trainannouncer" namespace and adds
 * one entry for the station announcer block entity. The entries take effect only once register is
 * called with the mod event bus.
 */
package cz.belletro.trainannouncer.registry;

import cz.belletro.trainannouncer.block.StationAnnouncerBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "trainannouncer");

    /**
     * The supplier runs only at registration time, so the block in ModBlocks.STATION_ANNOUNCER
     * must already be registered when get() is called.
     */
    public static final RegistryObject<BlockEntityType<StationAnnouncerBlockEntity>> STATION_ANNOUNCER_BE =
            BLOCK_ENTITIES.register("station_announcer_be",
                    () -> BlockEntityType.Builder.m_155273_(StationAnnouncerBlockEntity::new,
                            ModBlocks.STATION_ANNOUNCER.get()).m_58966_(null));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
