/*
 * Declares every item of the mod as a lazy registry entry under the "zreinforcedtools" namespace,
 * then hands the whole set to the mod event bus in one call. Each static field pairs a registry
 * path with a supplier that builds the item. The supplier runs only when the game's item registry
 * event fires, so no item object exists while this class initializes. Tools take a tier from
 * ModToolTiers plus attribute modifiers built from that same tier. Runes, bags, books and the
 * other consumables take only properties and their own constructor arguments. All fields must be
 * initialized before the register is attached to the bus, and calling register(IEventBus)
 * guarantees that order, as explained at that method.
 */
package com.cynolor.tools.registry;

import com.cynolor.tools.item.EchoProtectedAxeItem;
import com.cynolor.tools.item.EchoProtectedHoeItem;
import com.cynolor.tools.item.EchoProtectedPickaxeItem;
import com.cynolor.tools.item.EchoProtectedShovelItem;
import com.cynolor.tools.item.ExperienceBookItem;
import com.cynolor.tools.item.MultitoolItem;
import com.cynolor.tools.item.MythicalEssenceItem;
import com.cynolor.tools.item.ReinforcedFishingRodItem;
import com.cynolor.tools.item.RuneItem;
import com.cynolor.tools.item.SocketItem;
import com.cynolor.tools.item.TreasureBagItem;
import com.cynolor.tools.item.UpgradeCoreItem;

import net.minecraft.ChatFormatting;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static fields and one static method, so nothing in it needs an instance. Fields are
 * initialized in the order they are written, so items are added to ITEMS in declaration order.
 */
public class ModItems {

    /**
     * The shared DeferredRegister that every field below adds to. Each ITEMS.register call stores
     * a path and a supplier and returns a DeferredItem handle, whose get() resolves only after the
     * registry event has run. Reusing a path makes DeferredRegister throw while this class
     * initializes. Adding entries after the registry event has fired also throws, so a new item
     * must be added as a static field here rather than registered later. Full ids take the form
     * "zreinforcedtools:<path>", and worlds store items by that id, so renaming a path or the
     * namespace changes the saved id.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("zreinforcedtools");

    // ════════════════════════════════════════════════════════════════
    // DEMIR — V1
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<AxeItem> REINFORCED_IRON_AXE_V1 =
            ITEMS.register("reinforced_iron_axe_v1", () -> new EchoProtectedAxeItem(
                    ModToolTiers.REINFORCED_IRON_V1, new Item.Properties()
                    .attributes(AxeItem.createAttributes(ModToolTiers.REINFORCED_IRON_V1, 5.0f, -3.1f))));

    /**
     * createAttributes adds the float damage argument to the tier's own attack damage bonus, and
     * the speed argument becomes a modifier on the player's base of 4.0 swings per second. The
     * iron axe above passes -3.1, leaving 4.0 - 3.1 = 0.9 swings per second. This hoe passes -1.0
     * damage and -2.0 speed, leaving 2.0 per second. The field is typed HoeItem while the supplier
     * builds an EchoProtectedHoeItem, which compiles only because that class extends HoeItem.
     * Callers therefore see HoeItem methods unless they cast.
     */
    public static final DeferredItem<HoeItem> REINFORCED_IRON_HOE_V1 =
            ITEMS.register("reinforced_iron_hoe_v1", () -> new EchoProtectedHoeItem(
                    ModToolTiers.REINFORCED_IRON_V1, new Item.Properties()
                    .attributes(HoeItem.createAttributes(ModToolTiers.REINFORCED_IRON_V1, -1.0f, -2.0f))));

    /**
     * A damage argument of 1.0 and a speed of -2.8 give 4.0 - 2.8 = 1.2 swings per second. Every
     * pickaxe in this file, the three "ultimate" ones included, uses this same pair.
     */
    public static final DeferredItem<PickaxeItem> REINFORCED_IRON_PICKAXE_V1 =
            ITEMS.register("reinforced_iron_pickaxe_v1", () -> new EchoProtectedPickaxeItem(
                    ModToolTiers.REINFORCED_IRON_V1, new Item.Properties()
                    .attributes(PickaxeItem.createAttributes(ModToolTiers.REINFORCED_IRON_V1, 1.0f, -2.8f))));

    /**
     * A speed of -3.0 gives exactly 1.0 swing per second with a 1.5 damage argument. Every shovel
     * and every hoe in the file repeats its pair of numbers unchanged across all materials.
     */
    public static final DeferredItem<ShovelItem> REINFORCED_IRON_SHOVEL_V1 =
            ITEMS.register("reinforced_iron_shovel_v1", () -> new EchoProtectedShovelItem(
                    ModToolTiers.REINFORCED_IRON_V1, new Item.Properties()
                    .attributes(ShovelItem.createAttributes(ModToolTiers.REINFORCED_IRON_V1, 1.5f, -3.0f))));

    // ════════════════════════════════════════════════════════════════
    // DEMIR — V2
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<AxeItem> REINFORCED_IRON_AXE_V2 =
            ITEMS.register("reinforced_iron_axe_v2", () -> new EchoProtectedAxeItem(
                    ModToolTiers.REINFORCED_IRON_V2, new Item.Properties()
                    .rarity(Rarity.RARE).attributes(AxeItem.createAttributes(ModToolTiers.REINFORCED_IRON_V2, 5.0f, -3.1f))));

