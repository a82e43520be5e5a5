// Stand-in for the trains mod's ModularGuiLineBuilder: makes an entry's inputs, by key.
package com.simibubi.create.foundation.gui;

import com.simibubi.create.foundation.gui.widget.Label;
import com.simibubi.create.foundation.gui.widget.SelectionScrollInput;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class ModularGuiLineBuilder {
    public final Map<String, SelectionScrollInput> inputs = new HashMap<>();

    public ModularGuiLineBuilder addSelectionScrollInput(int x, int width, BiConsumer<SelectionScrollInput, Label> transform, String dataKey) {
        SelectionScrollInput input = new SelectionScrollInput(x, 0, width, 16);
        transform.accept(input, new Label());
        inputs.put(dataKey, input);
        return this;
    }
}
