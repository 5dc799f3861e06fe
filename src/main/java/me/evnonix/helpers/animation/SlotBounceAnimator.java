package me.evnonix.helpers.animation;

/**
 * Animator for chest/container slot bounce effect.
 * Plays a quick up-down bounce animation.
 */
public class SlotBounceAnimator {
    private float currentY = 0f;
    private float startY = 0f;
    private float targetY = 0f;
    private long startTimeMs = 0L;
    private long durationMs = 80L;
    private boolean returnBack = false;
    /**
     * Only the one-argument constructor skips the non-negative clamp applied by setAmplitude.
     */
    private float amplitude = 2.0f; // default amplitude in pixels
    
    public SlotBounceAnimator() {
    }

    public SlotBounceAnimator(float amplitude) {
        this.amplitude = amplitude;
    }

    public void setAmplitude(float amplitude) {
        this.amplitude = Math.max(0f, amplitude);
    }

    /**
     * Start bounce animation using configured amplitude
     */
    public void bounce() {
        bounce(this.amplitude);
    }

    /**
     * Start bounce animation with custom amplitude (pixels)
     * @param amplitudePixels pixels to move up
     */
    public void bounce(float amplitudePixels) {
        this.startY = 0f;
        // Moves upward whatever the sign, since screen Y grows downward.
        this.targetY = -Math.abs(amplitudePixels); // Move up
        this.startTimeMs = System.currentTimeMillis();
        // The up phase is fixed at 80 ms and the return phase at 100 ms, so a setDurationMs-style
        // override is not offered.
        this.durationMs = 80L;
        this.returnBack = true;
    }
    
    private void bounceBack() {
        // Starts from currentY, which tick has just set to the top, so the way down is continuous.
        this.startY = this.currentY;
        this.targetY = 0f; // Return to normal
        this.startTimeMs = System.currentTimeMillis();
        this.durationMs = 100L;
        this.returnBack = false;
    }
    
    /**
     * Get current Y offset and update animation
     * @return Y offset in pixels
     */
    public float tickAndGetOffset() {
        if (this.startTimeMs == 0L) {
            return 0f;
        }
        
        long elapsed = System.currentTimeMillis() - this.startTimeMs;
        float progress = (float) elapsed / this.durationMs;
        
        if (progress >= 1.0f) {
            this.currentY = this.targetY;
            // Cleared before bounceBack so bounceBack's new start time is the one kept.
            this.startTimeMs = 0L;
            if (returnBack) {
                // Chains the return phase and then clears returnBack, so the bounce runs exactly
                // one up and one down.
                bounceBack();
            }
            return this.currentY;
        }
        
        // Ease out back for bounce effect
        float eased = this.easeOutBack(progress);
        // easeOutBack overshoots past 1 around the middle, so the slot briefly rises above the
        // amplitude.
        this.currentY = this.startY + (this.targetY - this.startY) * eased;
        
        return this.currentY;
    }
    
    /**
     * Reset animation
     */
    public void reset() {
        this.currentY = 0f;
        this.startY = 0f;
        this.targetY = 0f;
        this.startTimeMs = 0L;
        this.returnBack = false;
    }
    
    /**
     * Ease out back function (with bounce overshoot)
     */
    private float easeOutBack(float t) {
        float c1 = 1.70158f;
        float t2 = t - 1.0f;
        // At t = 1 this gives 1, at t = 0 it gives 1 - 2.70158 + 1.70158 = 0, so the curve starts
        // at rest.
        return 1.0f + (c1 + 1.0f) * t2 * t2 * t2 + c1 * t2 * t2;
    }
}