    /**
     * The V2 axe above and this hoe keep the exact damage and speed arguments of V1. They change
     * only the tier and add Rarity.RARE, which recolours the item name. Any difference in mining
     * speed, durability or damage bonus between V1 and V2 therefore comes from ModToolTiers, not
     * from this file.
     */
    public static final DeferredItem<HoeItem> REINFORCED_IRON_HOE_V2 =
            ITEMS.register("reinforced_iron_hoe_v2", () -> new EchoProtectedHoeItem(
                    ModToolTiers.REINFORCED_IRON_V2, new Item.Properties()
                    .rarity(Rarity.RARE).attributes(HoeItem.createAttributes(ModToolTiers.REINFORCED_IRON_V2, -1.0f, -2.0f))));

    /**
     * Same pattern as the V1 pickaxe, with the tier swapped to REINFORCED_IRON_V2. The attribute
     * modifiers must be built from the same tier passed to the constructor, or the tooltip damage
     * will not match the tier.
     */
    public static final DeferredItem<PickaxeItem> REINFORCED_IRON_PICKAXE_V2 =
            ITEMS.register("reinforced_iron_pickaxe_v2", () -> new EchoProtectedPickaxeItem(
                    ModToolTiers.REINFORCED_IRON_V2, new Item.Properties()
                    .rarity(Rarity.RARE).attributes(PickaxeItem.createAttributes(ModToolTiers.REINFORCED_IRON_V2, 1.0f, -2.8f))));

    /**
     * Both places that name the tier have to change together when the tier changes. That covers
     * the constructor argument and the createAttributes argument.
     */
    public static final DeferredItem<ShovelItem> REINFORCED_IRON_SHOVEL_V2 =
            ITEMS.register("reinforced_iron_shovel_v2", () -> new EchoProtectedShovelItem(
                    ModToolTiers.REINFORCED_IRON_V2, new Item.Properties()
                    .rarity(Rarity.RARE).attributes(ShovelItem.createAttributes(ModToolTiers.REINFORCED_IRON_V2, 1.5f, -3.0f))));

    /**
     * Rods receive no tier, so durability(...) is their only strength setting here. It sets the
     * maximum damage directly, and the vanilla durability builder also limits the stack to one.
     * The per-material values are 750 for iron, 500 for gold, 2341 for diamond and 3046 for
     * netherite.
     */
    public static final DeferredItem<ReinforcedFishingRodItem> REINFORCED_IRON_FISHING_ROD =
            ITEMS.register("reinforced_iron_fishing_rod", () -> new ReinforcedFishingRodItem(
                    new Item.Properties().rarity(Rarity.RARE).durability(750)));

    // ── Demir MultiTool ──
    public static final DeferredItem<MultitoolItem> IRON_MULTITOOL =
            ITEMS.register("iron_multitool", () -> new MultitoolItem(
                    ModToolTiers.REINFORCED_IRON_MULTITOOL,
                    new Item.Properties()
                            .rarity(Rarity.RARE)
                            .stacksTo(1)
                            // balta saldırı değeri 6
                            .attributes(AxeItem.createAttributes(
                                    ModToolTiers.REINFORCED_IRON_MULTITOOL, 6.0f, -3.1f))));

    // ════════════════════════════════════════════════════════════════
    // ALTIN — V1
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<AxeItem> REINFORCED_GOLD_AXE_V1 =
            ITEMS.register("reinforced_gold_axe_v1", () -> new EchoProtectedAxeItem(
                    ModToolTiers.REINFORCED_GOLD_V1, new Item.Properties()
                    .attributes(AxeItem.createAttributes(ModToolTiers.REINFORCED_GOLD_V1, 5.0f, -3.0f))));

    /**
     * The gold axe above passes -3.0 rather than iron's -3.1, giving 1.0 swing per second instead
     * of 0.9, and diamond and netherite axes follow gold. The multitool entries follow the same
     * split: iron -3.1, the others -3.0. All of them use a damage argument of 6.0 instead of 5.0
     * and explicitly set stacksTo(1). Gold V1 entries set no rarity, so they show the default
     * common name colour.
     */
    public static final DeferredItem<HoeItem> REINFORCED_GOLD_HOE_V1 =
            ITEMS.register("reinforced_gold_hoe_v1", () -> new EchoProtectedHoeItem(
                    ModToolTiers.REINFORCED_GOLD_V1, new Item.Properties()
                    .attributes(HoeItem.createAttributes(ModToolTiers.REINFORCED_GOLD_V1, -1.0f, -2.0f))));

    /**
     * Identical arguments to the iron V1 pickaxe. Only the REINFORCED_GOLD_V1 tier separates the
     * two.
     */
    public static final DeferredItem<PickaxeItem> REINFORCED_GOLD_PICKAXE_V1 =
            ITEMS.register("reinforced_gold_pickaxe_v1", () -> new EchoProtectedPickaxeItem(
                    ModToolTiers.REINFORCED_GOLD_V1, new Item.Properties()
                    .attributes(PickaxeItem.createAttributes(ModToolTiers.REINFORCED_GOLD_V1, 1.0f, -2.8f))));

    /**
     * Uses a gold tier with the common arguments 1.5 and -3.0, so it gets 1.0 swing per second.
     */
    public static final DeferredItem<ShovelItem> REINFORCED_GOLD_SHOVEL_V1 =
            ITEMS.register("reinforced_gold_shovel_v1", () -> new EchoProtectedShovelItem(
                    ModToolTiers.REINFORCED_GOLD_V1, new Item.Properties()
                    .attributes(ShovelItem.createAttributes(ModToolTiers.REINFORCED_GOLD_V1, 1.5f, -3.0f))));

