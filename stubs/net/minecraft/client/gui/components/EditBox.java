// Stand-in for Minecraft's EditBox: a text field.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox {
    private String value = "";

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
    }

    /**
     * Keeps any length; Minecraft's cuts to 32 by default.
     */
    public void m_94144_(String value) { this.value = value; }
    public String m_94155_() { return value; }
}
