/*
 * Runs a scroll value from a given start down to 0 on an ease-out quadratic curve. startScroll
 * begins the run, tick advances it each frame, and isActive reports whether it is still moving.
 */
package me.evnonix.helpers.animation;

/** Plynula animace scrollu pro klikaci GUI. */
public class ClickScrollAnimator {
   private float from;
   private float to;
   private float current;
   private long startTime;
   private long durationMs = 260L;
   private boolean active;

   /**
    * @param maxScroll pocatecni hodnota scrollu (animuje se od maxScroll k 0)
    * @param durationMs delka animace v ms
    */
   public void startScroll(float maxScroll, long durationMs) {
      this.from = maxScroll;
      this.to = 0.0F;
      this.current = this.from;
      // The duration is not clamped here; a value of 0 or less makes the next tick land on 0 at
      // once.
      this.durationMs = durationMs;
      this.startTime = System.currentTimeMillis();
      this.active = true;
   }

   public void tick() {
      if (this.active) {
         long elapsed = System.currentTimeMillis() - this.startTime;
         if (elapsed >= this.durationMs) {
            this.current = this.to;
            this.active = false;
         } else {
            float t = (float)elapsed / this.durationMs;
            // Example: 130 ms of 260 gives t 0.5 and easeOut 0.75, so a start of 100 reads 25.
            float easeOut = 1.0F - (1.0F - t) * (1.0F - t);
            this.current = this.from + (this.to - this.from) * easeOut;
         }
      }
   }

   public float get() {
      return this.current;
   }

   public boolean isActive() {
      return this.active;
   }
}
