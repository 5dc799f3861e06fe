// Stand-in of Minecraft 1.16.5's net.minecraft.inventory.EquipmentSlotType: holds only what this mod calls.
package net.minecraft.inventory;

/**
 * Minecraft's enum also has MAINHAND and OFFHAND.
 */
public enum EquipmentSlotType {
    HEAD,
    CHEST,
    LEGS,
    FEET
}
