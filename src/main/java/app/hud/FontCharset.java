package app.hud;

public enum FontCharset {
    // Basic Latin (printable) and Cyrillic.
    ENG_RU(32, 127, 1024, 1120);

    private final int[] ranges;

    FontCharset(int... ranges) {
        this.ranges = ranges;
    }

    /** Two half-open ranges of chars: [0, 1) and [2, 3). */
    public int[] getRanges() {
        return ranges;
    }
}
