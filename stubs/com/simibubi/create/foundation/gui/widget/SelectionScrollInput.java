// Stand-in for the trains mod's SelectionScrollInput: a choice among options, by index.
package com.simibubi.create.foundation.gui.widget;

import java.util.List;

import net.minecraft.network.chat.Component;

public class SelectionScrollInput {
    public List<Component> options = List.of();
    private int state;

    public SelectionScrollInput(int x, int y, int width, int height) {
    }

    public SelectionScrollInput forOptions(List<Component> options) {
        this.options = options;
        return this;
    }

    public SelectionScrollInput setState(int state) {
        // No clamping here; Create's ScrollInput clamps the state to its range.
        this.state = state;
        return this;
    }

    public int getState() { return state; }
}
