// Stand-in of Minecraft 1.16.5's com.mojang.blaze3d.systems.IRenderCall: a piece of work for the render thread.
package com.mojang.blaze3d.systems;

@FunctionalInterface
public interface IRenderCall {
    void execute();
}
