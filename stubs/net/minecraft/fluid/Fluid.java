// Stand-in of Minecraft 1.16.5's net.minecraft.fluid.Fluid: used by the mod as a type only.
package net.minecraft.fluid;

public class Fluid {
}
