/*
 * Keeps one process-wide offset in a static field, so any code can publish a value with set and
 * read it with get.
 */
package me.evnonix.helpers.animation;

/** Sdileny stav animace menu. */
public final class MenuAnimationState {
   private static float currentOffset = 0.0F;

   private MenuAnimationState() {
   }

   public static void set(float offset) {
      currentOffset = offset;
   }

   public static float get() {
      return currentOffset;
   }
}
