// Stand-in of Minecraft 1.16.5's net.minecraft.tags.ITag: used by the mod as a type only.
package net.minecraft.tags;

public interface ITag<T> {
    interface INamedTag<T> extends ITag<T> {
    }
}
