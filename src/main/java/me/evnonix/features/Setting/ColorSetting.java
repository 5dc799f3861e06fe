/*
 * Holds a color setting that yields a fixed ARGB color, a time-driven rainbow or an animated blend
 * between two colors, beside a shared static palette of named presets kept in a JSON file. The
 * static initializer seeds the built-in groups and gradients, then loadPalette overlays the user
 * presets and removed names read from the file. addUserPreset, removePreset, setUserPresets and
 * addPresetGroup save afterwards unless loadingPalette is raised, which seedDefaults and
 * loadPalette do while they rebuild state. Instance animation state advances lazily: getColor
 * picks the mode on each call and the transition path moves its phase forward by the time since
 * the previous call.
 */
package me.evnonix.features.Setting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import me.evnonix.features.Settings;

import net.minecraft.client.Minecraft;

public class ColorSetting extends Settings {
    private int color;
    /**
     * 1 selects the slow smooth rainbow, 2 the fast one, and any other value falls through to the
     * fixed or transition color.
     */
    private int rainbowMode = 0;
    /**
     * Divides every cycle length and is clamped to 0.1..2.0 by setRainbowSpeed, so the default 0.5
     * gives a 20000 ms smooth rainbow cycle.
     */
    private float rainbowSpeed = 0.5f;
    private boolean smoothTransition = false;
    /**
     * Endpoints blended by getSmoothTransitionColor; setColor derives them from color, while
     * setTransitionTargets and applyGradientPreset set them directly.
     */
    private int transitionTarget1, transitionTarget2;
    private long lastUpdateTime;
    /**
     * Phase in [0, 1) advanced by elapsed time since lastUpdateTime on each transition read.
     */
    private float transitionProgress;
    /**
     * Group name to (preset name to ARGB), in insertion order, so seeded groups come first and
     * Custom is added after them.
     */
    public static final Map<String, Map<String, Integer>> PRESETS = new LinkedHashMap<>();
    /**
     * Name to a {start, end} pair; user entries saved with a transition value are loaded here as
     * well.
     */
    public static final Map<String, int[]> GRADIENT_PRESETS = new LinkedHashMap<>();
    /**
     * The only presets savePalette writes under userPresets; they are mirrored into the Custom
     * group.
     */
    private static final LinkedHashMap<String, Integer> USER_PRESETS = new LinkedHashMap<>();

    /**
     * Entries of the Custom group that are not user presets, captured lazily when this map is
     * empty, so setUserPresets can rebuild Custom as these defaults plus the user entries.
     */
    private static Map<String, Integer> DEFAULT_CUSTOM_PRESETS = new LinkedHashMap<>();
    private static final String CUSTOM_GROUP = "Custom";

    /**
     * Names of non-user presets the user deleted; they are persisted so that loadPalette can strip
     * them from the reseeded built-in groups.
     */
    private static final Set<String> REMOVED_PRESETS = new LinkedHashSet<>();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The palette file sits in config/EvnoNix under the directory given by
     * Minecraft.func_71410_x().field_71412_D.
     */
    private static final Path PALETTE_FILE = Paths.get(Minecraft.func_71410_x().field_71412_D.getPath(), "config", "EvnoNix", "evnonix_colors.json");
    /**
     * While true, mutators skip savePalette; without it, every group put during a rebuild would
     * rewrite the file.
     */
    private static boolean loadingPalette = false;
    /**
     * Set in loadPalette's finally even when parsing fails, but stays false when the file is
     * absent, because loadPalette returns before its try.
     */
    private static boolean paletteLoaded = false;

    static {
        // Seeding first gives the built-ins when no file exists; loadPalette reseeds again itself
        // before it applies a file it could parse.
        seedDefaults();
        loadPalette();
    }

    /**
     * Replaces the defaults with a copy of the caller's map and does not save.
     */
    public static void setDefaultCustomPresets(Map<String, Integer> presets) {
        DEFAULT_CUSTOM_PRESETS = new LinkedHashMap<>(presets);
    }