    // ════════════════════════════════════════════════════════════════
    // ALTIN — V2
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<AxeItem> REINFORCED_GOLD_AXE_V2 =
            ITEMS.register("reinforced_gold_axe_v2", () -> new EchoProtectedAxeItem(
                    ModToolTiers.REINFORCED_GOLD_V2, new Item.Properties()
                    .rarity(Rarity.RARE).attributes(AxeItem.createAttributes(ModToolTiers.REINFORCED_GOLD_V2, 5.0f, -3.0f))));

    /**
     * Gold V2 mirrors iron V2. It keeps the same attribute numbers, uses the V2 tier and adds
     * Rarity.RARE.
     */
    public static final DeferredItem<HoeItem> REINFORCED_GOLD_HOE_V2 =
            ITEMS.register("reinforced_gold_hoe_v2", () -> new EchoProtectedHoeItem(
                    ModToolTiers.REINFORCED_GOLD_V2, new Item.Properties()
                    .rarity(Rarity.RARE).attributes(HoeItem.createAttributes(ModToolTiers.REINFORCED_GOLD_V2, -1.0f, -2.0f))));

    /**
     * The tier argument is REINFORCED_GOLD_V2 in both the constructor and createAttributes. The
     * two must stay in step.
     */
    public static final DeferredItem<PickaxeItem> REINFORCED_GOLD_PICKAXE_V2 =
            ITEMS.register("reinforced_gold_pickaxe_v2", () -> new EchoProtectedPickaxeItem(
                    ModToolTiers.REINFORCED_GOLD_V2, new Item.Properties()
                    .rarity(Rarity.RARE).attributes(PickaxeItem.createAttributes(ModToolTiers.REINFORCED_GOLD_V2, 1.0f, -2.8f))));

    /**
     * The last gold tool that uses a tier. The rod and multitool that follow use a fixed
     * durability and a multitool tier of their own.
     */
    public static final DeferredItem<ShovelItem> REINFORCED_GOLD_SHOVEL_V2 =
            ITEMS.register("reinforced_gold_shovel_v2", () -> new EchoProtectedShovelItem(
                    ModToolTiers.REINFORCED_GOLD_V2, new Item.Properties()
                    .rarity(Rarity.RARE).attributes(ShovelItem.createAttributes(ModToolTiers.REINFORCED_GOLD_V2, 1.5f, -3.0f))));

    /**
     * A durability of 500 makes this the lowest of the four rods. It is still tagged RARE like the
     * iron rod.
     */
    public static final DeferredItem<ReinforcedFishingRodItem> REINFORCED_GOLD_FISHING_ROD =
            ITEMS.register("reinforced_gold_fishing_rod", () -> new ReinforcedFishingRodItem(
                    new Item.Properties().rarity(Rarity.RARE).durability(500)));

    // ── Altın MultiTool ──
    public static final DeferredItem<MultitoolItem> GOLD_MULTITOOL =
            ITEMS.register("gold_multitool", () -> new MultitoolItem(
                    ModToolTiers.REINFORCED_GOLD_MULTITOOL,
                    new Item.Properties()
                            .rarity(Rarity.RARE)
                            .stacksTo(1)
                            .attributes(AxeItem.createAttributes(
                                    ModToolTiers.REINFORCED_GOLD_MULTITOOL, 6.0f, -3.0f))));

    // ════════════════════════════════════════════════════════════════
    // ELMAS — V1
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<AxeItem> REINFORCED_DIAMOND_AXE_V1 =
            ITEMS.register("reinforced_diamond_axe_v1", () -> new EchoProtectedAxeItem(
                    ModToolTiers.REINFORCED_DIAMOND_V1, new Item.Properties()
                    .rarity(Rarity.UNCOMMON).attributes(AxeItem.createAttributes(ModToolTiers.REINFORCED_DIAMOND_V1, 5.0f, -3.0f))));

    /**
     * Diamond V1 is the first V1 group to set a rarity: UNCOMMON, where iron and gold V1 set none.
     * Otherwise it uses the same arguments as gold V1.
     */
    public static final DeferredItem<HoeItem> REINFORCED_DIAMOND_HOE_V1 =
            ITEMS.register("reinforced_diamond_hoe_v1", () -> new EchoProtectedHoeItem(
                    ModToolTiers.REINFORCED_DIAMOND_V1, new Item.Properties()
                    .rarity(Rarity.UNCOMMON).attributes(HoeItem.createAttributes(ModToolTiers.REINFORCED_DIAMOND_V1, -1.0f, -2.0f))));

    /**
     * Same pickaxe numbers as every other pickaxe. Only REINFORCED_DIAMOND_V1 differs.
     */
    public static final DeferredItem<PickaxeItem> REINFORCED_DIAMOND_PICKAXE_V1 =
            ITEMS.register("reinforced_diamond_pickaxe_v1", () -> new EchoProtectedPickaxeItem(
                    ModToolTiers.REINFORCED_DIAMOND_V1, new Item.Properties()
                    .rarity(Rarity.UNCOMMON).attributes(PickaxeItem.createAttributes(ModToolTiers.REINFORCED_DIAMOND_V1, 1.0f, -2.8f))));

    /**
     * Like the other shovels, but with the diamond V1 tier and UNCOMMON rarity.
     */
    public static final DeferredItem<ShovelItem> REINFORCED_DIAMOND_SHOVEL_V1 =
            ITEMS.register("reinforced_diamond_shovel_v1", () -> new EchoProtectedShovelItem(
                    ModToolTiers.REINFORCED_DIAMOND_V1, new Item.Properties()
                    .rarity(Rarity.UNCOMMON).attributes(ShovelItem.createAttributes(ModToolTiers.REINFORCED_DIAMOND_V1, 1.5f, -3.0f))));

