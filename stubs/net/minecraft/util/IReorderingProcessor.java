// Stand-in of Minecraft 1.16.5's net.minecraft.util.IReorderingProcessor: a line of text ready to draw; the
// stand-in only keeps its plain text.
package net.minecraft.util;

@FunctionalInterface
public interface IReorderingProcessor {
    String getString();
}
