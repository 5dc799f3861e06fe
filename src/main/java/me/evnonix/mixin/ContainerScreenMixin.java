/*
 * Animates container screens opening by scaling their drawing from 0 up to 1 about the GUI centre.
 * init starts the clock, and the render HEAD hook advances currentScale along an ease-out curve.
 * Two open/close pairs apply that scale to both the MatrixStack and the RenderSystem matrix: one
 * around renderBg, and one between the vanilla RenderSystem.translatef and popMatrix calls. Each
 * pair opens and closes under the same getScale() != 1 test, and the scale changes only at render
 * HEAD, so both halves agree within a frame. Closing the screen or turning the settings off snaps
 * the scale back to 1.
 */
package me.evnonix.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import app.hud.ContainerAnimationSettings;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screen.inventory.AbstractRepairScreen;
import net.minecraft.client.gui.screen.inventory.AnvilScreen;
import net.minecraft.client.gui.screen.inventory.BeaconScreen;
import net.minecraft.client.gui.screen.inventory.BlastFurnaceScreen;
import net.minecraft.client.gui.screen.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screen.inventory.CartographyTableScreen;
import net.minecraft.client.gui.screen.inventory.ChestScreen;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.gui.screen.inventory.CraftingScreen;
import net.minecraft.client.gui.screen.inventory.CreativeScreen;
import net.minecraft.client.gui.screen.inventory.DispenserScreen;
import net.minecraft.client.gui.screen.inventory.FurnaceScreen;
import net.minecraft.client.gui.screen.inventory.HorseInventoryScreen;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.client.gui.screen.inventory.MerchantScreen;
import net.minecraft.client.gui.screen.inventory.ShulkerBoxScreen;
import net.minecraft.client.gui.screen.inventory.SmithingTableScreen;
import net.minecraft.client.gui.screen.inventory.SmokerScreen;
import net.minecraft.client.gui.screen.inventory.StonecutterScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Анимация появления контейнеров (сундук, инвентарь и т.д.).
 * 
 * Управляется ContainerAnimationSettings.
 */
@Mixin(ContainerScreen.class)
public abstract class ContainerScreenMixin extends Screen {

    @Shadow protected int field_147003_i;  // guiLeft
    @Shadow protected int field_147009_r;  // guiTop
    @Shadow protected int field_146999_f;  // xSize
    @Shadow protected int field_147000_g;  // ySize

    protected ContainerScreenMixin(net.minecraft.util.text.ITextComponent title) {
        super(title);
    }

    /**
     * A value of 1 means drawing is unscaled; startAnimation drops it to 0 and tickAnimation
     * raises it back.
     */
    @Unique
    private float evnonix$currentScale = 1.0f;
    /**
     * Zero means no animation is running, and tickAnimation then leaves currentScale untouched.
     */
    @Unique
    private long evnonix$startTimeMs = 0;
    /**
     * Replaced from settings on every active init and frame; setDurationMs keeps it at 1 or more
     * so the division in tickAnimation never divides by zero.
     */
    @Unique
    private long evnonix$durationMs = 150;
    /**
     * Checked with isAssignableFrom, so subclasses of any listed screen also match.
     */
    @Unique
    private static final Set<Class<?>> EVNONIX_ANIMATED_SCREENS = new HashSet<>();