    // ════════════════════════════════════════════════════════════════
    // ELMAS — V2
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<AxeItem> REINFORCED_DIAMOND_AXE_V2 =
            ITEMS.register("reinforced_diamond_axe_v2", () -> new EchoProtectedAxeItem(
                    ModToolTiers.REINFORCED_DIAMOND_V2, new Item.Properties()
                    .rarity(Rarity.EPIC).attributes(AxeItem.createAttributes(ModToolTiers.REINFORCED_DIAMOND_V2, 5.0f, -3.0f))));

    /**
     * Diamond V2 steps up to EPIC rarity, where iron and gold V2 use RARE. The attack numbers stay
     * the same.
     */
    public static final DeferredItem<HoeItem> REINFORCED_DIAMOND_HOE_V2 =
            ITEMS.register("reinforced_diamond_hoe_v2", () -> new EchoProtectedHoeItem(
                    ModToolTiers.REINFORCED_DIAMOND_V2, new Item.Properties()
                    .rarity(Rarity.EPIC).attributes(HoeItem.createAttributes(ModToolTiers.REINFORCED_DIAMOND_V2, -1.0f, -2.0f))));

    /**
     * Combines EPIC rarity with the REINFORCED_DIAMOND_V2 tier.
     */
    public static final DeferredItem<PickaxeItem> REINFORCED_DIAMOND_PICKAXE_V2 =
            ITEMS.register("reinforced_diamond_pickaxe_v2", () -> new EchoProtectedPickaxeItem(
                    ModToolTiers.REINFORCED_DIAMOND_V2, new Item.Properties()
                    .rarity(Rarity.EPIC).attributes(PickaxeItem.createAttributes(ModToolTiers.REINFORCED_DIAMOND_V2, 1.0f, -2.8f))));

    /**
     * The last tiered diamond tool. The rod and multitool below are also EPIC.
     */
    public static final DeferredItem<ShovelItem> REINFORCED_DIAMOND_SHOVEL_V2 =
            ITEMS.register("reinforced_diamond_shovel_v2", () -> new EchoProtectedShovelItem(
                    ModToolTiers.REINFORCED_DIAMOND_V2, new Item.Properties()
                    .rarity(Rarity.EPIC).attributes(ShovelItem.createAttributes(ModToolTiers.REINFORCED_DIAMOND_V2, 1.5f, -3.0f))));

    /**
     * At 2341, the diamond rod's durability is more than four times the gold rod's 500.
     */
    public static final DeferredItem<ReinforcedFishingRodItem> REINFORCED_DIAMOND_FISHING_ROD =
            ITEMS.register("reinforced_diamond_fishing_rod", () -> new ReinforcedFishingRodItem(
                    new Item.Properties().rarity(Rarity.EPIC).durability(2341)));

    // ── Elmas MultiTool ──
    public static final DeferredItem<MultitoolItem> DIAMOND_MULTITOOL =
            ITEMS.register("diamond_multitool", () -> new MultitoolItem(
                    ModToolTiers.REINFORCED_DIAMOND_MULTITOOL,
                    new Item.Properties()
                            .rarity(Rarity.EPIC)
                            .stacksTo(1)
                            .attributes(AxeItem.createAttributes(
                                    ModToolTiers.REINFORCED_DIAMOND_MULTITOOL, 6.0f, -3.0f))));

    // ════════════════════════════════════════════════════════════════
    // NETHERITE — V1
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<AxeItem> REINFORCED_NETHERITE_AXE_V1 =
            ITEMS.register("reinforced_netherite_axe_v1", () -> new EchoProtectedAxeItem(
                    ModToolTiers.REINFORCED_NETHERITE_V1, new Item.Properties()
                    .fireResistant().rarity(Rarity.UNCOMMON)
                    .attributes(AxeItem.createAttributes(ModToolTiers.REINFORCED_NETHERITE_V1, 5.0f, -3.0f))));

    /**
     * Every netherite entry adds fireResistant(), so the dropped item survives fire and lava. No
     * other tool family here sets that, apart from the "ultimate" pickaxes below. Netherite V1 is
     * UNCOMMON, the same as diamond V1.
     */
    public static final DeferredItem<HoeItem> REINFORCED_NETHERITE_HOE_V1 =
            ITEMS.register("reinforced_netherite_hoe_v1", () -> new EchoProtectedHoeItem(
                    ModToolTiers.REINFORCED_NETHERITE_V1, new Item.Properties()
                    .fireResistant().rarity(Rarity.UNCOMMON)
                    .attributes(HoeItem.createAttributes(ModToolTiers.REINFORCED_NETHERITE_V1, -1.0f, -2.0f))));

    /**
     * The call order inside the Item.Properties chain does not matter for fireResistant and
     * rarity. Each call sets its own property.
     */
    public static final DeferredItem<PickaxeItem> REINFORCED_NETHERITE_PICKAXE_V1 =
            ITEMS.register("reinforced_netherite_pickaxe_v1", () -> new EchoProtectedPickaxeItem(
                    ModToolTiers.REINFORCED_NETHERITE_V1, new Item.Properties()
                    .fireResistant().rarity(Rarity.UNCOMMON)
                    .attributes(PickaxeItem.createAttributes(ModToolTiers.REINFORCED_NETHERITE_V1, 1.0f, -2.8f))));

