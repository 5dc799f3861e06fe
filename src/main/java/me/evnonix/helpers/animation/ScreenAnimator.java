package me.evnonix.helpers.animation;

import net.minecraft.client.gui.screen.Screen;

/**
 * Animator for smooth screen transitions.
 * Provides slide-in animation when opening screens.
 */
public class ScreenAnimator {
    private float currentOffset = 0f;
    private float startOffset = 0f;
    private float targetOffset = 0f;
    private long startTimeMs = 0L;
    private long durationMs = 200L;
    /**
     * Only stored for getCurrentScreen; the offset math never reads it.
     */
    private Screen currentScreen = null;
    
    public void setDurationMs(long durationMs) {
        this.durationMs = Math.max(1L, durationMs);
    }
    
    /**
     * Start opening animation
     * @param screen The screen being opened
     * @param startPixels Offset in pixels the animation starts from
     */
    public void startOpenAnimation(Screen screen, float startPixels) {
        // The last call wins; a new screen restarts the animation from startPixels.
        this.currentScreen = screen;
        this.startOffset = startPixels;
        this.targetOffset = 0f;
        this.startTimeMs = System.currentTimeMillis();
        this.currentOffset = startOffset;
    }
    
    /**
     * Update animation state 
     * @return Current offset
     */
    public float updateAndGetOffset() {
        // 0 marks idle, so an idle animator always reports offset 0, not currentOffset.
        if (this.startTimeMs == 0L) {
            return 0f;
        }
        
        long elapsed = System.currentTimeMillis() - this.startTimeMs;
        float progress = (float) elapsed / this.durationMs;
        
        if (progress >= 1.0f) {
            this.currentOffset = this.targetOffset;
            this.startTimeMs = 0L;
            return this.currentOffset;
        }
        
        // Ease out cubic 
        float easeOutCubic = this.easeOutCubic(progress);
        // Ease-out cubic; at halfway 1 - 0.5^3 = 0.875 of the distance is covered.
        this.currentOffset = this.startOffset + (this.targetOffset - this.startOffset) * easeOutCubic;
        
        return this.currentOffset;
    }
    
    /**
     * Get current offset without updating
     */
    public float peekOffset() {
        // Unlike updateAndGetOffset, this does not advance time and returns the stored value even
        // when idle.
        return this.currentOffset;
    }
    
    /**
     * Check if animation is active
     */
    public boolean isAnimating() {
        return this.startTimeMs != 0L;
    }
    
    /**
     * Reset animation
     */
    public void reset() {
        // Leaves currentScreen untouched.
        this.currentOffset = 0f;
        this.startOffset = 0f;
        this.targetOffset = 0f;
        this.startTimeMs = 0L;
    }
    
    /**
     * Get the screen being animated
     */
    public Screen getCurrentScreen() {
        return this.currentScreen;
    }
    
    private float easeOutCubic(float t) {
        float invT = 1.0f - t;
        return 1.0f - invT * invT * invT;
    }
}
