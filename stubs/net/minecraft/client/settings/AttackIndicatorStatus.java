// Stand-in of Minecraft 1.16.5's net.minecraft.client.settings.AttackIndicatorStatus: where the attack cooldown shows.
package net.minecraft.client.settings;

public enum AttackIndicatorStatus {
    /**
     * The game has OFF before these, so the ordinals differ.
     */
    CROSSHAIR,
    HOTBAR
}
