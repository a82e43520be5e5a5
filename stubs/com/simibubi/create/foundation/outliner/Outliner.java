// Stand-in for the trains mod's Outliner: keeps the outlines shown, by slot.
package com.simibubi.create.foundation.outliner;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.phys.AABB;

public class Outliner {
    public final Map<Object, OutlineParams> outlines = new HashMap<>();

    public OutlineParams showAABB(Object slot, AABB box) {
        OutlineParams params = new OutlineParams(box);
        // Replaces the slot's params and keeps them; Create's outlines fade unless shown again.
        outlines.put(slot, params);
        return params;
    }

    public static class OutlineParams {
        public final AABB box;
        public int color;
        public float lineWidth;

        OutlineParams(AABB box) { this.box = box; }

        public OutlineParams colored(int color) {
            this.color = color;
            return this;
        }

        public OutlineParams lineWidth(float width) {
            lineWidth = width;
            return this;
        }
    }
}
