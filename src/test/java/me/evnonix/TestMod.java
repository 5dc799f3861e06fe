package me.evnonix;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.matrix.MatrixStack;
import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.features.Settings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import org.lwjgl.glfw.GLFWNativeX11;

/** Loads the mod once for the whole test run, as the game's loader does: by constructing its @Mod class. */
public final class TestMod {
    public static final Minecraft mc = Minecraft.func_71410_x();
    private static boolean loaded;
    private static final List<Feature> switchedOn = new ArrayList<>();
    private static final List<Entity> added = new ArrayList<>();

    /**
     * Only the first call constructs the mod, so every test in the run shares one FeatureManager
     * and one set of features.
     */
    public static void load() {
        if (!loaded) {
            loaded = true;
            new TemplateMod();
        }
    }

    /** The feature of that class as FeatureManager built it. */
    public static <T extends Feature> T feature(Class<T> type) {
        load();
        // isInstance also matches subclasses, and the first match in list order wins. Throws
        // NoSuchElementException when no feature is of that type.
        return FeatureManager.features.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /** The feature of that class as FeatureManager built it, switched on until reset(). */
    public static <T extends Feature> T on(Class<T> type) {
        return on(feature(type));
    }

    public static <T extends Feature> T on(T feature) {
        // A feature that was already on is not recorded, so reset() leaves it as the test found
        // it.
        if (!feature.isEnable()) {
            feature.toggle();
            switchedOn.add(feature);
        }
        return feature;
    }

    /** The setting of that name, found in the feature's list as the ClickGUI finds it. */
    @SuppressWarnings("unchecked")
    public static <S extends Settings> S setting(Feature feature, String name) {
        // The cast is unchecked: asking for the wrong setting type fails with ClassCastException
        // where the result is assigned. An unknown name throws NoSuchElementException.
        return (S) feature.getSettings().stream().filter(s -> s.getName().equals(name)).findFirst().orElseThrow();
    }

    /** The entity placed (its last position too) and put in the world until reset(). */
    public static <T extends Entity> T add(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        // Ticking after setPos makes the last position equal the new one, so code that
        // interpolates between the two sees the entity standing still.
        entity.tick();
        mc.field_71441_e.addEntity(entity);
        added.add(entity);
        return entity;
    }

    public static AbstractClientPlayerEntity addPlayer(String name, double x, double y, double z) {
        // The UUID is derived from the name, so the same name always gives the same UUID.
        return add(new AbstractClientPlayerEntity(mc.field_71441_e,
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name)), x, y, z);
    }

    /** The player on the ground at 0.5 64 0.5, looking level south, the first hotbar slot selected. */
    public static void placePlayer() {
        mc.field_71439_g.setPos(0.5, 64, 0.5);
        mc.field_71439_g.field_71071_by.field_70461_c = 0;
        mc.field_71439_g.field_70177_z = 0;
        mc.field_71439_g.field_70125_A = 0;
        mc.field_71439_g.tick();
    }

    /** Switches off what on() switched on, takes the added entities out of the world, closes the screen. */
    public static void reset() {
        switchedOn.forEach(f -> {
            // A test may have switched the feature off itself; toggling it again would turn it
            // back on.
            if (f.isEnable()) {
                f.toggle();
            }
        });
        switchedOn.clear();
        added.forEach(mc.field_71441_e::removeEntity);
        added.clear();
        mc.func_147108_a(null);
    }

    /** One client tick as the game runs it. */
    public static void tick() {
        // Tick start, then the use key, then tick end, in that order.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        mc.field_71442_b.tickUseKey(mc);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A real X key or button event on the game window, as the runner sends it. */
    public static void xdotool(String action, String key) throws Exception {
        // Needs an X11 window and the xdotool program on the PATH.
        long window = GLFWNativeX11.glfwGetX11Window(mc.func_228018_at_().func_198092_i());
        new ProcessBuilder("xdotool", action, "--window", Long.toString(window), key).inheritIO().start().waitFor();
        // Polls ten times, 10 ms apart, so GLFW has handed the event to the game before this
        // returns.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(10);
            mc.func_228018_at_().pollEvents();
        }
    }

    /** The vertices drawn while the event is delivered; the draw calls are in Tessellator.draws, the strings in the font's record. */
    public static int drawn(Event event) {
        // The counters are zeroed first so the result covers this event only.
        Tessellator.draws = 0;
        Tessellator.vertices = 0;
        mc.field_71466_p.drawnStrings.clear();
        MinecraftForge.EVENT_BUS.post(event);
        return Tessellator.vertices;
    }

    /** The world pass of a frame, the camera set up at the player: the vertices drawn. */
    public static int worldFrame() {
        // The camera is set up at the player first, so the positions in
        // BufferBuilder.lastPositions are relative to it.
        mc.field_71460_t.func_215316_n().func_216772_a(mc.field_71441_e, mc.field_71439_g, false, false, 1.0F);
        return drawn(new RenderWorldLastEvent(new MatrixStack(), 1.0F));
    }

    /** The centre of the last quad drawn. */
    public static Vector3d centre() {
        // Midpoint of vertices 0 and 2, the opposite corners: (0,0,0) and (2,0,2) give (1,0,1).
        return BufferBuilder.lastPositions.get(0).func_178787_e(BufferBuilder.lastPositions.get(2)).func_186678_a(0.5);
    }

    public static Object get(Object target, String field) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field inherited from a
        // superclass throws NoSuchFieldException.
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(target);
    }
}