    public static void addUserPreset(String name, int color) {
        if (name == null) return;
        String key = name.trim();
        // Null or blank names are ignored, and surrounding spaces are trimmed, so " Sky " and
        // "Sky" name the same preset.
        if (key.isEmpty()) return;
        USER_PRESETS.put(key, color);
        Map<String, Integer> customGroup = PRESETS.computeIfAbsent(CUSTOM_GROUP, k -> new LinkedHashMap<>());
        // The snapshot is taken after the new key has entered USER_PRESETS, so it is excluded;
        // with Custom = {A} and USER_PRESETS = {A, B}, the snapshot is {} minus nothing, i.e.
        // empty.
        if (DEFAULT_CUSTOM_PRESETS.isEmpty()) {
            DEFAULT_CUSTOM_PRESETS = new LinkedHashMap<>(customGroup);
            DEFAULT_CUSTOM_PRESETS.keySet().removeAll(USER_PRESETS.keySet());
        }
        customGroup.put(key, color);
        if (!loadingPalette) {
            savePalette();
        }
    }

    public static Map<String, Integer> getUserPresets() {
        return new LinkedHashMap<>(USER_PRESETS);
    }

    public static Set<String> getRemovedPresets() {
        return new LinkedHashSet<>(REMOVED_PRESETS);
    }

    public static void removePreset(String name) {
        if (name == null) return;
        String key = name.trim();
        if (key.isEmpty()) return;

        // Captured before removal, because it decides below whether the name counts as a deleted
        // built-in.
        boolean wasUser = USER_PRESETS.containsKey(key);
        USER_PRESETS.remove(key);

        // remove from every group
        for (Map<String, Integer> group : PRESETS.values()) {
            group.remove(key);
        }
        GRADIENT_PRESETS.remove(key);

        // Only non-user names are recorded, even a name found in no group; dropping a user name
        // from USER_PRESETS already keeps it out of the saved file.
        if (!wasUser) {
            REMOVED_PRESETS.add(key);
        }

        if (!loadingPalette) {
            savePalette();
        }
    }

    public static void setUserPresets(Map<String, Integer> presets) {
        // ensure custom group: its defaults are the entries that are not user presets
        if (DEFAULT_CUSTOM_PRESETS.isEmpty() && PRESETS.containsKey(CUSTOM_GROUP)) {
            DEFAULT_CUSTOM_PRESETS = new LinkedHashMap<>(PRESETS.get(CUSTOM_GROUP));
            DEFAULT_CUSTOM_PRESETS.keySet().removeAll(USER_PRESETS.keySet());
        }
        // A null map clears every user preset, and Custom is then left with only the defaults.
        USER_PRESETS.clear();
        if (presets != null) USER_PRESETS.putAll(presets);
        Map<String, Integer> customGroup = PRESETS.computeIfAbsent(CUSTOM_GROUP, k -> new LinkedHashMap<>());
        customGroup.clear();
        if (!DEFAULT_CUSTOM_PRESETS.isEmpty()) customGroup.putAll(DEFAULT_CUSTOM_PRESETS);
        // User entries go in after the defaults, so a user entry replaces a default with the same
        // name.
        if (presets != null) customGroup.putAll(presets);
        if (!loadingPalette) {
            savePalette();
        }
    }

    /**
     * Writes only user presets and removed names, since seedDefaults recreates the built-ins; any
     * failure while writing is swallowed without notice.
     */
    public static void savePalette() {
        try {
            Files.createDirectories(PALETTE_FILE.getParent());
            JsonObject root = new JsonObject();
            // user presets
            JsonArray arr = new JsonArray();
            for (Map.Entry<String, Integer> e : USER_PRESETS.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", e.getKey());
                o.addProperty("color", e.getValue());

                if (GRADIENT_PRESETS.containsKey(e.getKey())) {
                    int[] gradient = GRADIENT_PRESETS.get(e.getKey());
                    // Only the end color goes under transition; the start is the color value
                    // already written, and loadPalette rebuilds the pair as {color, transition}.
                    if (gradient != null && gradient.length > 1) {
                        o.addProperty("transition", gradient[1]);
                    }
                }
                arr.add(o);
            }
            root.add("userPresets", arr);

            JsonArray removedArr = new JsonArray();
            for (String k : REMOVED_PRESETS) removedArr.add(k);
            root.add("removedPresets", removedArr);

            try (Writer w = new FileWriter(PALETTE_FILE.toFile())) {
                GSON.toJson(root, w);
            }
        } catch (Exception ignored) {
        }
    }

