/*
 * Temporarily dresses other players in a chosen armor set while they are rendered. On the
 * pre-render event it checks the render mode and whether the player is a friend. If it applies, it
 * builds four new stacks of the selected material, optionally with enchantment tags, and leather
 * is dyed from a color setting. The player's original stack for each slot is saved under the
 * player's UUID before the new one is set. On the post-render event the saved stacks are put back
 * and the UUID entry is dropped. Friend status comes from a FriendManager found by reflection
 * among the registered features each time the feature is enabled.
 */
package app.hud;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.ObfText;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.potion.Effects;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class FriendArmor extends Feature {

    /**
     * Stays null when no FriendManager is found, and then every player counts as a non-friend.
     */
    private FriendManager friendManager;

    public final ModeSetting armorType =
            new ModeSetting("Тип брони",
                    "","", "","","","");

    // Режим отображения
    public final ModeSetting renderMode =
            new ModeSetting("Режим отображения",
                    "Только друзья", "Только друзья", "Все игроки", "Только враги");

    // Цвет кожи
    public final ModeSetting leatherColor =
            new ModeSetting("Цвет кожи",
                    "","","Светло-серый","","","","","","","","","","Светло-синий","","","","");

    // Зачарования
    public final BooleanSetting enchanted = new BooleanSetting("", false);

    // Сохраняем оригинальную броню игроков
    private final Map<UUID, Map<EquipmentSlotType, ItemStack>> savedArmor = new HashMap<>();

    public FriendArmor() {
        super(
                ObfText.d(""),
                0,
                "броня на друзьях ",
                Feature.Category.Visuals,
                "FriendArmor"
        );

        this.addSetting(armorType);
        this.addSetting(renderMode);
        this.addSetting(leatherColor);
        this.addSetting(enchanted);
    }

    @Override
    public boolean onEnable() {
        // The parent's enable result is returned unchanged. Because the lookup runs on every
        // enable, a manager registered after an earlier enable is picked up.
        boolean enabled = super.onEnable();
        friendManager = findFriendManager();
        return enabled;
    }

    /**
     * Returns the first FriendManager in the list, or null if there is none or the list could not
     * be read.
     */
    private FriendManager findFriendManager() {
        for (Feature feature : loadFeatures()) {
            if (feature instanceof FriendManager) {
                return (FriendManager) feature;
            }
        }
        return null;
    }

    private List<Feature> loadFeatures() {

        // Получаем список features из FeatureManager через рефлексию
        try {
            // get(null) reads "features" as a static field. Any failure, such as a missing class
            // or field or refused access, falls into the catch block and yields an empty list. The
            // cast does not check the element types.
            Class<?> featureManagerClass = Class.forName("me.evnonix.features.FeatureManager");
            Field featuresField = featureManagerClass.getDeclaredField("features");
            featuresField.setAccessible(true);
            return (List<Feature>) featuresField.get(null);
        } catch (Exception e) {
            // Если не удалось, возвращаем пустой список
            return new ArrayList<>();
        }

    }

    @SubscribeEvent
    public void onRenderPlayer(RenderPlayerEvent.Pre event) {
        // Nothing is swapped without a local player or while the feature is off.
        if (FeatureManager.mc.field_71439_g == null || !this.isToggled()) return;

        AbstractClientPlayerEntity player = (AbstractClientPlayerEntity) event.getPlayer();
        // The local player is never dressed, so no entry is ever saved under its UUID.
        if (player == FeatureManager.mc.field_71439_g) return;

        if (shouldSkip(player)) return;

        // Проверяем, является ли игрок другом
        boolean isFriend = friendManager != null && friendManager.isFriend(player.func_200200_C_().getString());

        // Проверяем режим отображения
        if (!matchesRenderMode(isFriend, player)) return;

        // Накладываем броню
        applyFriendArmor(player);
    }

    /**
     * The post-render handler uses this same test, so a skipped player is neither swapped nor
     * restored.
     */
    private boolean shouldSkip(AbstractClientPlayerEntity player) {
        // Невидимые игроки и наблюдатели пропускаются
        if (player.func_70644_a(Effects.field_76441_p)) return true;
        if (player.func_175149_v()) return true;
        if (player.func_70660_b(Effects.field_76441_p) != null) return true;
        if (player.func_98034_c(FeatureManager.mc.field_71439_g)) return true;

        return false;
    }

    private boolean matchesRenderMode(boolean isFriend, AbstractClientPlayerEntity player) {
        // Mode values are compared as exact strings. Any value not listed returns false, and then
        // no armor is applied.
        switch (renderMode.getValue()) {
            case "Только друзья":
                return isFriend;

            case "Все игроки":
                return true;

            case "Только враги":
                return !isFriend && player != FeatureManager.mc.field_71439_g;

            default:
                return false;
        }
    }

    /**
     * All four stacks are built before any swap. They are new ItemStacks on every pre-render
     * event, so nothing is cached between frames.
     */
    private void applyFriendArmor(AbstractClientPlayerEntity player) {
        // Создаём выбранную броню для каждого слота
        ItemStack helmet = getArmorItem(EquipmentSlotType.HEAD);
        ItemStack chestplate = getArmorItem(EquipmentSlotType.CHEST);
        ItemStack leggings = getArmorItem(EquipmentSlotType.LEGS);
        ItemStack boots = getArmorItem(EquipmentSlotType.FEET);

        // Накладываем броню
        swapArmor(player, EquipmentSlotType.HEAD, helmet);
        swapArmor(player, EquipmentSlotType.CHEST, chestplate);
        swapArmor(player, EquipmentSlotType.LEGS, leggings);
        swapArmor(player, EquipmentSlotType.FEET, boots);
    }

    /**
     * Any setting value that matches none of the listed material names falls back to leather.
     */
    private ItemStack getArmorItem(EquipmentSlotType slot) {
        switch (armorType.getValue()) {
            case "Кожаная":
                return leatherArmor(slot);
            case "Железная":
                return ironArmor(slot);
            case "Золотая":
                return goldArmor(slot);
            case "Алмазная":
                return diamondArmor(slot);
            case "Незеритовая":
                return netheriteArmor(slot);
            default:
                return leatherArmor(slot);
        }
    }

    /**
     * Slots other than the four armor slots return ItemStack.field_190927_a with no dye or
     * enchantment.
     */
    private ItemStack leatherArmor(EquipmentSlotType slot) {
        ItemStack stack;
        switch (slot) {
            case HEAD: stack = new ItemStack(Items.field_151024_Q); break;
            case CHEST: stack = new ItemStack(Items.field_151027_R); break;
            case LEGS: stack = new ItemStack(Items.field_151026_S); break;
            case FEET: stack = new ItemStack(Items.field_151021_T); break;
            default: return ItemStack.field_190927_a;
        }

        // Красим кожу
        applyColor(stack);

        // Применяем зачарования если включено
        if (enchanted.isEnabled()) {
            addEnchantments(stack);
        }

        return stack;
    }


    /**
     * A fresh compound with only the int "color" entry is stored under "display" in the stack's
     * tag.
     */
    private void applyColor(ItemStack stack) {
        if (stack.func_190926_b()) return;

        int color = colorFromName(leatherColor.getValue());

        CompoundNBT nbt = stack.func_196082_o();
        CompoundNBT displayTag = new CompoundNBT();
        displayTag.func_74768_a("color", color);
        nbt.func_218657_a("display", displayTag);
    }

    /**
     * Returns a 0xRRGGBB value; for example, the default "Светло-серый" gives 0x9D9D97. Names not
     * listed get the same value as "Красный", 0xB02E26.
     */
    private int colorFromName(String name) {
        switch (name) {
            case "Черный": return 0x1D1D21;
            case "Красный": return 0xB02E26;
            case "Зелёный": return 0x5E7C16;
            case "Коричневый": return 0x835432;
            case "Синий": return 0x3C44AA;
            case "Фиолетовый": return 0x8932B8;
            case "Циан": return 0x169C9C;
            case "Светло-серый": return 0x9D9D97;
            case "Серый": return 0x474F52;
            case "Розовый": return 0xF38BAA;
            case "Лаймовый": return 0x80C71F;
            case "Жёлтый": return 0xFED83D;
            case "Светло-синий": return 0x3AB3DA;
            case "Маджента": return 0xC74EBD;
            case "Оранжевый": return 0xF9801D;
            case "Белый": return 0xFFFFFF;
            default: return 0xB02E26;
        }
    }

    /**
     * Same shape as the leather builder but with no dye step; the gold, diamond and netherite
     * builders repeat it with their own items.
     */
    private ItemStack ironArmor(EquipmentSlotType slot) {
        ItemStack stack;
        switch (slot) {
            case HEAD: stack = new ItemStack(Items.field_151028_Y); break;
            case CHEST: stack = new ItemStack(Items.field_151030_Z); break;
            case LEGS: stack = new ItemStack(Items.field_151165_aa); break;
            case FEET: stack = new ItemStack(Items.field_151167_ab); break;
            default: return ItemStack.field_190927_a;
        }

        if (enchanted.isEnabled()) {
            addEnchantments(stack);
        }

        return stack;
    }

    private ItemStack goldArmor(EquipmentSlotType slot) {
        ItemStack stack;
        switch (slot) {
            case HEAD: stack = new ItemStack(Items.field_151169_ag); break;
            case CHEST: stack = new ItemStack(Items.field_151171_ah); break;
            case LEGS: stack = new ItemStack(Items.field_151149_ai); break;
            case FEET: stack = new ItemStack(Items.field_151151_aj); break;
            default: return ItemStack.field_190927_a;
        }

        if (enchanted.isEnabled()) {
            addEnchantments(stack);
        }

        return stack;
    }

    private ItemStack diamondArmor(EquipmentSlotType slot) {
        ItemStack stack;
        switch (slot) {
            case HEAD: stack = new ItemStack(Items.field_151161_ac); break;
            case CHEST: stack = new ItemStack(Items.field_151163_ad); break;
            case LEGS: stack = new ItemStack(Items.field_151173_ae); break;
            case FEET: stack = new ItemStack(Items.field_151175_af); break;
            default: return ItemStack.field_190927_a;
        }

        if (enchanted.isEnabled()) {
            addEnchantments(stack);
        }

        return stack;
    }

    private ItemStack netheriteArmor(EquipmentSlotType slot) {
        ItemStack stack;
        switch (slot) {
            case HEAD: stack = new ItemStack(Items.field_234763_ls_); break;
            case CHEST: stack = new ItemStack(Items.field_234764_lt_); break;
            case LEGS: stack = new ItemStack(Items.field_234765_lu_); break;
            case FEET: stack = new ItemStack(Items.field_234766_lv_); break;
            default: return ItemStack.field_190927_a;
        }

        if (enchanted.isEnabled()) {
            addEnchantments(stack);
        }

        return stack;
    }

    /**
     * Every stack gets the first entry, at level 4. A second entry is added only when the item is
     * one of the five HEAD items the builders create (level 3), one of the five FEET items (level
     * 2), or one of the five CHEST items (level 3). Leggings therefore get only the first entry. A
     * new list is written each call, so any earlier "Enchantments" list on the stack is replaced.
     */
    private void addEnchantments(ItemStack stack) {
        if (stack.func_190926_b()) return;

        ListNBT enchantmentsList = new ListNBT();

        // Защита
        CompoundNBT protection = new CompoundNBT();
        protection.func_74778_a("", Enchantments.field_180310_c.getRegistryName().toString());
        protection.func_74777_a("", (short) 4);
        enchantmentsList.add(protection);

        // Дополнительное зачарование для шлема
        if (stack.func_77973_b() == Items.field_151024_Q || stack.func_77973_b() == Items.field_151028_Y ||
                stack.func_77973_b() == Items.field_151169_ag || stack.func_77973_b() == Items.field_151161_ac ||
                stack.func_77973_b() == Items.field_234763_ls_) {
            CompoundNBT helmetEnchantment = new CompoundNBT();
            helmetEnchantment.func_74778_a("", Enchantments.field_185298_f.getRegistryName().toString());
            helmetEnchantment.func_74777_a("", (short) 3);
            enchantmentsList.add(helmetEnchantment);
        }

        // Дополнительное зачарование для ботинок
        if (stack.func_77973_b() == Items.field_151021_T || stack.func_77973_b() == Items.field_151167_ab ||
                stack.func_77973_b() == Items.field_151151_aj || stack.func_77973_b() == Items.field_151175_af ||
                stack.func_77973_b() == Items.field_234766_lv_) {
            CompoundNBT bootsEnchantment = new CompoundNBT();
            bootsEnchantment.func_74778_a("", Enchantments.field_185301_j.getRegistryName().toString());
            bootsEnchantment.func_74777_a("", (short) 2);
            enchantmentsList.add(bootsEnchantment);
        }

        // Дополнительное зачарование для нагрудника
        if (stack.func_77973_b() == Items.field_151027_R || stack.func_77973_b() == Items.field_151030_Z ||
                stack.func_77973_b() == Items.field_151171_ah || stack.func_77973_b() == Items.field_151163_ad ||
                stack.func_77973_b() == Items.field_234764_lt_) {
            CompoundNBT chestEnchantment = new CompoundNBT();
            chestEnchantment.func_74778_a("", Enchantments.field_92091_k.getRegistryName().toString());
            chestEnchantment.func_74777_a("", (short) 3);
            enchantmentsList.add(chestEnchantment);
        }

        CompoundNBT tag = stack.func_196082_o();
        tag.func_218657_a("Enchantments", enchantmentsList);
        tag.func_74757_a("EnchantmentGlint", true); // Блеск зачарования
    }

    private void swapArmor(AbstractClientPlayerEntity player, EquipmentSlotType slot, ItemStack armor) {
        // Сохраняем оригинальную броню если еще не сохранена
        try {
            // The per-player slot map is created on the first swap for that UUID.
            if (!savedArmor.containsKey(player.func_110124_au())) {
                Map<EquipmentSlotType, ItemStack> playerArmor = new HashMap<>();
                savedArmor.put(player.func_110124_au(), playerArmor);
            }

            Map<EquipmentSlotType, ItemStack> playerArmor = savedArmor.get(player.func_110124_au());
            // Only the first stack saved for a slot is kept. If an entry survives without being
            // restored, later swaps do not overwrite the real original with the substituted armor.
            if (!playerArmor.containsKey(slot)) {
                playerArmor.put(slot, player.func_184582_a(slot));
            }

            // Устанавливаем броню
            player.func_184201_a(slot, armor);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the render continues. That slot is then
            // left as it was, with the failed swap skipped.
            System.err.println("Ошибка при замене брони: " + e.getMessage());
        }
    }

    @SubscribeEvent
    public void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        // Unlike the pre handler, this one does not exclude the local player. No entry exists for
        // it, so restoreArmor does nothing there.
        if (FeatureManager.mc.field_71439_g == null || !this.isToggled()) return;

        AbstractClientPlayerEntity player = (AbstractClientPlayerEntity) event.getPlayer();
        if (shouldSkip(player)) return;

        // Восстанавливаем оригинальную броню
        restoreArmor(player);
    }

    private void restoreArmor(AbstractClientPlayerEntity player) {
        UUID playerId = player.func_110124_au();

        // Восстанавливаем броню если она была сохранена
        if (savedArmor.containsKey(playerId)) {
            Map<EquipmentSlotType, ItemStack> playerArmor = savedArmor.get(playerId);

            for (Map.Entry<EquipmentSlotType, ItemStack> entry : playerArmor.entrySet()) {
                player.func_184201_a(entry.getKey(), entry.getValue());
            }

            // Удаляем из сохраненных
            savedArmor.remove(playerId);
        }
    }

    /**
     * Sets the manager directly. The next onEnable replaces it with the reflection lookup result,
     * which may be null.
     */
    public void setFriendManager(FriendManager manager) {
        this.friendManager = manager;
    }

    @Override
    public void onDisable() {
        // Saved originals are discarded without being put back on any player.
        super.onDisable();

        // Сбрасываем сохранённую броню
        savedArmor.clear();
    }
}
