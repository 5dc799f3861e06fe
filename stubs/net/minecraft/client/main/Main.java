// Stand-in of Minecraft 1.16.5's net.minecraft.client.main.Main, the game's entry point: it creates the game, loads the
// mod as FML would, opens the title screen and then plays the commands read from standard input, one a line,
// printing what the game recorded after each (README, "Run the game", lists the commands).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.client.MainWindow;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.ClientBossInfo;
import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.client.gui.screen.ConnectingScreen;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.DrawHighlightEvent;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWNativeX11;
import presence.PresenceService;

public class Main {
    private static final int FULL_LIGHT = 0xF000F0;
    private static Minecraft mc;
    private static final List<ClientBossInfo> bossBars = new ArrayList<>();
    private static double mouseX;
    private static double mouseY;
    private static Screen lastScreen;
    private static long lastFrameNanos = System.nanoTime();

    /** Draws a living entity as a box of its size, one quad a face. */
    private static final LivingRenderer<LivingEntity, EntityModel<LivingEntity>> LIVING_RENDERER =
            new LivingRenderer<LivingEntity, EntityModel<LivingEntity>>(new EntityModel<LivingEntity>() {
                @Override
                public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int light, int overlay, float red, float green, float blue, float alpha) {
                    Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
                    for (int axis = 0; axis < 3; axis++) {
                        for (int side = 0; side < 2; side++) {
                            for (int corner = 0; corner < 4; corner++) {
                                float[] p = new float[3];
                                p[axis] = side;
                                p[(axis + 1) % 3] = corner == 1 || corner == 2 ? 1 : 0;
                                p[(axis + 2) % 3] = corner >= 2 ? 1 : 0;
                                buffer.func_227888_a_(matrix, p[0] - 0.5F, p[1], p[2] - 0.5F).func_227885_a_(red, green, blue, alpha).func_181675_d();
                            }
                        }
                    }
                }
            }) {
                @Override
                public ResourceLocation func_110775_a(LivingEntity entity) {
                    // Every living entity gets this one fixed player texture, unlike the game,
                    // where each renderer picks its entity's texture, such as a player's own skin.
                    return new ResourceLocation("textures/entity/steve.png");
                }
            };

    /**
     * The command-line arguments are ignored, unlike the game's Main, which parses them into the
     * launch options (user, game folder, window size and more) before it builds the game.
     */
    public static void main(String[] args) throws Exception {
        // The game instance is fetched, not built from launch options as the game's Main does.
        mc = Minecraft.func_71410_x();
        String url = PresenceService.start(0);
        System.setProperty("evnonix.presence.url", url);
        System.out.println("presence: " + url);
        loadMod();
        mc.func_147108_a(new MainMenuScreen());
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // No render loop runs. Ticks and frames happen only when the tick and frame commands ask
        // for them, unlike the game, whose loop runs both continuously.
        while ((line = in.readLine()) != null && !(line = line.trim()).equals("quit")) {
            if (line.isEmpty()) {
                continue;
            }
            try {
                run(line.split("\\s+"), line.replaceFirst("^\\S+\\s*", ""));
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                System.out.println("error: bad arguments: " + line);
            } catch (NoSuchElementException e) {
                System.out.println("error: " + e.getMessage());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
                e.printStackTrace();
            }
            report();
        }
        System.out.println("quit");
        System.exit(0);
    }

    /** Constructs the @Mod class of the mod id that META-INF/mods.toml names, then registers its Forge-bus subscribers. */
    private static void loadMod() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL toml = loader.getResource("META-INF/mods.toml");
        String modId = null;
        boolean inMods = false;
        for (String l : new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
            l = l.trim();
            inMods = l.startsWith("[[") ? l.equals("[[mods]]") : inMods;
            // Only the first modId under a [[mods]] table is taken, so a file that declares
            // several mods loads just the first one, unlike FML, which loads each declared mod.
            if (inMods && modId == null && l.startsWith("modId")) {
                modId = l.substring(l.indexOf('"') + 1, l.lastIndexOf('"'));
            }
        }
        List<Class<?>> subscribers = new ArrayList<>();
        Object mod = null;
        for (String name : classNames(toml)) {
            Class<?> c;
            try {
                c = Class.forName(name, false, loader);
            } catch (LinkageError | ClassNotFoundException e) {
                continue;
            }
            Mod modAnnotation = c.getAnnotation(Mod.class);
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (modAnnotation != null && modAnnotation.value().equals(modId)) {
                mod = c.getDeclaredConstructor().newInstance();
                System.out.println("mod: " + modId + " (" + name + ")");
            } else if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))
                    && Arrays.asList(sub.value()).contains(Dist.CLIENT) && sub.bus() == Mod.EventBusSubscriber.Bus.FORGE) {
                // Only Forge-bus subscribers for the client are registered. Subscribers to the
                // mod's own bus are skipped, whereas FML registers those on the mod's event bus.
                subscribers.add(c);
            }
        }
        if (mod == null) {
            throw new IllegalStateException("No @Mod class for mod id " + modId);
        }
        for (Class<?> c : subscribers) {
            MinecraftForge.EVENT_BUS.register(c);
            System.out.println("subscriber: " + c.getName());
        }
    }

    /** The classes in the class-path folder that holds the mods.toml. */
    private static List<String> classNames(URL toml) throws Exception {
        Path root = Paths.get(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(p -> root.relativize(p).toString())
                    .filter(n -> n.endsWith(".class") && !n.contains("-"))
                    .map(n -> n.substring(0, n.length() - ".class".length()).replace(File.separatorChar, '.'))
                    .collect(Collectors.toList());
        }
    }

    private static void run(String[] w, String rest) throws Exception {
        ClientPlayerEntity player = mc.field_71439_g;
        switch (w[0]) {
            case "key" -> key(glfwCode("key", w[1]));
            // On X a key's GLFW scancode is its X keycode: xdotool sends just that key (no keysym look-up adding a Shift);
            // led by zeros so that it reads 9 (Escape) as a keycode, not as the digit.
            case "keydown", "keyup" -> xdotool(w[0], String.format("%03d", GLFW.glfwGetKeyScancode(glfwCode("key", w[1]))));
            case "mousedown", "mouseup" -> {
                int button = glfwCode("mouse button", w[1]);
                // X numbers the buttons left 1, middle 2, right 3, then 4 to 7 for the wheel.
                xdotool(w[0], Integer.toString(button < 3 ? new int[] {1, 3, 2}[button] : button + 5));
            }
            case "chat" -> {
                if (post(new ClientChatEvent(rest))) {
                    System.out.println("chat cancelled");
                } else {
                    player.func_71165_d(rest);
                }
            }
            case "receive" -> {
                ClientChatReceivedEvent event = new ClientChatReceivedEvent(new StringTextComponent(rest));
                if (post(event)) {
                    System.out.println("receive cancelled");
                } else {
                    mc.ingameGUI.chatGui.printChatMessage(event.getMessage());
                }
            }
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "frame" -> frame();
            case "click", "drag", "release" -> mouse(w);
            case "openchat" -> mc.func_147108_a(new ChatScreen(rest));
            case "close" -> mc.func_147108_a(null);
            case "pos" -> place(player, Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "look" -> {
                player.field_70177_z = player.field_70126_B = Float.parseFloat(w[1]);
                player.field_70125_A = player.field_70127_C = Float.parseFloat(w[2]);
            }
            case "player" -> player(w, rest);
            case "aim" -> {
                if (w.length == 1) {
                    mc.field_71476_x = null;
                } else if (w.length == 4) {
                    BlockPos pos = new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                    Vector3d hit = new Vector3d(pos.func_177958_n() + 0.5, pos.func_177956_o() + 1.0, pos.func_177952_p() + 0.5);
                    // The hit is set directly at the centre of the block's top face, unlike the
                    // game, which finds what is aimed at by ray-tracing from the player's eyes
                    // each frame.
                    mc.field_71476_x = new BlockRayTraceResult(hit, Direction.UP, pos, false);
                } else {
                    mc.field_71476_x = new EntityRayTraceResult(entity(w[1]));
                }
            }
            case "attack" -> {
                Entity target = entity(w[1]);
                if (post(new AttackEntityEvent(player, target))) {
                    System.out.println("attack cancelled");
                } else {
                    player.resetCooldown();
                    if (target instanceof LivingEntity) {
                        ((LivingEntity) target).hurt(1.0F);
                    }
                }
            }
            case "jump" -> post(new LivingEvent.LivingJumpEvent((LivingEntity) (w.length > 1 ? entity(w[1]) : player)));
            case "item" -> {
                Item item = Items.byName(new ResourceLocation(w[1]));
                if (item == null) {
                    throw new NoSuchElementException("no item " + w[1]);
                }
                player.field_71071_by.main[player.field_71071_by.field_70461_c] = new ItemStack(item);
            }
            case "effect" -> player.addEffect(new EffectInstance(effect(w[1]), Integer.parseInt(w[2]) * 20,
                    (w.length > 3 ? Integer.parseInt(w[3]) : 1) - 1));
            case "boss" -> bossBars.add(new ClientBossInfo(new StringTextComponent(rest)));
            default -> System.out.println("error: unknown command " + w[0]);
        }
    }

    /** N client ticks (ClientTickEvent START and END around the game's own work), each taking 50 ms as in the game. */
    private static void tick(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            // Each tick is paced to 50 ms as in the game, but it runs only the steps below. The
            // game's tick also handles key bindings, moves the player and exchanges packets.
            long tickEnd = System.nanoTime() + 50_000_000L;
            post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            mc.func_228018_at_().pollEvents();
            mc.field_71442_b.tickUseKey(mc);
            RenderSystem.replayQueue();
            mc.field_71441_e.tick();
            mc.ingameGUI.tick();
            post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            Thread.sleep(Math.max(0L, (tickEnd - System.nanoTime()) / 1_000_000L));
        }
        System.out.println("ticked: " + ticks);
    }

    /** click, drag or release X Y [B] on the open screen: Forge's event, then, unless cancelled, the screen's handler. */
    private static void mouse(String[] w) {
        Screen screen = mc.field_71462_r;
        if (screen == null) {
            throw new NoSuchElementException("no screen open");
        }
        double x = Double.parseDouble(w[1]);
        double y = Double.parseDouble(w[2]);
        int button = w.length > 3 ? Integer.parseInt(w[3]) : 0;
        if (w[0].equals("click") && !post(new GuiScreenEvent.MouseClickedEvent.Pre(screen, x, y, button))) {
            screen.func_231044_a_(x, y, button);
        } else if (w[0].equals("drag") && !post(new GuiScreenEvent.MouseDragEvent.Pre(screen, x, y))) {
            screen.func_231045_a_(x, y, button, x - mouseX, y - mouseY);
        } else if (w[0].equals("release") && !post(new GuiScreenEvent.MouseReleasedEvent.Pre(screen, x, y, button))) {
            screen.func_231048_c_(x, y, button);
        }
        mouseX = x;
        mouseY = y;
    }

    /** player NAME X Y Z [SHOWN NAME]: moves the player NAME, or adds it there (named SHOWN NAME in game, if given). */
    private static void player(String[] w, String rest) {
        double x = Double.parseDouble(w[2]);
        double y = Double.parseDouble(w[3]);
        double z = Double.parseDouble(w[4]);
        for (AbstractClientPlayerEntity p : mc.field_71441_e.func_217369_A()) {
            if (p.func_146103_bH().getName().equals(w[1])) {
                p.setPos(x, y, z);
                return;
            }
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + w[1]).getBytes(StandardCharsets.UTF_8));
        AbstractClientPlayerEntity other = new AbstractClientPlayerEntity(mc.field_71441_e, new GameProfile(id, w[1]));
        place(other, x, y, z);
        if (w.length > 5) {
            other.name = rest.split("\\s+", 5)[4];
        }
        mc.field_71441_e.addEntity(other);
    }

    /**
     * Presses and releases the GLFW key named (e.g. RIGHT_SHIFT, E, F5) through the window's own key handling, as
     * GLFW's callbacks would: a printable key also types its character (upper case while Shift is held).
     */
    private static void key(int key) {
        MainWindow window = mc.func_228018_at_();
        long handle = window.func_198092_i();
        boolean shift = GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
        int mods = (shift ? GLFW.GLFW_MOD_SHIFT : 0)
                | (GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS ? GLFW.GLFW_MOD_CONTROL : 0)
                | (GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_ALT) == GLFW.GLFW_PRESS ? GLFW.GLFW_MOD_ALT : 0);
        int scanCode = GLFW.glfwGetKeyScancode(key);
        window.onKey(key, scanCode, GLFW.GLFW_PRESS, mods);
        // GLFW key codes 32 to 96 are the characters their keys type, letters in upper case.
        if (key >= GLFW.GLFW_KEY_SPACE && key <= GLFW.GLFW_KEY_GRAVE_ACCENT) {
            window.onChar(shift ? key : Character.toLowerCase(key), mods);
        }
        window.onKey(key, scanCode, GLFW.GLFW_RELEASE, mods);
    }

    /** The GLFW code of the key or mouse button named (KIND "key", NAME "RIGHT_SHIFT": GLFW_KEY_RIGHT_SHIFT). */
    private static int glfwCode(String kind, String name) {
        try {
            return GLFW.class.getField("GLFW_" + (kind + "_" + name).toUpperCase().replace(' ', '_')).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new NoSuchElementException("no GLFW " + kind + " " + name);
        }
    }

    /** Sends a real X key or mouse-button event to the game's window, then lets GLFW handle it. */
    private static void xdotool(String action, String keyOrButton) throws Exception {
        long window = GLFWNativeX11.glfwGetX11Window(mc.func_228018_at_().func_198092_i());
        Process p = new ProcessBuilder("xdotool", action, "--window", Long.toString(window), keyOrButton).inheritIO().start();
        if (p.waitFor() != 0) {
            System.out.println("error: xdotool " + action + " " + keyOrButton + " failed");
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(10);
            mc.func_228018_at_().pollEvents();
        }
    }

    private static void place(Entity entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        entity.field_70169_q = x;
        entity.field_70167_r = y;
        entity.field_70166_s = z;
        // Standing on ground is judged only by height against the stub world's fixed ground level,
        // unlike the game, which decides it by collision with blocks.
        entity.onGround = y <= World.GROUND_TOP;
    }

    private static Entity entity(String name) {
        for (Entity e : mc.field_71441_e.entities) {
            if (e.name.equals(name)) {
                return e;
            }
        }
        throw new NoSuchElementException("no entity " + name);
    }

    private static Effect effect(String name) throws IllegalAccessException {
        for (Field f : Effects.class.getFields()) {
            Effect effect = (Effect) f.get(null);
            if (effect.getRegistryName().equals(new ResourceLocation(name))) {
                return effect;
            }
        }
        throw new NoSuchElementException("no effect " + name);
    }

    /** One frame: world, entities, block outline, hand, HUD and the open screen; prints what was drawn. */
    private static void frame() {
        long now = System.nanoTime();
        mc.field_71426_K = Math.round(1.0E9D / Math.max(1L, now - lastFrameNanos)) + " fps";
        lastFrameNanos = now;
        mc.field_71466_p.drawnStrings.clear();
        Tessellator.draws = 0;
        Tessellator.vertices = 0;
        // partialTicks is fixed at 1, unlike the game, which passes the fraction of the current
        // tick that has elapsed so that positions are interpolated between ticks.
        float partialTicks = 1.0F;
        MatrixStack matrixStack = new MatrixStack();
        IRenderTypeBuffer.Impl buffers = mc.func_228019_au_().func_228487_b_();
        boolean firstPerson = mc.field_71474_y.func_243230_g().func_243192_a();
        ActiveRenderInfo camera = mc.field_71460_t.func_215316_n();
        camera.func_216772_a(mc.field_71441_e, mc.field_71439_g, !firstPerson, false, partialTicks);
        post(new EntityViewRenderEvent.CameraSetup(camera.func_216778_f(), camera.func_216777_e()));
        Vector3d cam = camera.func_216785_c();
        for (Entity e : new ArrayList<>(mc.field_71441_e.entities)) {
            if (e instanceof LivingEntity && (e != mc.field_71439_g || !firstPerson)) {
                renderLiving((LivingEntity) e, matrixStack, buffers, cam, partialTicks);
            }
        }
        if (mc.field_71476_x instanceof BlockRayTraceResult
                && !post(new DrawHighlightEvent.HighlightBlock(matrixStack))) {
            drawBlockOutline(((BlockRayTraceResult) mc.field_71476_x).func_216350_a(), matrixStack, buffers, cam);
        }
        buffers.func_228461_a_();
        post(new RenderWorldLastEvent(matrixStack, partialTicks));
        if (firstPerson) {
            post(new RenderHandEvent(Hand.MAIN_HAND, matrixStack));
        }
        renderHud(partialTicks);
        if (mc.field_71462_r != null) {
            mc.field_71462_r.func_230430_a_(new MatrixStack(), (int) mouseX, (int) mouseY, partialTicks);
        }
        buffers.func_228461_a_();
        for (String s : mc.field_71466_p.drawnStrings) {
            System.out.println("text: " + s);
        }
        System.out.println("drew: " + Tessellator.draws + " draws, " + Tessellator.vertices + " vertices");
    }

    /** The twelve edges of the block's outline, one line (two vertices) each. */
    private static void drawBlockOutline(BlockPos pos, MatrixStack matrixStack, IRenderTypeBuffer buffers, Vector3d cam) {
        IVertexBuilder lines = buffers.getBuffer(RenderType.field_228614_Q_);
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        for (int c = 0; c < 8; c++) {
            for (int bit = 1; bit < 8; bit <<= 1) {
                if ((c & bit) == 0) {
                    for (int end : new int[] {c, c | bit}) {
                        lines.func_227888_a_(matrix, (float) (pos.func_177958_n() + (end & 1) - cam.field_72450_a),
                                (float) (pos.func_177956_o() + (end >> 1 & 1) - cam.field_72448_b),
                                (float) (pos.func_177952_p() + (end >> 2 & 1) - cam.field_72449_c)).func_227885_a_(0, 0, 0, 0.4F).func_181675_d();
                    }
                }
            }
        }
    }

    /** The HUD: boss bars and the in-game GUI, inside the overlay events. */
    private static void renderHud(float partialTicks) {
        MatrixStack hud = new MatrixStack();
        if (!post(new RenderGameOverlayEvent.Pre(hud, ElementType.ALL))) {
            if (!post(new RenderGameOverlayEvent.Pre(hud, ElementType.BOSSHEALTH))) {
                int y = 12;
                for (ClientBossInfo boss : bossBars) {
                    if (!post(new RenderGameOverlayEvent.BossInfo(hud, boss))) {
                        String name = boss.func_186744_e().getString();
                        int width = mc.func_228018_at_().func_198107_o();
                        mc.field_71466_p.func_238405_a_(hud, name, (width - mc.field_71466_p.func_78256_a(name)) / 2.0F, y - 9, 0xFFFFFF);
                        // Only the bar's empty strip is drawn, always from the texture's first
                        // row, unlike the game, which picks the row by the bar's colour and
                        // overlays a filled part sized by its progress.
                        mc.ingameGUI.func_238474_b_(hud, width / 2 - 91, y, 0, 0, 182, 5);
                        y += 19;
                    }
                }
                post(new RenderGameOverlayEvent.Post(hud, ElementType.BOSSHEALTH));
            }
            if (!post(new RenderGameOverlayEvent.Pre(hud, ElementType.HOTBAR))) {
                mc.ingameGUI.render(hud, partialTicks);
                post(new RenderGameOverlayEvent.Post(hud, ElementType.HOTBAR));
            }
            post(new RenderGameOverlayEvent.Post(hud, ElementType.ALL));
        }
    }

    private static void renderLiving(LivingEntity e, MatrixStack matrixStack, IRenderTypeBuffer.Impl buffers, Vector3d cam, float partialTicks) {
        PlayerEntity player = e instanceof PlayerEntity ? (PlayerEntity) e : null;
        // The entity's renderer and its events work at the entity's place, relative to the camera.
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(e.func_226277_ct_() - cam.field_72450_a, e.func_226278_cu_() - cam.field_72448_b, e.func_226281_cx_() - cam.field_72449_c);
        if (player == null || !post(new RenderPlayerEvent.Pre(player, partialTicks, matrixStack))) {
            if (!post(new RenderLivingEvent.Pre<>(e, LIVING_RENDERER, matrixStack, buffers, FULL_LIGHT))) {
                matrixStack.func_227860_a_();
                matrixStack.func_227862_a_(e.width, e.height, e.width);
                IVertexBuilder buffer = buffers.getBuffer(RenderType.func_228644_e_(LIVING_RENDERER.func_110775_a(e)));
                // An invisible entity is drawn faint, at alpha 0.15, unlike the game, which leaves
                // it out unless the viewer may see it, such as a teammate who can see invisible
                // allies.
                LIVING_RENDERER.func_217764_d().func_225598_a_(matrixStack, buffer, FULL_LIGHT, 0, 1, 1, 1, e.func_82150_aj() ? 0.15F : 1);
                matrixStack.func_227865_b_();
                post(new RenderLivingEvent.Post<>(e, LIVING_RENDERER, matrixStack, buffers, FULL_LIGHT));
            }
            if (player != null) {
                post(new RenderPlayerEvent.Post(player, partialTicks, matrixStack));
            }
        }
        matrixStack.func_227865_b_();
    }

    private static boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    /** Prints, then forgets, what the game recorded since the last command. */
    private static void report() {
        printAndClear("sent", mc.field_71439_g.sentMessages);
        printAndClear("shown", mc.ingameGUI.chatGui.shownLines);
        printAndClear("click", mc.field_71442_b.containerClicks);
        printAndClear("link", Util.OS.OPENED_LINKS);
        printAndClear("connect", ConnectingScreen.connectedServers);
        printAndClear("sound", mc.field_71441_e.playedSounds);
        if (mc.field_71462_r != lastScreen) {
            lastScreen = mc.field_71462_r;
            System.out.println("screen: " + (lastScreen == null ? "none" : lastScreen.getClass().getSimpleName()));
        }
        System.out.flush();
    }

    private static void printAndClear(String label, List<?> records) {
        records.forEach(r -> System.out.println(label + ": " + r));
        records.clear();
    }
}