    public static void loadPalette() {
        // A missing file returns before loadingPalette is raised, so neither flag changes and all
        // state is kept.
        if (!Files.exists(PALETTE_FILE)) return;
        loadingPalette = true;
        try (Reader r = new FileReader(PALETTE_FILE.toFile())) {
            JsonObject root = GSON.fromJson(r, JsonObject.class);
            // An empty file parses to null; this return still runs the finally block, without
            // reseeding or clearing anything.
            if (root == null) return;

            // Reseeding drops groups and gradients added at runtime, user gradients included, so
            // the file entries below must restore them.
            seedDefaults();

            USER_PRESETS.clear();
            REMOVED_PRESETS.clear();

            // Collected apart so the Custom group ends up holding exactly the file's user presets,
            // with no defaults mixed in.
            LinkedHashMap<String, Integer> loaded = new LinkedHashMap<>();
            if (root.has("userPresets")) {
                JsonArray arr = root.getAsJsonArray("userPresets");
                for (JsonElement el : arr) {
                    // A bad entry, such as one missing name or color, is skipped on its own
                    // without aborting the rest.
                    try {
                        JsonObject o = el.getAsJsonObject();
                        String name = o.get("name").getAsString();
                        int col = o.get("color").getAsInt();
                        loaded.put(name, col);

                        if (o.has("transition")) {
                            int trans = o.get("transition").getAsInt();
                            GRADIENT_PRESETS.put(name, new int[]{col, trans});
                        }
                    } catch (Exception ignored) {}
                }
            }

            USER_PRESETS.putAll(loaded);

            Map<String, Integer> customGroup = PRESETS.computeIfAbsent(CUSTOM_GROUP, k -> new LinkedHashMap<>());
            customGroup.clear();
            customGroup.putAll(loaded);

            if (root.has("removedPresets")) {
                JsonArray arr = root.getAsJsonArray("removedPresets");
                for (JsonElement el : arr) {
                    try {
                        REMOVED_PRESETS.add(el.getAsString());
                    } catch (Exception ignored) {}
                }

                // after reading removed list, make sure they are really removed from the built-in
                // presets; a user preset of the same name stays
                for (String key : REMOVED_PRESETS) {
                    for (Map<String, Integer> group : PRESETS.values()) {
                        if (group != customGroup) group.remove(key);
                    }
                    // A user gradient with the same name was loaded above from the file, so it is
                    // kept.
                    if (!loaded.containsKey(key)) GRADIENT_PRESETS.remove(key);
                }
            }

        } catch (Exception ignored) {
        } finally {
            // Both flags are reset even after a parse failure, so later mutations save again and
            // ensurePaletteLoaded does not retry.
            loadingPalette = false;
            paletteLoaded = true;
        }
    }

