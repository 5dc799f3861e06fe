package me.evnonix.features;

import hud.AutoClickFeature;
import app.hud.AutoCommandFeature;
import hud.BedFeature;
import hud.ChatFeature;
import app.hud.ChineseHat;
import app.hud.CapeManager;
import app.hud.CartFinder;
import hud.ClickGuiFeature;
import app.hud.ChatAnimationSettings;
import hud.ChamsFeature;
import hud.ArrowTarget;
import hud.ArmorFeature;
import hud.AimFeature;
import app.hud.FriendManager;
import app.hud.FriendArmor;
import hud.FpsHud;
import hud.FovFeature;
import hud.FlyFeature;
import hud.FullbrightFeature;
import hud.FriendCommand;
import app.hud.GriefFeature;
import app.hud.HitColorFeature;
import app.hud.HitParticleEffect;
import hud.HitboxFeature;
import app.hud.HotbarAnimation;
import hud.HudIndicatorFeature;
import app.hud.HudListFeature;
import app.hud.HudMediumPanelFeature;
import hud.HudOverlayFeature;
import app.hud.HudSmallPanelFeature;
import app.hud.HudSquareFeature;
import app.hud.HudTallPanelFeature;
import hud.HudHelper;
import app.hud.ItemHighlight;
import app.hud.JumpCircle;
import hud.JsonCodec;
import app.hud.KeyBindFeature;
import hud.KillAuraFeature;
import app.hud.MotionBlur;
import hud.NametagFeature;
import hud.NameProtect;
import hud.NoFallFeature;
import app.hud.PearlParticles;
import hud.PlayerBlockFeature;
import app.hud.PlayerTrails;
import app.hud.PotionHud;
import hud.ProxyFeature;
import app.hud.RegionBoundsFeature;
import hud.ReachFeature;
import hud.RenderBoxFeature;
import hud.ScaffoldFeature;
import app.hud.ScreenAnimationConfig;
import app.hud.SkyColorFeature;
import app.hud.SmoothTabFeature;
import app.hud.SnowFeature;
import hud.SpeedFeature;
import hud.SprintFeature;
import app.hud.StatsReporter;
import app.hud.Keystrokes;
import app.hud.GpsArrow;
import app.hud.HitSound;
import hud.ButtonAnimationSettings;
import hud.ExperienceBarConfig;
import hud.AspectOverride;
import me.evnonix.features.Setting.Colors;
import app.hud.TabListPlayerLimitConfig;
import app.hud.TargetHighlight;
import app.hud.TimeOverrideSettings;
import hud.TimerFeature;
import hud.TotemHud;
import hud.TrackerFeature;
import app.hud.TrajectoryPredictor;
import app.hud.TrapTimer;
import app.hud.ViewModelFeature;
import app.hud.WatermarkFeature;
import hud.XrayFeature;
import hud.ZoomFeature;
import hud.ChestFeature;
import hud.ToggleFeature;
import app.hud.ContainerAnimationSettings;
import app.hud.CoordinatesHud;
import hud.BlockOutline;
import hud.EspFeature;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.glfw.GLFW;

public class FeatureManager {
    public static ArrayList<Feature> features = new ArrayList<>();
    public static Minecraft mc = Minecraft.func_71410_x();
    private static FriendManager friendManager;
    private static CapeManager customCape;

    public static void FeatureList() {
        JsonCodec.initialize();
        StatsReporter.startReporting(mc, null);
        friendManager = new FriendManager();
        customCape = new CapeManager();
        customCape.setFriendManager(friendManager);
        features.add(new HitParticleEffect());
        features.add(new SnowFeature());
        features.add(new TotemHud());
        features.add(new WatermarkFeature());
        features.add(new FpsHud());
        features.add(new FovFeature());
        features.add(new ChineseHat());
        features.add(new NametagFeature());
        features.add(new ChamsFeature());
        features.add(new BlockOutline());
        features.add(new EspFeature());
        features.add(new ArmorFeature());
        features.add(new HitboxFeature());
        features.add(new TrajectoryPredictor());
        features.add(new FullbrightFeature());
        features.add(new SkyColorFeature());
        features.add(new ZoomFeature());
        features.add(new ReachFeature());
        features.add(new TimerFeature());
        features.add(new TargetHighlight());
        features.add(new TimeOverrideSettings());
        features.add(new NoFallFeature());
        features.add(new HudSmallPanelFeature());
        features.add(new HudMediumPanelFeature());
        features.add(new PotionHud());
        features.add(new ViewModelFeature());
        features.add(customCape);
        features.add(new JumpCircle());
        features.add(new HudTallPanelFeature());
        features.add(new ClickGuiFeature());
        features.add(friendManager);
        features.add(new ProxyFeature(friendManager));
        features.add(new HudListFeature());
        features.add(new CoordinatesHud());
        features.add(new HudOverlayFeature());
        features.add(new HudSquareFeature());
        features.add(new ArrowTarget());
        features.add(new PearlParticles());
        features.add(new PlayerTrails());
        features.add(new SpeedFeature());
        features.add(new FlyFeature());
        features.add(new HotbarAnimation());
        features.add(new ChatAnimationSettings());
        features.add(new ScaffoldFeature());
        features.add(new TrackerFeature());
        features.add(new ScreenAnimationConfig());
        features.add(new ContainerAnimationSettings());
        features.add(new SmoothTabFeature());
        features.add(new TabListPlayerLimitConfig());
        features.add(new XrayFeature());
        features.add(new RegionBoundsFeature());
        features.add(new ItemHighlight());
        features.add(new MotionBlur());
        features.add(new PlayerBlockFeature());
        features.add(new RenderBoxFeature());
        features.add(new HudHelper());
        features.add(new FriendArmor());
        features.add(new AimFeature());
        features.add(new ChestFeature());
        features.add(new CartFinder());
        features.add(new AutoClickFeature());
        features.add(new KillAuraFeature());
        features.add(new AutoCommandFeature());
        features.add(new KeyBindFeature());
        features.add(new ToggleFeature());
        features.add(new GriefFeature());
        features.add(new HitColorFeature());
        features.add(new SprintFeature());
        features.add(new HudIndicatorFeature());
        features.add(new FriendCommand(friendManager));
        features.add(new BedFeature());
        features.add(new NameProtect());
        features.add(new ChatFeature(friendManager));
        features.add(new TrapTimer());
        features.add(new Keystrokes());
        features.add(new GpsArrow());
        features.add(new HitSound());
        features.add(new ButtonAnimationSettings());
        features.add(new ExperienceBarConfig());
        features.add(new AspectOverride());
        features.add(new Colors());
    }

    public static void add(Feature feature) {
        features.add(feature);
    }

    public static ArrayList<Feature> getfeatures() {
        return features;
    }

    @SubscribeEvent
    public static void keyPressed(int key, int action) {
        if (action == GLFW.GLFW_PRESS) {
            for (Feature feature : FeatureManager.getfeatures()) {

                if (mc.field_71462_r == null &&
                        feature.getKey() == key &&
                        (!(feature instanceof CartFinder) || CartFinder.isKnownServer())){
                    feature.toggle();
                }
            }
        }
    }

    public static FriendManager getFriendManager() {
        return friendManager;
    }

    public static CapeManager getCustomCape() {
        return customCape;
    }

}
