// Stand-in of Minecraft 1.16.5's net.minecraft.util.text.ITextComponent: holds only what this mod calls.
package net.minecraft.util.text;

public interface ITextComponent {
    /** The plain text of this component followed by that of its siblings. */
    String getString();
}
