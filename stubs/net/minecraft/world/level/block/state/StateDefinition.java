// Stand-in for Minecraft's StateDefinition: a block's properties and its first state.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class StateDefinition<O, S> {
    /**
     * Holds one state, while the game's definition holds all of them.
     */
    private final S any;

    public StateDefinition(S any) { this.any = any; }

    public S m_61090_() { return any; }

    public static class Builder<O, S> {
        public final List<BooleanProperty> properties = new ArrayList<>();

        public Builder<O, S> m_61104_(BooleanProperty... added) {
            properties.addAll(List.of(added));
            return this;
        }
    }
}
