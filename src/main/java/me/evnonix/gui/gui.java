package me.evnonix.gui;

import java.awt.Color;

import me.evnonix.features.Setting.IntegerSetting;
import me.evnonix.gui.settings.BooleanSetting;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

/**
 * The ClickGUI screen. Its theme options are static so the early loading screen can read them
 * before the game exists.
 */
public class gui extends Screen {
    private static final BooleanSetting whiteTheme = new BooleanSetting("White theme", false);
    private static final IntegerSetting backgroundOpacity = new IntegerSetting("Background opacity (%)", 100, 0, 100);
    private static final BooleanSetting customLoadingScreen = new BooleanSetting("Custom loading screen", true);
    private static final BooleanSetting tabModMark = new BooleanSetting("Mark mod users in TAB", true);

    public gui() {
        super(new StringTextComponent("EvnoNix"));
    }

    public static boolean isWhiteTheme() {
        return whiteTheme.isEnabled();
    }

    public static Color applyInterfaceBackgroundOpacity(Color color) {
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() * backgroundOpacity.getValue() / 100);
    }

    public static boolean isCustomLoadingScreenEnabled() {
        return customLoadingScreen.isEnabled();
    }

    public static boolean isTabModMarkEnabled() {
        return tabModMark.isEnabled();
    }
}
