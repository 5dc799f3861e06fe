/*
 * Scales a view from 0 to 1 over 200 ms on an ease-out quadratic curve. start begins the run, and
 * tick must be called each frame to advance the scale. Both the initial state and reset sit at
 * full scale 1, so nothing is shrunk until start is called.
 */
package me.evnonix.helpers.animation;

/**
 * Простая анимация для Tab List (список игроков)
 * Анимация "выезда" списка из ничего (масштабирование)
 */
public class TabListAnimator {
   private float currentScale = 1.0f;
   private float startScale = 0.0f;
   private float targetScale = 1.0f;
   private long startTimeMs = 0L;
   private long durationMs = 200L;

   public void setDurationMs(long durationMs) {
      this.durationMs = Math.max(1L, durationMs);
   }

   /**
    * Начинает анимацию открытия (выезд/масштабирование)
    */
   public void start() {
      this.startScale = 0.0f;
      this.targetScale = 1.0f;
      this.currentScale = 0.0f;
      // Calling start again mid-animation restarts from 0, not from the current scale.
      this.startTimeMs = System.currentTimeMillis();
   }

   /**
    * Обновляет анимацию
    */
   public void tick() {
      if (this.startTimeMs != 0L) {
         long elapsed = System.currentTimeMillis() - this.startTimeMs;
         // Example: 50 ms of 200 gives progress 0.25 and eased 1 - 0.75² = 0.4375.
         float progress = (float)elapsed / this.durationMs;
         if (progress >= 1.0f) {
            this.currentScale = this.targetScale;
            this.startTimeMs = 0L;
         } else {
            // Easing для плавного появления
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
      // startScale and targetScale are kept, since start sets them again.
      this.currentScale = 1.0f;
      this.startTimeMs = 0L;
   }

   private float easeOutQuad(float t) {
      float invT = 1.0f - t;
      return 1.0f - invT * invT;
   }
}
