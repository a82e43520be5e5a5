// Stand-in for Minecraft's BlockState: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class BlockState {
    private final Block block;
    private final Map<BooleanProperty, Boolean> values;

    public BlockState(Block block, Map<BooleanProperty, Boolean> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }
    public Boolean m_61143_(BooleanProperty property) { return values.get(property); }

    public BlockState m_61124_(BooleanProperty property, Boolean value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property);
        Map<BooleanProperty, Boolean> changed = new HashMap<>(values);
        changed.put(property, value);
        // Always makes a new object that is never equal to another, while the game shares one
        // state per combination.
        return new BlockState(block, changed);
    }
}
