/*
 * Eases a vertical chat offset toward a goal over a fixed duration on an ease-out quadratic curve.
 * animateTo picks the goal from hotbar visibility, and tick must run each frame to move the
 * offset. A NaN currentOffset marks an animator never positioned: the first animateTo snaps
 * instead of animating, and reset returns to that state. startTimeMs of 0 means idle.
 */
package me.evnonix.helpers.animation;

/** Smooth animator for the chat HUD offset. */
public class ChatHudAnimator {
   private float currentOffset = Float.NaN;
   private float startOffset = 0.0F;
   private float targetOffset = 0.0F;
   private long startTimeMs = 0L;
   private long durationMs = 200L;

   public void setDurationMs(long durationMs) {
      this.durationMs = Math.max(1L, durationMs);
   }

   public void animateTo(float targetOffset, boolean hotbarVisible) {
      // The offset is negated: a visible hotbar aims at 0, while a hidden one with targetOffset 10
      // aims at -10.
      float newTarget = hotbarVisible ? 0.0F : -targetOffset;
      long currentTime = System.currentTimeMillis();
      if (Float.isNaN(this.currentOffset)) {
         this.currentOffset = newTarget;
         this.startOffset = newTarget;
         this.targetOffset = newTarget;
         this.startTimeMs = 0L;
      } else {
         // Targets within 0.5 count as unchanged, so small jitter never restarts the animation;
         // when idle, the offset snaps straight to the new target.
         if (Math.abs(newTarget - this.targetOffset) <= 0.5F) {
            this.targetOffset = newTarget;
            if (this.startTimeMs == 0L) {
               this.currentOffset = this.targetOffset;
            }

            return;
         }

         // Starting from the current offset lets a retarget mid-animation continue without a jump.
         this.startOffset = this.currentOffset;
         this.targetOffset = newTarget;
         this.startTimeMs = currentTime;
      }
   }

   public void startFromTo(float startOffset, float targetOffset) {
      this.startOffset = startOffset;
      this.targetOffset = targetOffset;
      this.currentOffset = startOffset;
      this.startTimeMs = System.currentTimeMillis();
   }

   public void tick() {
      if (this.startTimeMs != 0L) {
         long elapsed = System.currentTimeMillis() - this.startTimeMs;
         // Example: 100 ms into a 200 ms run gives progress 0.5 and eased 0.75, so the offset is
         // three quarters of the way.
         float progress = (float)elapsed / this.durationMs;
         if (progress >= 1.0F) {
            this.currentOffset = this.targetOffset;
            this.startTimeMs = 0L;
         } else {
            float eased = this.easeOutQuad(progress);
            this.currentOffset = this.startOffset + (this.targetOffset - this.startOffset) * eased;
         }
      }
   }

   public float getCurrentOffset() {
      // Callers get 0 before the first animateTo or after reset.
      return Float.isNaN(this.currentOffset) ? 0.0F : this.currentOffset;
   }

   public void reset() {
      this.currentOffset = Float.NaN;
      this.startOffset = 0.0F;
      this.targetOffset = 0.0F;
      this.startTimeMs = 0L;
   }

   private float easeOutQuad(float t) {
      float invT = 1.0F - t;
      return 1.0F - invT * invT;
   }
}
