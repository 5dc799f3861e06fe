/*
 * Tells the tab list whether a player appears in presence sets fetched through StatsReporter.
 * isPresent checks the profile's UUID string, then its name, both lowercased, against cached sets.
 * Each check may start a background refresh, so answers reflect the last finished fetch. The
 * static fields are shared between the caller's thread and the fetch thread, which is why they are
 * volatile.
 */
package app.hud;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.features.Setting.Colors;
import me.evnonix.helpers.ObfText;

import net.minecraft.client.network.play.NetworkPlayerInfo;

public class SmoothTabFeature extends Feature {

    /**
     * Set by the constructor to the most recently built object; it is null before any is built.
     */
    private static SmoothTabFeature instance;
    /**
     * The fetch thread replaces these sets whole and never changes them in place. They start
     * empty, so isPresent answers false until a fetch completes.
     */
    private static volatile Set<String> presenceNames = Collections.emptySet();
    private static volatile Set<String> presenceIds = Collections.emptySet();
    private static volatile long lastFetchTime = 0L;
    private static volatile boolean fetching = false;

    public SmoothTabFeature() {
        super(ObfText.d(""), 0, "\u041f\u043b\u0430\u0432\u043d\u044b\u0439 TAB", Feature.Category.Interface, "");
        instance = this;
    }

    public static SmoothTabFeature getInstance() {
        return instance;
    }

    public boolean isActive() {
        return isEnable();
    }

    public int getUiColor() {
        return Colors.uiColor.getColor();
    }

    /**
     * Lookups use lowercased text, so entries match only if the sets store them in lowercase.
     */
    public static boolean isPresent(NetworkPlayerInfo info) {
        if (info == null || info.func_178845_a() == null) {
            return false;
        }
        // New data from this refresh is seen only by later calls, not by this one.
        SmoothTabFeature.refreshPresence();
        UUID uuid = info.func_178845_a().getId();
        if (uuid != null && presenceIds.contains(uuid.toString().toLowerCase())) {
            return true;
        }
        String name = info.func_178845_a().getName();
        return name != null && presenceNames.contains(name.toLowerCase());
    }

    // Refreshes the presence sets on a background thread, at most every 5 seconds
    private static void refreshPresence() {
        long now = System.currentTimeMillis();
        if (fetching) {
            return;
        }
        // Example: after a fetch starts at t=10000, calls before t=15000 return. lastFetchTime is
        // set before fetching, so a failed fetch also waits the full 5 s.
        if (now - lastFetchTime < 5000L) {
            return;
        }
        lastFetchTime = now;
        fetching = true;
        Thread thread = new Thread(() -> {
            try {
                StatsReporter.OnlinePlayers presence = StatsReporter.fetchOnlinePlayers(FeatureManager.mc);
                presenceNames = presence.names;
                presenceIds = presence.uuids;
            }
            catch (Exception ignored) {
            }
            finally {
                // Clearing the flag in finally lets later refreshes start even after an exception.
                fetching = false;
            }
        }, "EvnoNix-TabPresence");
        // As a daemon thread, the fetch does not keep the JVM running at exit.
        thread.setDaemon(true);
        thread.start();
    }
}