    /**
     * The last netherite V1 entry, with shovel numbers 1.5 and -3.0.
     */
    public static final DeferredItem<ShovelItem> REINFORCED_NETHERITE_SHOVEL_V1 =
            ITEMS.register("reinforced_netherite_shovel_v1", () -> new EchoProtectedShovelItem(
                    ModToolTiers.REINFORCED_NETHERITE_V1, new Item.Properties()
                    .fireResistant().rarity(Rarity.UNCOMMON)
                    .attributes(ShovelItem.createAttributes(ModToolTiers.REINFORCED_NETHERITE_V1, 1.5f, -3.0f))));

    // ════════════════════════════════════════════════════════════════
    // NETHERITE — V2
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<AxeItem> REINFORCED_NETHERITE_AXE_V2 =
            ITEMS.register("reinforced_netherite_axe_v2", () -> new EchoProtectedAxeItem(
                    ModToolTiers.REINFORCED_NETHERITE_V2, new Item.Properties()
                    .fireResistant().rarity(Rarity.EPIC)
                    .attributes(AxeItem.createAttributes(ModToolTiers.REINFORCED_NETHERITE_V2, 5.0f, -3.0f))));

    /**
     * Netherite V2 combines fireResistant with EPIC rarity and the REINFORCED_NETHERITE_V2 tier.
     * That same tier is reused by the three "ultimate" pickaxes.
     */
    public static final DeferredItem<HoeItem> REINFORCED_NETHERITE_HOE_V2 =
            ITEMS.register("reinforced_netherite_hoe_v2", () -> new EchoProtectedHoeItem(
                    ModToolTiers.REINFORCED_NETHERITE_V2, new Item.Properties()
                    .fireResistant().rarity(Rarity.EPIC)
                    .attributes(HoeItem.createAttributes(ModToolTiers.REINFORCED_NETHERITE_V2, -1.0f, -2.0f))));

    /**
     * Uses the same tier and attack arguments as the ultimate pickaxes below. It differs from them
     * only in rarity: EPIC here, RARE there.
     */
    public static final DeferredItem<PickaxeItem> REINFORCED_NETHERITE_PICKAXE_V2 =
            ITEMS.register("reinforced_netherite_pickaxe_v2", () -> new EchoProtectedPickaxeItem(
                    ModToolTiers.REINFORCED_NETHERITE_V2, new Item.Properties()
                    .fireResistant().rarity(Rarity.EPIC)
                    .attributes(PickaxeItem.createAttributes(ModToolTiers.REINFORCED_NETHERITE_V2, 1.0f, -2.8f))));

    /**
     * The last tiered netherite tool. The rod and multitool below are also fire resistant and
     * EPIC.
     */
    public static final DeferredItem<ShovelItem> REINFORCED_NETHERITE_SHOVEL_V2 =
            ITEMS.register("reinforced_netherite_shovel_v2", () -> new EchoProtectedShovelItem(
                    ModToolTiers.REINFORCED_NETHERITE_V2, new Item.Properties()
                    .fireResistant().rarity(Rarity.EPIC)
                    .attributes(ShovelItem.createAttributes(ModToolTiers.REINFORCED_NETHERITE_V2, 1.5f, -3.0f))));

    /**
     * At 3046, this rod has the highest durability of the four. It is the only rod that is fire
     * resistant.
     */
    public static final DeferredItem<ReinforcedFishingRodItem> REINFORCED_NETHERITE_FISHING_ROD =
            ITEMS.register("reinforced_netherite_fishing_rod", () -> new ReinforcedFishingRodItem(
                    new Item.Properties().fireResistant().rarity(Rarity.EPIC).durability(3046)));

    // ── Netherite MultiTool ──
    public static final DeferredItem<MultitoolItem> NETHERITE_MULTITOOL =
            ITEMS.register("netherite_multitool", () -> new MultitoolItem(
                    ModToolTiers.REINFORCED_NETHERITE_MULTITOOL,
                    new Item.Properties()
                            .fireResistant()
                            .rarity(Rarity.EPIC)
                            .stacksTo(1)
                            .attributes(AxeItem.createAttributes(
                                    ModToolTiers.REINFORCED_NETHERITE_MULTITOOL, 6.0f, -3.0f))));

    /**
     * All three "ultimate" pickaxes build the same item: an EchoProtectedPickaxeItem on the
     * REINFORCED_NETHERITE_V2 tier, fire resistant and RARE. The material word in each path
     * changes only the registry id, not any stat set here.
     */
    public static final DeferredItem<PickaxeItem> ULTIMATE_DIAMOND_PICKAXE = ITEMS.register("ultimate_diamond_pickaxe", () -> new EchoProtectedPickaxeItem(ModToolTiers.REINFORCED_NETHERITE_V2, new Item.Properties().fireResistant().rarity(Rarity.RARE).attributes(PickaxeItem.createAttributes(ModToolTiers.REINFORCED_NETHERITE_V2, 1.0f, -2.8f))));
    /**
     * The same construction as the line above, differing only in the registry path.
     */
    public static final DeferredItem<PickaxeItem> ULTIMATE_GOLD_PICKAXE = ITEMS.register("ultimate_gold_pickaxe", () -> new EchoProtectedPickaxeItem(ModToolTiers.REINFORCED_NETHERITE_V2, new Item.Properties().fireResistant().rarity(Rarity.RARE).attributes(PickaxeItem.createAttributes(ModToolTiers.REINFORCED_NETHERITE_V2, 1.0f, -2.8f))));
    /**
     * The same construction again. Changing the tier for one ultimate pickaxe means editing its
     * constructor argument and its createAttributes argument together.
     */
    public static final DeferredItem<PickaxeItem> ULTIMATE_IRON_PICKAXE = ITEMS.register("ultimate_iron_pickaxe", () -> new EchoProtectedPickaxeItem(ModToolTiers.REINFORCED_NETHERITE_V2, new Item.Properties().fireResistant().rarity(Rarity.RARE).attributes(PickaxeItem.createAttributes(ModToolTiers.REINFORCED_NETHERITE_V2, 1.0f, -2.8f))));

