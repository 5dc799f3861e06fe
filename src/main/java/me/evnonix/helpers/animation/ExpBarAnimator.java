/*
 * Eases a bar width toward each new target over 200 ms on an ease-out quadratic curve.
 * updateTarget sets the goal, tick advances the width each frame, and getCurrentInt hands out a
 * rounded, non-negative pixel width. A NaN width means unset: the first update snaps, and reset
 * returns to that state.
 */
package me.evnonix.helpers.animation;

/** Plynula animace sirky experience baru. */
public class ExpBarAnimator {
   private float currentWidth = Float.NaN;
   private float startWidth = 0.0F;
   private float targetWidth = 0.0F;
   private long startTimeMs = 0L;
   private long durationMs = 200L;

   public void setDurationMs(long durationMs) {
      this.durationMs = Math.max(1L, durationMs);
   }

   public void updateTarget(float newWidth) {
      if (Float.isNaN(this.currentWidth)) {
         this.currentWidth = newWidth;
         this.startWidth = newWidth;
         this.targetWidth = newWidth;
         this.startTimeMs = 0L;
      } else {
         // Width changes under 0.1 never restart the animation; when idle, the width snaps to the
         // new target.
         if (Math.abs(newWidth - this.targetWidth) < 0.1F) {
            this.targetWidth = newWidth;
            if (this.startTimeMs == 0L) {
               this.currentWidth = this.targetWidth;
            }

            return;
         }

         // Starting from the current width keeps a retarget mid-animation continuous.
         this.startWidth = this.currentWidth;
         this.targetWidth = newWidth;
         this.startTimeMs = System.currentTimeMillis();
      }
   }

   public void tick() {
      if (this.startTimeMs != 0L) {
         long elapsed = System.currentTimeMillis() - this.startTimeMs;
         float progress = (float)elapsed / this.durationMs;
         if (progress >= 1.0F) {
            this.currentWidth = this.targetWidth;
            this.startTimeMs = 0L;
         } else {
            float eased = this.easeOutQuad(progress);
            this.currentWidth = this.startWidth + (this.targetWidth - this.startWidth) * eased;
         }
      }
   }

   public int getCurrentInt() {
      // Before the first update this falls back to targetWidth, which is 0.
      float v = Float.isNaN(this.currentWidth) ? this.targetWidth : this.currentWidth;
      // Example: 12.6 rounds to 13, while -3 is clamped to 0.
      return Math.max(0, Math.round(v));
   }

   public void reset() {
      this.currentWidth = Float.NaN;
      this.startWidth = 0.0F;
      this.targetWidth = 0.0F;
      this.startTimeMs = 0L;
   }

   private float easeOutQuad(float t) {
      float invT = 1.0F - t;
      return 1.0F - invT * invT;
   }
}
