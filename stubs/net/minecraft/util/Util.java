// Stand-in of Minecraft 1.16.5's net.minecraft.util.Util: holds only what this mod calls.
package net.minecraft.util;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class Util {
    /** Milliseconds from a monotonic clock. */
    public static long func_211177_b() {
        return System.nanoTime() / 1000000L;
    }

    public static OS func_110647_a() {
        // Always LINUX; Minecraft detects the host.
        return OS.LINUX;
    }

    public enum OS {
        LINUX;

        /** Every link the mod asked to open, in order. Nothing is ever opened. */
        public static final List<URI> OPENED_LINKS = new ArrayList<>();

        public void func_195642_a(URI uri) {
            OPENED_LINKS.add(uri);
        }
    }
}
