package me.evnonix.helpers.animation;

/**
 * Плавная анимация наведения на кнопку.
 * Значение плавно стремится к 1.0 при наведении и к 0.0 при уходе.
 */
public class ButtonHoverAnimator {

   private float value;
   private float target;

   public void setTarget(boolean hovered) {
      this.target = hovered ? 1.0f : 0.0f;
   }

   /** Сдвигает значение к цели на 20% оставшегося расстояния */
   public void tick() {
      float speed = 0.2f;
      // Exponential approach, so the value gets close to the target but never exactly reaches it;
      // from 0 it reads 0.2, then 0.36.
      this.value = this.value + (this.target - this.value) * speed;
   }

   /** 0.0 = без наведения, 1.0 = при наведении */
   public float get() {
      return this.value;
   }
}
