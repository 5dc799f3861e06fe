// Stand-in of Minecraft 1.16.5's net.minecraft.entity.LivingEntity: holds only what this mod calls, plus the
// plain members the runner uses (hurting, effects, using an item).
package net.minecraft.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.Hand;
import net.minecraft.world.World;

public abstract class LivingEntity extends Entity {
    public int field_70737_aN;
    private float health = 20.0F;
    private final Map<Effect, EffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlotType, ItemStack> armor = new EnumMap<>(EquipmentSlotType.class);
    private ItemStack activeItem = ItemStack.field_190927_a;
    private int itemInUseCount;

    protected LivingEntity(World world, float width, float height) {
        super(world, width, height);
    }

    /** Takes damage: health drops and the hurt flash and hurt immunity start. */
    public void hurt(float amount) {
        health -= amount;
        field_70737_aN = 10;
        field_70172_ad = 20;
    }

    /** Adds the effect, replacing one of the same kind. */
    public void addEffect(EffectInstance effect) {
        // Minecraft instead merges with an existing effect of that kind, keeping the higher
        // amplifier or, at equal amplifier, the longer duration.
        effects.put(effect.func_188419_a(), effect);
    }

    /** Starts using (drawing, charging, holding up) the item in the hand. */
    public void startUsingItem(Hand hand) {
        activeItem = hand == Hand.MAIN_HAND ? func_184614_ca() : func_184592_cb();
        itemInUseCount = activeItem.func_77988_m();
    }

    public void stopUsingItem() {
        activeItem = ItemStack.field_190927_a;
        itemInUseCount = 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (field_70737_aN > 0) field_70737_aN--;
        effects.values().removeIf(effect -> !effect.tick());
        if (func_184587_cr() && --itemInUseCount <= 0) stopUsingItem();
    }

    @Override
    public boolean func_70089_S() {
        return super.func_70089_S() && health > 0.0F;
    }

    @Override
    public boolean func_82150_aj() {
        return super.func_82150_aj() || func_70644_a(Effects.field_76441_p);
    }

    public Collection<EffectInstance> func_70651_bq() {
        return effects.values();
    }

    public boolean func_70644_a(Effect effect) {
        return effects.containsKey(effect);
    }

    public EffectInstance func_70660_b(Effect effect) {
        return effects.get(effect);
    }

    public ItemStack func_184582_a(EquipmentSlotType slot) {
        return armor.getOrDefault(slot, ItemStack.field_190927_a);
    }

    public void func_184201_a(EquipmentSlotType slot, ItemStack stack) {
        armor.put(slot, stack);
    }

    /** The stand-in's mobs hold nothing; players override this. */
    public ItemStack func_184614_ca() {
        return ItemStack.field_190927_a;
    }

    public ItemStack func_184592_cb() {
        return ItemStack.field_190927_a;
    }

    public ItemStack func_184607_cu() {
        return activeItem;
    }

    public boolean func_184587_cr() {
        return !activeItem.func_190926_b();
    }

    public int func_184605_cv() {
        return itemInUseCount;
    }
}
