// Stand-in of Minecraft 1.16.5's net.minecraft.item.ItemStack: holds only what this mod calls.
package net.minecraft.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.IItemProvider;

public class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    private CompoundNBT tag;

    public ItemStack(IItemProvider item) {
        this(item, 1);
    }

    public ItemStack(IItemProvider item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public static boolean func_77989_b(ItemStack a, ItemStack b) {
        if (a.func_190926_b() || b.func_190926_b()) return a.func_190926_b() && b.func_190926_b();
        return a.item == b.item && a.count == b.count && Objects.equals(a.tag, b.tag);
    }

    public boolean func_190926_b() {
        return item == null || count <= 0;
    }

    /** The item; null for an empty stack. */
    public Item func_77973_b() {
        // Minecraft returns the air item for an empty stack, where this stub returns null.
        return func_190926_b() ? null : item;
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) return field_190927_a;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public CompoundNBT func_196082_o() {
        if (tag == null) tag = new CompoundNBT();
        return tag;
    }

    /** The tag, or null when the stack has none. */
    public CompoundNBT getTag() {
        return tag;
    }

    public int func_77988_m() {
        return func_190926_b() ? 0 : item.useDuration;
    }

    @Override
    public String toString() {
        return func_190926_b() ? "empty" : count + " " + item;
    }
}
