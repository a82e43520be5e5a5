// Stand-in for Minecraft's GuiGraphics: draws nothing and keeps the strings drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    /**
     * Draws nothing; the real method fills a rectangle.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public void m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { drawn.add(text); }
}
