/*
 * Block that plays its block entity's announcement when the power value read in its
 * neighbor-change handler flips to true, and that, on the side where f_46443_ is true, opens a
 * settings screen when used and outlines the announcement zone. A POWERED state property remembers
 * the last value seen, so neighbor updates trigger playback only on the false-to-true edge. The
 * zone corners and the showZone flag come from the StationAnnouncerBlockEntity that this block
 * creates.
 */
package cz.belletro.trainannouncer.block;

import com.simibubi.create.CreateClient;

import cz.belletro.trainannouncer.client.StationAnnouncerScreen;
import cz.belletro.trainannouncer.registry.ModBlockEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class StationAnnouncerBlock extends Block implements EntityBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    public StationAnnouncerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state has POWERED false, so a freshly placed block treats its first true
        // reading as a rising edge.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(POWERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(POWERED);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof StationAnnouncerBlockEntity stationBe) {
                Minecraft.m_91087_().m_91152_(new StationAnnouncerScreen(stationBe));
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // Only the side where f_46443_ is false reacts. Playback happens only on a false-to-true
        // change, and the new value is written back whenever it differs. Repeated updates with the
        // same value therefore do nothing, and the next playback needs a drop to false first.
        if (!level.f_46443_) {
            boolean isPowered = level.m_276867_(pos);
            if (isPowered != state.m_61143_(POWERED)) {
                if (isPowered) {
                    BlockEntity be = level.m_7702_(pos);
                    if (be instanceof StationAnnouncerBlockEntity announcerBe) {
                        announcerBe.playSound();
                    }
                }
                // Flag 3 combines notifying neighbors with sending the change to clients.
                level.m_7731_(pos, state.m_61124_(POWERED, isPowered), 3);
            }
        }
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return ModBlockEntities.STATION_ANNOUNCER_BE.get().m_155264_(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the side where f_46443_ is true gets a ticker, which redraws the zone each tick
        // while showZone is set; elsewhere null means the block entity is not ticked.
        if (level.f_46443_) {
            return (lvl, pos, st, be) -> {
                if (be instanceof StationAnnouncerBlockEntity station && station.showZone) {
                    BlockPos p1 = station.pos1;
                    BlockPos p2 = station.pos2;

                    // Corners are ordered per axis, and the max side gets +1 so both corner blocks
                    // lie fully inside the box. Example: p1 (10,64,10) and p2 (5,60,12) give a box
                    // from (5,60,10) to (11,65,13).
                    AABB box = new AABB(
                            Math.min(p1.m_123341_(), p2.m_123341_()), Math.min(p1.m_123342_(), p2.m_123342_()), Math.min(p1.m_123343_(), p2.m_123343_()),
                            Math.max(p1.m_123341_(), p2.m_123341_()) + 1, Math.max(p1.m_123342_(), p2.m_123342_()) + 1, Math.max(p1.m_123343_(), p2.m_123343_()) + 1
                    );

                    // Obrys zóny v barvě #FFD700
                    CreateClient.OUTLINER.showAABB(station, box)
                            .colored(0xFFD700)
                            .lineWidth(1 / 16f);
                }
            };
        }
        return null;
    }
}