    private static void seedDefaults() {
        // The previous flag is restored at the end, so when loadPalette calls this it does not
        // lower loadingPalette early; meanwhile addPresetGroup skips saving for each group.
        boolean prev = loadingPalette;
        loadingPalette = true;
        // Clears every group, Custom included; callers that keep user presets must rebuild Custom
        // afterwards, as loadPalette does.
        PRESETS.clear();
        GRADIENT_PRESETS.clear();

        addPresetGroup("Basic", new LinkedHashMap<String, Integer>() {{
            put("White", 0xFFFFFFFF);
            put("Red", 0xFFFF0000);
            put("Green", 0xFF00FF00);
            put("Blue", 0xFF0000FF);
        }});

        addPresetGroup("Special", new LinkedHashMap<String, Integer>() {{
            put("Gold", 0xFFFFD700);
            put("Emerald", 0xFF50C878);
            put("Purple", 0xFF800080);
            put("Peach", 0xFFFFDAB9);
            put("DeepSkyBlue", 0xFF00BFFF);
            put("SoftAqua", 0xFF7FFFD4);
            put("WarmGray", 0xFFB0B0B0);
        }});

        addPresetGroup("Dynamic", new LinkedHashMap<String, Integer>() {{
            put("OrangeBlack", 0xFF202000);
            put("", 0xFF00FFFF);
            put("NightPurple", 0xFF2E0854);
            put("ToxicGreen", 0xFFADFF2F);
            put("DarkRose", 0xFF8B0000);
            put("Lavender", 0xFFE6E6FA);
            put("Mint", 0xFF98FF98);
        }});

        GRADIENT_PRESETS.put("BlackOrange", new int[]{0xFF000000, 0xFFFF8C00});
        GRADIENT_PRESETS.put("FireGradient", new int[]{0xFFFF4500, 0xFFFFD700});
        GRADIENT_PRESETS.put("IceGradient", new int[]{0xFF00FFFF, 0xFFADD8E6});
        GRADIENT_PRESETS.put("ToxicGradient", new int[]{0xFFADFF2F, 0xFF00FF00});
        GRADIENT_PRESETS.put("RoyalGradient", new int[]{0xFF4169E1, 0xFF800080});
        GRADIENT_PRESETS.put("SunsetGradient", new int[]{0xFFFF8C00, 0xFFFF1493});
        GRADIENT_PRESETS.put("PeachDream", new int[]{0xFFFFDAB9, 0xFFFF69B4});
        GRADIENT_PRESETS.put("OceanBreeze", new int[]{0xFF89CFF0, 0xFF00008B});
        GRADIENT_PRESETS.put("WhiteFade", new int[]{0xFFFFFFFF, 0xFF808080});

        loadingPalette = prev;
    }

    /**
     * Loads only once a load has got past the file check; a missing file leaves paletteLoaded
     * false, so every call checks the file again.
     */
    public static void ensurePaletteLoaded() {
        if (!paletteLoaded) {
            loadPalette();
        }
    }

    public ColorSetting(String name, int color) {
        super(name);
        this.color = color;
        // Targets are derived at once, so getTransitionTarget1/2 are valid before smoothTransition
        // is enabled.
        updateTransitionTargets();
        lastUpdateTime = System.currentTimeMillis();
    }

    public int getColor() {
        // Rainbow modes take precedence over smoothTransition, which only matters when rainbowMode
        // is neither 1 nor 2.
        switch (rainbowMode) {
            case 1:
                return calculateSmoothRainbowColor();
            case 2:
                return calculateFastRainbowColor();
            default:
                return smoothTransition ? getSmoothTransitionColor() : color;
        }
    }

    /**
     * Always returns the stored base color, whatever mode is active.
     */
    public int getBorderColor() {
        return color;
    }

    public int getTransitionTarget1() {
        return transitionTarget1;
    }

    public int getTransitionTarget2() {
        return transitionTarget2;
    }

