// Stand-in of Minecraft 1.16.5's net.minecraft.scoreboard.Scoreboard: used by the mod as a type only.
package net.minecraft.scoreboard;

public class Scoreboard {
}