    // ════════════════════════════════════════════════════════════════
    // ECHO RUNE
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<Item> ECHO_RUNE_COMMON   = ITEMS.register("echo_rune_common",    () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.GRAY));
    /**
     * In every rune family the boolean argument is true only for the mythic grade. The colours run
     * GRAY, BLUE, LIGHT_PURPLE, GOLD and RED from common to mythic. The fields are typed
     * DeferredItem<Item>, so code that needs RuneItem's own methods must cast the result of get().
     */
    public static final DeferredItem<Item> ECHO_RUNE_RARE     = ITEMS.register("echo_rune_rare",      () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.BLUE));
    /**
     * The epic grade uses LIGHT_PURPLE, the same colour the V2-style EPIC rarity elsewhere pairs
     * with.
     */
    public static final DeferredItem<Item> ECHO_RUNE_EPIC     = ITEMS.register("echo_rune_epic",      () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.LIGHT_PURPLE));
    /**
     * The legendary grade uses GOLD and the flag false. Each rune is limited to a stack of one.
     */
    public static final DeferredItem<Item> ECHO_RUNE_LEGENDARY = ITEMS.register("echo_rune_legendary", () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.GOLD));
    /**
     * The mythic grade is the only rune here constructed with true.
     */
    public static final DeferredItem<Item> ECHO_RUNE_MYTHIC   = ITEMS.register("echo_rune_mythic",    () -> new RuneItem(new Item.Properties().stacksTo(1), true, ChatFormatting.RED));

    // ════════════════════════════════════════════════════════════════
    // ENDER PEARL RUNE
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<Item> ENDER_PEARL_RUNE_COMMON   = ITEMS.register("ender_pearl_rune_common",    () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.GRAY));
    /**
     * The ender pearl family repeats the echo family's colours, flags and stack size exactly. Only
     * the registry path differs.
     */
    public static final DeferredItem<Item> ENDER_PEARL_RUNE_RARE     = ITEMS.register("ender_pearl_rune_rare",      () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.BLUE));
    public static final DeferredItem<Item> ENDER_PEARL_RUNE_EPIC     = ITEMS.register("ender_pearl_rune_epic",      () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.LIGHT_PURPLE));
    public static final DeferredItem<Item> ENDER_PEARL_RUNE_LEGENDARY = ITEMS.register("ender_pearl_rune_legendary", () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.GOLD));
    /**
     * The mythic grade, with true, as in every family.
     */
    public static final DeferredItem<Item> ENDER_PEARL_RUNE_MYTHIC   = ITEMS.register("ender_pearl_rune_mythic",    () -> new RuneItem(new Item.Properties().stacksTo(1), true, ChatFormatting.RED));

    // ════════════════════════════════════════════════════════════════
    // NETHER STAR RUNE
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<Item> NETHER_STAR_RUNE_COMMON   = ITEMS.register("nether_star_rune_common",    () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.GRAY));
    /**
     * The nether star family follows the same five-grade pattern.
     */
    public static final DeferredItem<Item> NETHER_STAR_RUNE_RARE     = ITEMS.register("nether_star_rune_rare",      () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.BLUE));
    public static final DeferredItem<Item> NETHER_STAR_RUNE_EPIC     = ITEMS.register("nether_star_rune_epic",      () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.LIGHT_PURPLE));
    public static final DeferredItem<Item> NETHER_STAR_RUNE_LEGENDARY = ITEMS.register("nether_star_rune_legendary", () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.GOLD));
    public static final DeferredItem<Item> NETHER_STAR_RUNE_MYTHIC   = ITEMS.register("nether_star_rune_mythic",    () -> new RuneItem(new Item.Properties().stacksTo(1), true, ChatFormatting.RED));

    // ════════════════════════════════════════════════════════════════
    // DIAMOND RUNE
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<Item> DIAMOND_RUNE_COMMON   = ITEMS.register("diamond_rune_common",    () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.GRAY));
    /**
     * Diamond runes follow the same five-grade pattern with no extra properties.
     */
    public static final DeferredItem<Item> DIAMOND_RUNE_RARE     = ITEMS.register("diamond_rune_rare",      () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.BLUE));
    public static final DeferredItem<Item> DIAMOND_RUNE_EPIC     = ITEMS.register("diamond_rune_epic",      () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.LIGHT_PURPLE));
    public static final DeferredItem<Item> DIAMOND_RUNE_LEGENDARY = ITEMS.register("diamond_rune_legendary", () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.GOLD));
    public static final DeferredItem<Item> DIAMOND_RUNE_MYTHIC   = ITEMS.register("diamond_rune_mythic",    () -> new RuneItem(new Item.Properties().stacksTo(1), true, ChatFormatting.RED));

    // ════════════════════════════════════════════════════════════════
    // IRON RUNE
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<Item> IRON_RUNE_COMMON   = ITEMS.register("iron_rune_common",    () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.GRAY));
    /**
     * Iron runes are identical in construction to the diamond runes above.
     */
    public static final DeferredItem<Item> IRON_RUNE_RARE     = ITEMS.register("iron_rune_rare",      () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.BLUE));
    public static final DeferredItem<Item> IRON_RUNE_EPIC     = ITEMS.register("iron_rune_epic",      () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.LIGHT_PURPLE));
    public static final DeferredItem<Item> IRON_RUNE_LEGENDARY = ITEMS.register("iron_rune_legendary", () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.GOLD));
    public static final DeferredItem<Item> IRON_RUNE_MYTHIC   = ITEMS.register("iron_rune_mythic",    () -> new RuneItem(new Item.Properties().stacksTo(1), true, ChatFormatting.RED));

    // ════════════════════════════════════════════════════════════════
    // NETHERITE RUNE
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<Item> NETHERITE_RUNE_COMMON   = ITEMS.register("netherite_rune_common",    () -> new RuneItem(new Item.Properties().stacksTo(1).fireResistant(), false, ChatFormatting.GRAY));
    /**
     * Netherite runes are the only five-grade rune family that adds fireResistant() to every
     * grade. Otherwise they match the others.
     */
    public static final DeferredItem<Item> NETHERITE_RUNE_RARE     = ITEMS.register("netherite_rune_rare",      () -> new RuneItem(new Item.Properties().stacksTo(1).fireResistant(), false, ChatFormatting.BLUE));
    public static final DeferredItem<Item> NETHERITE_RUNE_EPIC     = ITEMS.register("netherite_rune_epic",      () -> new RuneItem(new Item.Properties().stacksTo(1).fireResistant(), false, ChatFormatting.LIGHT_PURPLE));
    public static final DeferredItem<Item> NETHERITE_RUNE_LEGENDARY = ITEMS.register("netherite_rune_legendary", () -> new RuneItem(new Item.Properties().stacksTo(1).fireResistant(), false, ChatFormatting.GOLD));
    /**
     * The fire-resistant mythic netherite rune, the flag true.
     */
    public static final DeferredItem<Item> NETHERITE_RUNE_MYTHIC   = ITEMS.register("netherite_rune_mythic",    () -> new RuneItem(new Item.Properties().stacksTo(1).fireResistant(), true, ChatFormatting.RED));

    // ════════════════════════════════════════════════════════════════
    // GOLD RUNE
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<Item> GOLD_RUNE_COMMON   = ITEMS.register("gold_rune_common",    () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.GRAY));
    /**
     * Gold runes follow the plain five-grade pattern.
     */
    public static final DeferredItem<Item> GOLD_RUNE_RARE     = ITEMS.register("gold_rune_rare",      () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.BLUE));
    public static final DeferredItem<Item> GOLD_RUNE_EPIC     = ITEMS.register("gold_rune_epic",      () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.LIGHT_PURPLE));
    public static final DeferredItem<Item> GOLD_RUNE_LEGENDARY = ITEMS.register("gold_rune_legendary", () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.GOLD));
    public static final DeferredItem<Item> GOLD_RUNE_MYTHIC   = ITEMS.register("gold_rune_mythic",    () -> new RuneItem(new Item.Properties().stacksTo(1), true, ChatFormatting.RED));

    // ════════════════════════════════════════════════════════════════
    // HEART OF THE SEA RUNE
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<Item> HEART_OF_THE_SEA_RUNE_COMMON   = ITEMS.register("heart_of_the_sea_rune_common",    () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.GRAY));
    /**
     * The heart of the sea family follows the same pattern.
     */
    public static final DeferredItem<Item> HEART_OF_THE_SEA_RUNE_RARE     = ITEMS.register("heart_of_the_sea_rune_rare",      () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.BLUE));
    public static final DeferredItem<Item> HEART_OF_THE_SEA_RUNE_EPIC     = ITEMS.register("heart_of_the_sea_rune_epic",      () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.LIGHT_PURPLE));
    public static final DeferredItem<Item> HEART_OF_THE_SEA_RUNE_LEGENDARY = ITEMS.register("heart_of_the_sea_rune_legendary", () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.GOLD));
    public static final DeferredItem<Item> HEART_OF_THE_SEA_RUNE_MYTHIC   = ITEMS.register("heart_of_the_sea_rune_mythic",    () -> new RuneItem(new Item.Properties().stacksTo(1), true, ChatFormatting.RED));

    // ════════════════════════════════════════════════════════════════
    // LEATHER RUNE
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<Item> LEATHER_RUNE_COMMON   = ITEMS.register("leather_rune_common",    () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.GRAY));
    /**
     * Leather runes are the last five-grade family and use the same colours and flags.
     */
    public static final DeferredItem<Item> LEATHER_RUNE_RARE     = ITEMS.register("leather_rune_rare",      () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.BLUE));
    public static final DeferredItem<Item> LEATHER_RUNE_EPIC     = ITEMS.register("leather_rune_epic",      () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.LIGHT_PURPLE));
    public static final DeferredItem<Item> LEATHER_RUNE_LEGENDARY = ITEMS.register("leather_rune_legendary", () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.GOLD));
    public static final DeferredItem<Item> LEATHER_RUNE_MYTHIC   = ITEMS.register("leather_rune_mythic",    () -> new RuneItem(new Item.Properties().stacksTo(1), true, ChatFormatting.RED));

    // ════════════════════════════════════════════════════════════════
    // SOCKET ve UPGRADE
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<Item> SOCKET = ITEMS.register("socket", () -> new SocketItem(new Item.Properties().stacksTo(1)));
    /**
     * SOCKET is capped at one per stack, while BASE_UPGRADE explicitly allows 64.
     */
    public static final DeferredItem<Item> BASE_UPGRADE = ITEMS.register("base_upgrade", () -> new UpgradeCoreItem(new Item.Properties().stacksTo(64)));

    // ════════════════════════════════════════════════════════════════
    // REMOVER
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<Item> GOLD_REMOVER_LEVEL_1 = ITEMS.register("gold_remover_level_1", () -> new RuneItem(new Item.Properties().stacksTo(1), false, ChatFormatting.BLUE));
    /**
     * The removers are built as RuneItem instances with the flag false, so RuneItem alone decides
     * how they behave. Their colours step BLUE, LIGHT_PURPLE, GOLD across levels 1 to 3. Levels 2
     * and 3 add RARE rarity, level 3 adds fire resistance, and level 1 sets neither.
     */
    public static final DeferredItem<Item> DIAMOND_REMOVER_LEVEL_2 = ITEMS.register("diamond_remover_level_2", () -> new RuneItem(new Item.Properties().stacksTo(1).rarity(Rarity.RARE), false, ChatFormatting.LIGHT_PURPLE));
    /**
     * The only remover that survives fire and lava.
     */
    public static final DeferredItem<Item> NETHERITE_REMOVER_LEVEL_3 = ITEMS.register("netherite_remover_level_3", () -> new RuneItem(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.RARE), false, ChatFormatting.GOLD));

    // ════════════════════════════════════════════════════════════════
    // MYTHICAL ESSENCE
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<Item> MYTHICAL_ESSENCE = ITEMS.register("mythical_essence", () -> new MythicalEssenceItem(new Item.Properties().stacksTo(16).rarity(Rarity.EPIC)));

    // ════════════════════════════════════════════════════════════════
    // AMETHYST RUNE
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<Item> AMETHYST_RUNE_EPIC = ITEMS.register("amethyst_rune_epic",    () -> new RuneItem(new Item.Properties(), false, ChatFormatting.LIGHT_PURPLE));
    /**
     * The amethyst family has only epic, legendary and mythic grades. It passes bare
     * Item.Properties without stacksTo(1), so these runes keep the default stack size of 64,
     * unlike every other rune. The flag is still true only for the mythic grade.
     */
    public static final DeferredItem<Item> AMETHYST_RUNE_LEGENDARY = ITEMS.register("amethyst_rune_legendary", () -> new RuneItem(new Item.Properties(), false, ChatFormatting.GOLD));
    /**
     * The mythic amethyst rune, with true and RED like the other mythic grades.
     */
    public static final DeferredItem<Item> AMETHYST_RUNE_MYTHIC   = ITEMS.register("amethyst_rune_mythic",    () -> new RuneItem(new Item.Properties(), true, ChatFormatting.RED));

    // ════════════════════════════════════════════════════════════════
    // EXPERIENCE KİTAPLARI
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<Item> BOOK_XP_TIER_1 = ITEMS.register("book_xp_tier_1", () -> new ExperienceBookItem(new Item.Properties().stacksTo(64), 10, ChatFormatting.BLUE));
    /**
     * The integer argument rises 10, 30, 50 across the three tiers, and ExperienceBookItem decides
     * what it means. All three books stack to 64.
     */
    public static final DeferredItem<Item> BOOK_XP_TIER_2 = ITEMS.register("book_xp_tier_2", () -> new ExperienceBookItem(new Item.Properties().stacksTo(64), 30, ChatFormatting.LIGHT_PURPLE));
    /**
     * The top book tier pairs 50 with GOLD.
     */
    public static final DeferredItem<Item> BOOK_XP_TIER_3 = ITEMS.register("book_xp_tier_3", () -> new ExperienceBookItem(new Item.Properties().stacksTo(64), 50, ChatFormatting.GOLD));

    // ════════════════════════════════════════════════════════════════
    // HAZİNE TORBALARI
    // ════════════════════════════════════════════════════════════════
    public static final DeferredItem<Item> TREASURE_BAG_LEVEL_1 = ITEMS.register("treasure_bag_level_1",
            () -> new TreasureBagItem(new Item.Properties().stacksTo(64), TreasureBagItem.BagTier.LEVEL_1, ChatFormatting.BLUE, false));
    /**
     * Bags take a BagTier constant, a colour and a boolean. The boolean is false for levels 1 to
     * 3.
     */
    public static final DeferredItem<Item> TREASURE_BAG_LEVEL_2 = ITEMS.register("treasure_bag_level_2",
            () -> new TreasureBagItem(new Item.Properties().stacksTo(64), TreasureBagItem.BagTier.LEVEL_2, ChatFormatting.LIGHT_PURPLE, false));
    /**
     * Level 3 uses GOLD, matching the legendary colour used by the runes.
     */
    public static final DeferredItem<Item> TREASURE_BAG_LEVEL_3 = ITEMS.register("treasure_bag_level_3",
            () -> new TreasureBagItem(new Item.Properties().stacksTo(64), TreasureBagItem.BagTier.LEVEL_3, ChatFormatting.GOLD, false));
    /**
     * Level 4 is the only bag that passes true. It is also the only one that is fire resistant and
     * EPIC, and the only one coloured RED.
     */
    public static final DeferredItem<Item> TREASURE_BAG_LEVEL_4 = ITEMS.register("treasure_bag_level_4",
            () -> new TreasureBagItem(new Item.Properties().stacksTo(64).fireResistant().rarity(Rarity.EPIC), TreasureBagItem.BagTier.LEVEL_4, ChatFormatting.RED, true));

    /**
     * Calling this static method first forces ModItems to initialize, which runs every
     * ITEMS.register above before ITEMS.register(eventBus) attaches the register. The bus passed
     * in must be the mod event bus, and the call has to happen during mod construction, before the
     * item registry event fires. Calling it more than once would try to attach the same register
     * twice.
     */
    public static void register(IEventBus eventBus) { ITEMS.register(eventBus); }
}
