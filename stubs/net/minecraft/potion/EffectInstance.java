// Stand-in of Minecraft 1.16.5's net.minecraft.potion.EffectInstance: holds only what this mod calls.
package net.minecraft.potion;

public class EffectInstance {
    /** A duration that never runs out. */
    public static final int INFINITE = Integer.MAX_VALUE;

    private final Effect effect;
    private final int amplifier;
    private int duration;

    /** Duration in ticks; amplifier 0 is level I. */
    public EffectInstance(Effect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Effect func_188419_a() {
        return effect;
    }

    public int func_76458_c() {
        return amplifier;
    }

    public int func_76459_b() {
        return duration;
    }

    public boolean func_100011_g() {
        return duration == INFINITE;
    }

    /** One tick passes; false once the effect has run out. */
    public boolean tick() {
        // Unlike Minecraft, this stub never counts INFINITE down.
        if (duration != INFINITE && duration > 0) duration--;
        return duration > 0;
    }
}
