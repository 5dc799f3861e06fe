/*
 * Scales a view from 0 to 1 over 150 ms on an ease-out quadratic curve. start begins the run, and
 * tick must be called each frame to advance the scale. Both the initial state and reset sit at
 * full scale 1, so a renderer that never calls start draws at normal size.
 */
package me.evnonix.helpers.animation;

/**
 * Анимация открытия инвентаря.
 * Масштабирует GUI от 0.0 до 1.0.
 */
public class InventoryAnimator {
   private float currentScale = 1.0f;
   private float startScale = 0.0f;
   private float targetScale = 1.0f;
   private long startTimeMs = 0L;
   private long durationMs = 150L;

   public void setDurationMs(long durationMs) {
      this.durationMs = Math.max(1L, durationMs);
   }

   /**
    * Запускает анимацию открытия (от 0.0 до 1.0)
    */
   public void start() {
      this.startScale = 0.0f;
      this.targetScale = 1.0f;
      // Setting the scale to 0 here means the very first frame after start draws collapsed, even
      // before tick runs.
      this.currentScale = 0.0f;
      this.startTimeMs = System.currentTimeMillis();
   }

   /**
    * Обновляет анимацию
    */
   public void tick() {
      if (this.startTimeMs != 0L) {
         long elapsed = System.currentTimeMillis() - this.startTimeMs;
         // Example: 75 ms into 150 ms gives progress 0.5, so the scale is 0.75.
         float progress = (float)elapsed / this.durationMs;
         if (progress >= 1.0f) {
            this.currentScale = this.targetScale;
            this.startTimeMs = 0L;
         } else {
            float eased = this.easeOutQuad(progress);
            this.currentScale = this.startScale + (this.targetScale - this.startScale) * eased;
         }
      }
   }

   /**
    * Возвращает текущий масштаб (0.0 до 1.0)
    */
   public float getCurrentScale() {
      return this.currentScale;
   }

   /**
    * Сбрасывает анимацию
    */
   public void reset() {
      // startScale and targetScale are left alone; start rewrites them anyway.
      this.currentScale = 1.0f;
      this.startTimeMs = 0L;
   }

   private float easeOutQuad(float t) {
      float invT = 1.0f - t;
      return 1.0f - invT * invT;
   }
}
