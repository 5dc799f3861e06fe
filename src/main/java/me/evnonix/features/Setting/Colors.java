package me.evnonix.features.Setting;

import java.util.Map;

import me.evnonix.features.Feature;
import me.evnonix.helpers.ObfText;

public class Colors extends Feature {
    
    // Покраска интерфейса EvnoNix
    public static final ColorSetting uiColor = new ColorSetting("UI Color", 0xFFFFFFFF);
    public static final ColorSetting textColor = new ColorSetting("Text Color", 0xFFFFFFFF);
    public static final ColorSetting accentColor = new ColorSetting("Accent Color", 0xFF00FF00);
    // Фоновый цвет (ARGB)
    public static final ColorSetting background = new ColorSetting("Background", 0x99101016);

    public Colors() {
        super(ObfText.decodeText(""), 0, "Выбор цвета ", Feature.Category.Settings, "");
        
        // Добавляем настройки
        this.addSetting(uiColor);
        this.addSetting(textColor);
        this.addSetting(accentColor);
        this.addSetting(background);
        // Гарантируем, что пользовательские цвета загружены и не теряются при старте
        ColorSetting.ensurePaletteLoaded();
        ColorSetting.setUserPresets(ColorSetting.getUserPresets());
    }


    
    // Методы для управления пресетами
    public static Map<String, Integer> getPresets() {
        return ColorSetting.getAllPresets();
    }
    
    public static void applySingleColorPreset(String presetName, int color) {
        // Применяем единый цвет ко всем ColorSetting
        uiColor.setColor(color);
        textColor.setColor(0xFFFFFFFF); // Всегда белый текст
        accentColor.setColor(color);
    }
    
    // Метод для применения пресета ко всем настройкам
    public static void applyColorPreset(String presetName) {
        uiColor.applyPreset(presetName);
        textColor.applyPreset(presetName);
        accentColor.applyPreset(presetName);
    }
    
    // Метод для добавления пользовательского цвета
    public static void addCustomColor(String name, int color) {
        ColorSetting.addUserPreset(name, color);
    }
}
