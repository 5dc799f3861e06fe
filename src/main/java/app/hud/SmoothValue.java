package app.hud;

/** Starts at 0 and eases toward {@link #to}; speed is the share of the gap closed per millisecond. */
public class SmoothValue {
    public float to;
    private final float speed;
    private float value;
    private long lastTime = System.currentTimeMillis();

    public SmoothValue(float speed) {
        this.speed = speed;
    }

    public float getValue() {
        long now = System.currentTimeMillis();
        value += (to - value) * (1.0f - (float) Math.exp(-speed * (now - lastTime)));
        lastTime = now;
        return value;
    }
}
