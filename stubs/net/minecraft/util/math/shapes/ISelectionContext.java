// Stand-in of Minecraft 1.16.5's net.minecraft.util.math.shapes.ISelectionContext: holds only what this mod calls.
package net.minecraft.util.math.shapes;

import net.minecraft.entity.Entity;

public interface ISelectionContext {
    /** The stand-in's shapes do not depend on who asks. */
    static ISelectionContext func_216374_a(Entity entity) {
        return new ISelectionContext() {
        };
    }
}