    static {
        // Экраны, для которых включена анимация (учитываются и наследники).
        EVNONIX_ANIMATED_SCREENS.add(AbstractFurnaceScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(AbstractRepairScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(AnvilScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(BeaconScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(BlastFurnaceScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(BrewingStandScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(CartographyTableScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(ChestScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(ContainerScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(CraftingScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(CreativeScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(DispenserScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(FurnaceScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(HorseInventoryScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(InventoryScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(MerchantScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(ShulkerBoxScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(SmithingTableScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(SmokerScreen.class);
        EVNONIX_ANIMATED_SCREENS.add(StonecutterScreen.class);
    }

    /**
     * При инициализации проверяем, нужно ли анимировать этот экран и запускаем анимацию.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void evnonix$onInit(CallbackInfo ci) {
        ContainerAnimationSettings s = ContainerAnimationSettings.getInstance();
        
        // If settings are missing or inactive, the screen draws at full scale from its first
        // frame.
        if (s != null && s.isActive() && evnonix$shouldAnimate()) {
            evnonix$setDurationMs(s.getDurationMs());
            evnonix$startAnimation();
        } else {
            evnonix$resetAnimation();
        }
    }
    
    /**
     * В начале каждого кадра обновляем анимацию.
     */
    @Inject(method = "render", at = @At("HEAD"))
    private void evnonix$onRenderStart(MatrixStack matrices, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        ContainerAnimationSettings s = ContainerAnimationSettings.getInstance();
        
        // The duration is re-read on each frame, so a settings change affects a running animation;
        // if settings become inactive, the scale snaps to 1.
        if (s != null && s.isActive() && evnonix$shouldAnimate()) {
            evnonix$setDurationMs(s.getDurationMs());
            evnonix$tickAnimation();
        } else {
            evnonix$resetAnimation();
        }
    }

    /**
     * Масштабируем фон (`renderBg`) относительно центра GUI
     * одновременно в MatrixStack и в GL-матрице RenderSystem.
     */
    @Inject(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screen/inventory/ContainerScreen;renderBg(Lcom/mojang/blaze3d/matrix/MatrixStack;FII)V", shift = At.Shift.BEFORE))
    private void evnonix$pushBeforeBackground(MatrixStack matrices, int mouseX, int mouseY, float partialTicks,
                                                  CallbackInfo ci) {
        float scale = evnonix$getScale();
        if (scale != 1.0f) {
            // This is the centre in screen space; for example, guiLeft 100 and xSize 176 give cx =
            // 188. Translating there, scaling and translating back keeps the centre fixed, so at
            // scale 0.5 the left edge at 100 is drawn at 188 + (100 - 188) * 0.5 = 144.
            double cx = this.field_147003_i + (this.field_146999_f / 2.0);
            double cy = this.field_147009_r + (this.field_147000_g / 2.0);

            matrices.func_227860_a_();
            matrices.func_227861_a_(cx, cy, 0.0);
            matrices.func_227862_a_(scale, scale, 1.0f);
            matrices.func_227861_a_(-cx, -cy, 0.0);

            // The RenderSystem matrix gets the same transform, so drawing that uses either matrix
            // is scaled alike.
            RenderSystem.pushMatrix();
            RenderSystem.translatef((float) cx, (float) cy, 0.0f);
            RenderSystem.scalef(scale, scale, 1.0f);
            RenderSystem.translatef((float) -cx, (float) -cy, 0.0f);
        }
    }

    @Inject(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screen/inventory/ContainerScreen;renderBg(Lcom/mojang/blaze3d/matrix/MatrixStack;FII)V", shift = At.Shift.AFTER))
    private void evnonix$popAfterBackground(MatrixStack matrices, int mouseX, int mouseY, float partialTicks,
                                                CallbackInfo ci) {
        // Undoes the transforms in reverse order of the opening hook: the RenderSystem matrix
        // first, then the MatrixStack.
        if (evnonix$getScale() != 1.0f) {
            RenderSystem.popMatrix();
            matrices.func_227865_b_();
        }
    }
    
    /**
     * Применяем анимацию к ОСТАЛЬНОЙ отрисовке (слоты контейнера и т.д.).
     * Внедрение сразу после translatef для контейнера.
     */
    @Inject(method = "render", at = @At(value = "INVOKE", 
        target = "Lcom/mojang/blaze3d/systems/RenderSystem;translatef(FFF)V",
        shift = At.Shift.AFTER))
    private void evnonix$pushAfterVanillaTranslate(MatrixStack matrices, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        
        // With no ordinal, this hook runs after every RenderSystem.translatef call in render, and
        // its partner runs before every popMatrix call.
        float scale = this.evnonix$getScale();
        
        if (scale != 1.0f) {
            // xSize / 2, ySize / 2 - центр контейнера после ванильного сдвига
            float centerX = this.field_146999_f / 2.0f;
            float centerY = this.field_147000_g / 2.0f;
            
            // Масштабируем MatrixStack для остальной отрисовки ContainerScreen.render.
            matrices.func_227860_a_();
            matrices.func_227861_a_(centerX, centerY, 0.0);
            matrices.func_227862_a_(scale, scale, 1.0f);
            matrices.func_227861_a_(-centerX, -centerY, 0.0);
            
            // Одновременно масштабируем GL-матрицу RenderSystem.
            RenderSystem.pushMatrix();
            RenderSystem.translatef(centerX, centerY, 0.0f);
            RenderSystem.scalef(scale, scale, 1.0f);
            RenderSystem.translatef(-centerX, -centerY, 0.0f);
        }
    }
    
    /**
     * Закрываем матрицы перед ванильным popMatrix.
     */
    @Inject(method = "render", at = @At(value = "INVOKE",
        target = "Lcom/mojang/blaze3d/systems/RenderSystem;popMatrix()V",
        shift = At.Shift.BEFORE))
    private void evnonix$popBeforeVanillaPop(MatrixStack matrices, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        // Runs before the vanilla popMatrix, so the vanilla matrix pair stays balanced around this
        // one.
        if (this.evnonix$getScale() != 1.0f) {
            // Закрываем стек для остальной части контейнера.
            RenderSystem.popMatrix();
            matrices.func_227865_b_();
        }
    }

    /**
     * При закрытии экрана сбрасываем состояние анимации.
     */
    @Inject(method = "removed", at = @At("HEAD"))
    private void evnonix$onRemoved(CallbackInfo ci) {
        // Leaves scale 1 and no running clock, so no partial scale remains after the screen
        // closes.
        evnonix$resetAnimation();
    }
    
    /**
     * Проверяет, нужно ли анимировать этот класс экрана.
     */
    @Unique
    private boolean evnonix$shouldAnimate() {
        // Uses the runtime class, so a subclass instance matches through its ancestors; because
        // ContainerScreen itself is in the set, every instance of the target class passes.
        Class<?> clazz = this.getClass();
        
        // Прямое совпадение или наследование
        for (Class<?> animatedClass : EVNONIX_ANIMATED_SCREENS) {
            if (animatedClass.isAssignableFrom(clazz)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Возвращает текущий масштаб анимации.
     */
    @Unique
    private float evnonix$getScale() {
        ContainerAnimationSettings s = ContainerAnimationSettings.getInstance();
        // Returns 1 whenever settings are missing or inactive, so the open and close hooks skip
        // their transforms even if currentScale was left lower.
        if (s == null || !s.isActive() || !evnonix$shouldAnimate()) {
            return 1.0f;
        }
        return evnonix$currentScale;
    }
    
    /**
     * Устанавливает длительность анимации.
     */
    @Unique
    private void evnonix$setDurationMs(long durationMs) {
        // A configured duration of 0 or below becomes 1 ms, so any elapsed millisecond finishes
        // the animation.
        this.evnonix$durationMs = Math.max(1, durationMs);
    }
    
    /**
     * Запускает анимацию появления.
     */
    @Unique
    private void evnonix$startAnimation() {
        // Starts fully collapsed to the centre point; the tick on the first render frame raises
        // it.
        this.evnonix$currentScale = 0.0f;
        this.evnonix$startTimeMs = System.currentTimeMillis();
    }
    
    /**
     * Обновляет анимацию (вызывается в начале каждого кадра).
     */
    @Unique
    private void evnonix$tickAnimation() {
        // With no clock running, the current scale is kept, which is 1 after a finish or reset.
        if (this.evnonix$startTimeMs == 0) return;
        
        long elapsed = System.currentTimeMillis() - this.evnonix$startTimeMs;
        // Linear progress: with a 150 ms duration and 75 ms elapsed, t = 0.5.
        float t = (float) elapsed / (float) this.evnonix$durationMs;
        
        // Finishing sets the scale to exactly 1 and clears the clock, so later ticks return at
        // once.
        if (t >= 1.0f) {
            this.evnonix$currentScale = 1.0f;
            this.evnonix$startTimeMs = 0;
        } else {
            // Ease-out quad: быстрый старт, мягкое замедление в конце.
            t = Math.max(0f, t);
            float inv = 1f - t;
            float eased = 1f - inv * inv;
            this.evnonix$currentScale = eased;
        }
    }
    
    /**
     * Сбрасывает анимацию.
     */
    @Unique
    private void evnonix$resetAnimation() {
        this.evnonix$currentScale = 1.0f;
        this.evnonix$startTimeMs = 0;
    }
}