    public int getTransitionColor() {
        if (smoothTransition) {
            // Возвращаем второй цвет градиента, который также используется в скролле
            return transitionTarget2;
        } else {
            // Если нет градиента, создаем сдвинутый по hue цвет
            Color baseColor = new Color(color);
            float[] hsv = Color.RGBtoHSB(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), null);

            float hueShift = 0.2f;
            // A 0.2 shift is 72 degrees: pure red (hue 0) becomes HSB(0.2, 1, 1) = 0xFFCCFF00;
            // HSBtoRGB gives an opaque result, so the original alpha is lost.
            float newHue = (hsv[0] + hueShift) % 1.0f;

            return Color.HSBtoRGB(newHue, hsv[1], hsv[2]);
        }
    }


    private int calculateSmoothRainbowColor() {
        long time = System.currentTimeMillis();
        // The period is 10000 / speed ms, so at speed 0.5 a time remainder of 5000 out of 20000
        // gives hue 0.25; the int cast trims the modulus slightly for speeds that do not divide
        // evenly.
        float hue = (time % (int)(10000f / rainbowSpeed)) / (10000f / rainbowSpeed);
        float saturation = 0.85f;
        float brightness = 0.9f;
        return Color.HSBtoRGB(hue, saturation, brightness);
    }

    private int calculateFastRainbowColor() {
        long time = System.currentTimeMillis();
        // Same scheme with a 3000 / speed ms period, so speed 2.0 cycles the hue every 1500 ms at
        // full saturation and brightness.
        float hue = (time % (int)(3000f / rainbowSpeed)) / (3000f / rainbowSpeed);
        float saturation = 1.0f;
        float brightness = 1.0f;
        return Color.HSBtoRGB(hue, saturation, brightness);
    }

    private int getSmoothTransitionColor() {
        long currentTime = System.currentTimeMillis();
        // A full phase cycle lasts 2000 / speed ms, 4000 ms at speed 0.5; only the gap since the
        // previous call counts, so a long pause gives one large jump that the modulo below wraps.
        float deltaTime = (currentTime - lastUpdateTime) / (2000f / rainbowSpeed);
        lastUpdateTime = currentTime;
        transitionProgress += deltaTime;
        transitionProgress %= 1.0f;
        // The eased value rises 0→1→0 over one cycle, and sin(eased·π) then peaks at eased 0.5:
        // phase 0 gives target1, phase 0.25 target2 and phase 0.5 target1 again, so target2 is
        // reached twice per cycle.
        float easedProgress = (float)(0.5 * Math.sin(transitionProgress * Math.PI * 2 - Math.PI / 2) + 0.5);
        
        // Особый градиент для белого цвета
        if (color == -1) { // Белый цвет
            Color white = new Color(-1);
            Color gray = new Color(0xFF808080);
            float smoothFactor = (float)Math.sin(easedProgress * Math.PI);
            return interpolateColor(white, gray, smoothFactor);
        } else {
            // Стандартный градиент для остальных цветов
            Color target1 = new Color(transitionTarget1);
            Color target2 = new Color(transitionTarget2);
            float smoothFactor = (float)Math.sin(easedProgress * Math.PI);
            return interpolateColor(target1, target2, smoothFactor);
        }
    }

    private int interpolateColor(Color a, Color b, float factor) {
        // The factor is clamped to 0..1 and each channel is blended linearly and truncated, so
        // white and gray at 0.5 give 191 per channel; alpha is not blended and the result is
        // opaque.
        factor = Math.max(0, Math.min(1, factor));
        int r = (int)(a.getRed() * (1 - factor) + b.getRed() * factor);
        int g = (int)(a.getGreen() * (1 - factor) + b.getGreen() * factor);
        int b_ = (int)(a.getBlue() * (1 - factor) + b.getBlue() * factor);
        return new Color(r, g, b_).getRGB();
    }

    private void updateTransitionTargets() {
        // Особый градиент для белого цвета
        if (color == -1) { // Белый цвет
            transitionTarget1 = -1; // Белый
            transitionTarget2 = 0xFF808080; // Серый
            return;
        }
        // Стандартный градиент для остальных цветов
        Color baseColor = new Color(color);
        // A gray or black base has saturation 0, so both hue-shifted targets equal the base gray,
        // made opaque.
        float[] hsv = Color.RGBtoHSB(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), null);
        // The targets sit 36 and 72 degrees further round the hue circle; the wrap keeps hues in
        // [0, 1).
        float hueShift = 0.1f;
        transitionTarget1 = Color.HSBtoRGB((hsv[0] + hueShift) % 1.0f, hsv[1], hsv[2]);
        transitionTarget2 = Color.HSBtoRGB((hsv[0] + hueShift * 2) % 1.0f, hsv[1], hsv[2]);
    }

    /**
     * Метод для получения цвета перехода из любого ARGB цвета
     * Использует тот же алгоритм, что и getTransitionColor(), но работает со
     * статическими цветами
     * 
     * @param argbColor цвет в формате ARGB (0xAARRGGBB)
     * @return цвет перехода (сдвинутый по hue)
     */
    public static int getTransitionColor(int argbColor) {
        // Особый цвет перехода для белого цвета
        if (argbColor == -1) { // Белый цвет
            // Only opaque white matches here; a translucent white takes the hue path, where
            // saturation 0 returns opaque white, not gray.
            return 0xFF808080; // Серый
        }

        Color baseColor = new Color(argbColor);
        float[] hsv = Color.RGBtoHSB(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), null);

        float hueShift = 0.2f;
        float newHue = (hsv[0] + hueShift) % 1.0f;

        return Color.HSBtoRGB(newHue, hsv[1], hsv[2]);
    }

    /**
     * Sets color without calling setColor, so the given pair is not replaced by hue-derived
     * targets; smoothTransition itself is not switched on.
     */
    public void setTransitionTargets(int color1, int color2) {
        this.color = color1;
        this.transitionTarget1 = color1;
        this.transitionTarget2 = color2;
        this.lastUpdateTime = System.currentTimeMillis(); // Сбрасываем время для начала анимации
        this.transitionProgress = 0.0f; // Сбрасываем прогресс анимации
    }

    public void applyGradientPreset(String presetName) {
        if (!GRADIENT_PRESETS.containsKey(presetName)) return;
        int[] colors = GRADIENT_PRESETS.get(presetName);
        // setColor runs first because it recomputes the targets; the preset pair then overwrites
        // them, and the reverse order would lose the pair.
        setColor(colors[0]);
        transitionTarget1 = colors[0];
        transitionTarget2 = colors[1];
        // Enabling also resets the phase, so the animation starts at the first gradient color.
        setSmoothTransition(true);
    }

    /**
     * Stores the caller's map itself and replaces a group with the same name; savePalette writes
     * no groups, so groups added here are rebuilt only by seeding or loading.
     */
    public static void addPresetGroup(String groupName, Map<String, Integer> presets) {
        PRESETS.put(groupName, presets);
        if (!loadingPalette) {
            savePalette();
        }
    }

    public static Map<String, Integer> getPresetGroup(String groupName) {
        // Returns the live group map, so edits change PRESETS; an unknown name gives a fresh empty
        // map that is not stored.
        return PRESETS.getOrDefault(groupName, new LinkedHashMap<>());
    }

    public static Map<String, Integer> getAllPresets() {
        Map<String, Integer> all = new LinkedHashMap<>();
        // Later groups override earlier ones on equal names, so a user preset named Gold in Custom
        // replaces the Special Gold in this flat view.
        PRESETS.values().forEach(all::putAll);
        return all;
    }

    public void applyPreset(String presetName) {
        // The first group in insertion order that holds the name wins, the reverse of
        // getAllPresets; gradients are not searched, an unknown name does nothing, and
        // smoothTransition is left as it is.
        for (Map<String, Integer> group : PRESETS.values()) {
            if (group.containsKey(presetName)) {
                setColor(group.get(presetName));
                return;
            }
        }
    }

    public void setColor(int color) {
        this.color = color;
        // при смене базового цвета всегда пересчитываем целевые цвета, даже если
        // включен градиент
        updateTransitionTargets();
    }

    public int getRawColor() {
        return color;
    }

    public void setRainbowMode(int mode) {
        this.rainbowMode = mode;
    }

    public int getRainbowMode() {
        return rainbowMode;
    }

    public void setRainbowSpeed(float speed) {
        // Clamped so the cycle lengths stay finite: 5.0 becomes 2.0 and 0 becomes 0.1.
        this.rainbowSpeed = Math.max(0.1f, Math.min(2.0f, speed));
    }

    public float getRainbowSpeed() {
        return rainbowSpeed;
    }

    public void setSmoothTransition(boolean smooth) {
        this.smoothTransition = smooth;
        // Disabling keeps the old phase; only enabling restarts the animation from the first
        // target.
        if (smooth) {
            lastUpdateTime = System.currentTimeMillis();
            transitionProgress = 0.0f;
        }
    }

    public boolean isSmoothTransition() {
        return smoothTransition;
    }
}
