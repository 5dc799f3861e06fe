// Stand-in of Minecraft 1.16.5's net.minecraft.nbt.CompoundNBT: holds only what this mod calls. Values are kept
// as Integer, Short, Boolean, String or INBT.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundNBT implements INBT {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void func_74768_a(String key, int value) {
        values.put(key, value);
    }

    public INBT func_218657_a(String key, INBT value) {
        values.put(key, value);
        return value;
    }

    public void func_74778_a(String key, String value) {
        values.put(key, value);
    }

    public void func_74777_a(String key, short value) {
        values.put(key, value);
    }

    public void func_74757_a(String key, boolean value) {
        // A Boolean here; Minecraft stores a byte, 1 or 0.
        values.put(key, value);
    }

    /** The value under the key, or null. */
    public Object get(String key) {
        return values.get(key);
    }

    @Override
    public CompoundNBT copy() {
        CompoundNBT copy = new CompoundNBT();
        values.forEach((key, value) -> copy.values.put(key, value instanceof INBT ? ((INBT) value).copy() : value));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundNBT && ((CompoundNBT) o).values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
