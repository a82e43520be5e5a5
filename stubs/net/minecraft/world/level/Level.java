// Stand-in for Minecraft's Level: holds block states, block entities, entities and redstone power.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Level {
    public final boolean f_46443_;
    private final MinecraftServer server;
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public final Set<BlockPos> powered = new HashSet<>();
    public final List<BlockPos> blockUpdates = new ArrayList<>();

    public Level(boolean clientSide, MinecraftServer server) {
        f_46443_ = clientSide;
        this.server = server;
    }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public boolean m_276867_(BlockPos pos) { return powered.contains(pos); }
    public MinecraftServer m_7654_() { return server; }

    /**
     * Ignores the flags and always returns true, while the game can return false.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        // An existing block entity stays even under a block without one, while the game removes
        // it.
        if (state.getBlock() instanceof EntityBlock block && !blockEntities.containsKey(pos)) {
            BlockEntity be = block.m_142194_(pos, state);
            be.f_58857_ = this;
            blockEntities.put(pos, be);
        }
        return true;
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { blockUpdates.add(pos); }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return entities.stream().filter(type::isInstance).filter(e -> e.m_20191_().m_82381_(box)).map(type::cast).toList();
    }
}
