/*
 * Slides a hotbar selection X position between slots. updateTargetFromSlot turns a slot and center
 * X into a pixel target, tick eases toward it each frame, and getCurrentX rounds for drawing. Only
 * a slot change starts an animation; repeating the same slot just follows a moved target.
 */
package me.evnonix.helpers.animation;

/** Plynula animace pozice vybraneho slotu hotbaru. */
public class HotbarAnimator {
   private float currentX = Float.NaN;
   private float startX = 0.0F;
   private float targetX = 0.0F;
   private long startTimeMs = 0L;
   private long durationMs = 160L;
   private int lastSlot = -1;

   public void setDurationMs(long durationMs) {
      this.durationMs = Math.max(1L, durationMs);
   }

   public void updateTargetFromSlot(int slot, int centerX) {
      // Slots sit 20 pixels apart, starting 92 left of center: center 200 and slot 3 give 200 - 92
      // + 60 = 168.
      float newTargetX = centerX - 92 + slot * 20;
      long currentTime = System.currentTimeMillis();
      // A NaN position or a lastSlot of -1 means unset, so the first call snaps to the target.
      if (!Float.isNaN(this.currentX) && this.lastSlot != -1) {
         if (slot == this.lastSlot) {
            this.targetX = newTargetX;
            // When idle, the highlight follows a moved center at once; mid-slide, only the end
            // point shifts.
            if (this.startTimeMs == 0L) {
               this.currentX = this.targetX;
            }

            return;
         }

         // Starting from the current X keeps a slot change mid-slide continuous.
         this.startX = this.currentX;
         this.targetX = newTargetX;
         this.startTimeMs = currentTime;
         this.lastSlot = slot;
      } else {
         this.currentX = newTargetX;
         this.startX = newTargetX;
         this.targetX = newTargetX;
         this.startTimeMs = 0L;
         this.lastSlot = slot;
      }
   }

   public void tick() {
      if (this.startTimeMs != 0L) {
         long elapsed = System.currentTimeMillis() - this.startTimeMs;
         float progress = (float)elapsed / this.durationMs;
         if (progress >= 1.0F) {
            this.currentX = this.targetX;
            this.startTimeMs = 0L;
         } else {
            float eased = this.easeOutQuad(progress);
            this.currentX = this.startX + (this.targetX - this.startX) * eased;
         }
      }
   }

   public int getCurrentX() {
      float value = Float.isNaN(this.currentX) ? this.targetX : this.currentX;
      return Math.round(value);
   }

   public void reset() {
      this.currentX = Float.NaN;
      this.startX = 0.0F;
      this.targetX = 0.0F;
      this.startTimeMs = 0L;
      this.lastSlot = -1;
   }

   private float easeOutQuad(float t) {
      float invT = 1.0F - t;
      return 1.0F - invT * invT;
   }
}
