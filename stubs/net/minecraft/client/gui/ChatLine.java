// Stand-in of Minecraft 1.16.5's net.minecraft.client.gui.ChatLine: holds only what this mod calls.
package net.minecraft.client.gui;

/** One chat line and the HUD tick it was added at. */
public class ChatLine<T> {
    private final int updateCounter;
    private final T line;

    public ChatLine(int updateCounter, T line) {
        this.updateCounter = updateCounter;
        this.line = line;
    }

    public int func_74540_b() {
        return updateCounter;
    }

    public T func_238169_a_() {
        return line;
    }
}
