/*
 * Eases a chat slide value toward a target over 160 ms on an ease-out quadratic curve.
 * updateTarget starts a slide from the current value, tick advances it each frame, and get reads
 * it. startAt places the value with no animation. A NaN current means unset, and the first
 * updateTarget snaps to its value.
 */
package me.evnonix.helpers.animation;

/** Plynula animace posunu chatu. */
public class ChatSlideAnimator {
   private float current = Float.NaN;
   private float start = 0.0F;
   private float target = 0.0F;
   private long startTimeMs = 0L;
   private long durationMs = 160L;

   public void setDurationMs(long durationMs) {
      this.durationMs = Math.max(1L, durationMs);
   }

   public void startAt(float value) {
      this.current = value;
      this.start = value;
      this.target = value;
      this.startTimeMs = 0L;
   }

   public void updateTarget(float value) {
      if (Float.isNaN(this.current)) {
         this.current = value;
         this.start = value;
         this.target = value;
         this.startTimeMs = 0L;
      } else {
         // Changes under 0.01 only adjust the target, jumping straight there when no slide is
         // running.
         if (Math.abs(value - this.target) < 0.01F) {
            this.target = value;
            if (this.startTimeMs == 0L) {
               this.current = this.target;
            }

            return;
         }

         // Starting from the current value keeps a retarget mid-slide continuous.
         this.start = this.current;
         this.target = value;
         this.startTimeMs = System.currentTimeMillis();
      }
   }

   public void tick() {
      if (this.startTimeMs != 0L) {
         long elapsed = System.currentTimeMillis() - this.startTimeMs;
         float progress = (float)elapsed / this.durationMs;
         if (progress >= 1.0F) {
            this.current = this.target;
            this.startTimeMs = 0L;
         } else {
            float eased = this.easeOutQuad(progress);
            this.current = this.start + (this.target - this.start) * eased;
         }
      }
   }

   public float get() {
      // While current is NaN this returns target, which starts at 0.
      return Float.isNaN(this.current) ? this.target : this.current;
   }

   private float easeOutQuad(float t) {
      float invT = 1.0F - t;
      return 1.0F - invT * invT;
   }
}
