// Stand-in of Minecraft 1.16.5's net.minecraft.util.SoundEvent: holds only what this mod calls.
package net.minecraft.util;

public class SoundEvent {
    private final ResourceLocation location;

    public SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
