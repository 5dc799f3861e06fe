// Stand-in of Minecraft 1.16.5's net.minecraft.client.Minecraft: holds only what this mod and the game runner call.
// The one game instance is made on first use; it owns the window, the renderers, the world and the player.
package net.minecraft.client;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IngameGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.multiplayer.PlayerController;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderTypeBuffers;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;

    public final File field_71412_D;
    private final MainWindow window;
    public final GameSettings field_71474_y = new GameSettings();
    public final FontRenderer field_71466_p;
    private final TextureManager textureManager;
    public final GameRenderer field_71460_t;
    private final EntityRendererManager renderManager;
    private final RenderTypeBuffers renderTypeBuffers;
    public final IngameGui ingameGUI;
    private final ClientPlayNetHandler connection = new ClientPlayNetHandler();
    public ClientWorld field_71441_e;
    public ClientPlayerEntity field_71439_g;
    public PlayerController field_71442_b = new PlayerController();
    @Nullable
    public Screen field_71462_r;
    @Nullable
    public RayTraceResult field_71476_x;
    /** The debug line; it starts with the frames per second. */
    public String field_71426_K = "";
    /** The server being played on; null when none. */
    @Nullable
    public ServerData currentServerData;

    private Minecraft() {
        instance = this;
        field_71412_D = new File(System.getProperty("minecraft.gameDir", "run"));
        field_71412_D.mkdirs();
        window = new MainWindow(this, 854, 480);
        field_71466_p = new FontRenderer();
        textureManager = new TextureManager();
        field_71460_t = new GameRenderer();
        renderManager = new EntityRendererManager();
        renderTypeBuffers = new RenderTypeBuffers();
        ingameGUI = new IngameGui(this);
        field_71441_e = new ClientWorld();
        String name = System.getProperty("minecraft.playerName", "Player");
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        field_71439_g = new ClientPlayerEntity(field_71441_e, new GameProfile(id, name));
        field_71441_e.addEntity(field_71439_g);
    }

    /**
     * The game's getInstance only returns the instance made at startup. This one builds the whole
     * game on the first call, so the calling thread opens the window and becomes the render
     * thread.
     */
    public static synchronized Minecraft func_71410_x() {
        if (instance == null) {
            new Minecraft();
        }
        return instance;
    }

    /** Opens a screen (null closes it) after Forge's GuiOpenEvent, which may replace it or cancel. */
    public void func_147108_a(@Nullable Screen screen) {
        GuiOpenEvent event = new GuiOpenEvent(screen);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        if (field_71462_r != null) {
            field_71462_r.removed();
        }
        field_71462_r = event.getGui();
        if (field_71462_r != null) {
            field_71462_r.init(this, window.func_198107_o(), window.func_198087_p());
        }
    }

    public MainWindow func_228018_at_() {
        return window;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    public EntityRendererManager func_175598_ae() {
        return renderManager;
    }

    public RenderTypeBuffers func_228019_au_() {
        return renderTypeBuffers;
    }

    /**
     * The game gives null here while no player is loaded; this stub always gives the same handler.
     */
    public ClientPlayNetHandler func_147114_u() {
        return connection;
    }

    @Nullable
    public ServerData func_147104_D() {
        return currentServerData;
    }

    /** No integrated server runs here, so the game is never singleplayer. */
    public boolean func_71356_B() {
        return false;
    }
}
