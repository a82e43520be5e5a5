// Stand-in for the trains mod's Label widget.
package com.simibubi.create.foundation.gui.widget;

public class Label {
}
