// Stand-in for the trains mod's client class: its outliner.
package com.simibubi.create;

import com.simibubi.create.foundation.outliner.Outliner;

public class CreateClient {
    public static final Outliner OUTLINER = new Outliner();
}
