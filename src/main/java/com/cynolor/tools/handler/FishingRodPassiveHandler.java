/*
 * Handles fishing catches on the server when the player holds a ReinforcedFishingRodItem in either
 * hand, replacing the catch with a rebuilt drop list. The rod's passive comes from its registry
 * path; socketed runes come from the rod's socket data component. Drops pass through a fixed
 * order: junk rerolls, extra Netherite rolls, Diamond duplication, Diamond rune treasure, Iron
 * rune smelting, then rare special rewards. If the final list is non-empty, the vanilla event is
 * cancelled, the rod is damaged, and the drops and an experience orb are spawned here. Public
 * helpers expose the Gold passive's wait reduction and fallback lure levels to other code.
 */
package com.cynolor.tools.handler;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.gem.DiamondRuneHandler;
import com.cynolor.tools.gem.EnderPearlHandler;
import com.cynolor.tools.gem.IronRuneHandler;
import com.cynolor.tools.item.ReinforcedFishingRodItem;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.registries.DeferredItem;

@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME)
public final class FishingRodPassiveHandler {

	/**
	 * Applied to every rod with a passive. Each junk stack independently has this chance of being
	 * replaced by a fresh loot roll.
	 */
	private static final float COMMON_BETTER_LOOT_JUNK_REROLL_CHANCE = 0.25F;
	/**
	 * A second, separate junk reroll pass that only Iron rods get, after the common pass.
	 */
	private static final float IRON_JUNK_REROLL_CHANCE = 0.30F;
	private static final float DIAMOND_DUPLICATE_CHANCE = 0.20F;
	/**
	 * Counts the event's own catch, so the loop below adds two extra loot rolls.
	 */
	private static final int NETHERITE_TOTAL_LOOT_ROLLS = 3;
	private static final int NETHERITE_ROD_DAMAGE = 3;
	/**
	 * A chance of 1.25% per roll, checked independently for each special reward roll.
	 */
	private static final double SPECIAL_REWARD_CHANCE_PER_ROLL = 0.0125D;
	/**
	 * Ticks subtracted from the fishing wait by the Gold passive. The combined total from passive
	 * and runes is capped by the next constant.
	 */
	private static final int GOLD_ROD_FISHING_WAIT_REDUCTION_TICKS = 80;
	private static final int MAX_ZRT_FISHING_WAIT_REDUCTION_TICKS = 320;
	/**
	 * Added to the player's luck for every loot roll made here: rerolls and the Netherite extra
	 * rolls.
	 */
	private static final float REROLL_LUCK_BONUS = 1.0F;

	// Weighted pool for the rare bonus rewards rolled on each fishing catch.
	private static final List<WeightedReward> SPECIAL_REWARDS = List.of(
			new WeightedReward(ModItems.BOOK_XP_TIER_1, 30.0D),
			new WeightedReward(ModItems.BOOK_XP_TIER_2, 14.0D),
			new WeightedReward(ModItems.BOOK_XP_TIER_3, 5.0D),
			new WeightedReward(ModItems.TREASURE_BAG_LEVEL_1, 16.0D, 1, 3),
			new WeightedReward(ModItems.TREASURE_BAG_LEVEL_2, 7.0D, 1, 3),
			new WeightedReward(ModItems.TREASURE_BAG_LEVEL_3, 3.0D, 1, 2),
			new WeightedReward(ModItems.TREASURE_BAG_LEVEL_4, 1.0D, 1, 2),
			new WeightedReward(ModItems.MYTHICAL_ESSENCE, 5.0D));

	/**
	 * Not instantiable; everything is reached through static methods and the event bus.
	 */
	private FishingRodPassiveHandler() {
	}

	@SubscribeEvent
	public static void onItemFished(ItemFishedEvent event) {
		Player player = event.getEntity();
		// Client-side levels are ignored, so drops and item entities are only created on the
		// server.
		if (!(player.level() instanceof ServerLevel serverLevel)) {
			return;
		}

		ItemStack rod = getActiveFishingRod(player);
		if (rod.isEmpty()) {
			return;
		}

		FishingRodPassive passive = getPassive(rod);
		boolean hasRodPassive = passive != FishingRodPassive.NONE;
		// Gems can change the catch even when the rod has no passive, so each counts as a reason
		// to intervene.
		boolean hasIronRune = IronRuneHandler.getTotalAutoSmeltChance(rod) > 0.0F;
		boolean hasDiamondRune = DiamondRuneHandler.getTotalTreasureTouchChance(rod) > 0.0F;
		boolean hasEnderPearlMythic = EnderPearlHandler.hasMythicEnderPearl(rod);

		// Leave vanilla fishing untouched unless the rod has a passive or a relevant gem.
		if (!hasRodPassive && !hasIronRune && !hasDiamondRune && !hasEnderPearlMythic) {
			return;
		}

		FishingHook hook = event.getHookEntity();
		RandomSource random = player.getRandom();
		// Works on copies so the event's own list stays intact if the method returns early without
		// cancelling.
		List<ItemStack> finalDrops = copyDrops(event.getDrops());
		// One base roll for special rewards. Each Netherite extra loot roll adds another, for 3 in
		// total.
		int specialRewardRolls = 1;

		if (hasRodPassive) {
			// Rerolled stacks are replaced by a whole new loot list, so one junk item can become
			// several stacks.
			finalDrops = rerollJunkOnce(serverLevel, player, hook, rod, finalDrops,
					COMMON_BETTER_LOOT_JUNK_REROLL_CHANCE);

			if (passive == FishingRodPassive.IRON) {
				finalDrops = rerollJunkOnce(serverLevel, player, hook, rod, finalDrops, IRON_JUNK_REROLL_CHANCE);
			}

			if (passive == FishingRodPassive.NETHERITE) {
				// With NETHERITE_TOTAL_LOOT_ROLLS = 3, i takes the values 1 and 2. Each extra roll
				// gets only the common reroll pass, never the Iron one.
				for (int i = 1; i < NETHERITE_TOTAL_LOOT_ROLLS; ++i) {
					List<ItemStack> extraRoll = rollFishingLoot(serverLevel, player, hook, rod);
					extraRoll = rerollJunkOnce(serverLevel, player, hook, rod, extraRoll,
							COMMON_BETTER_LOOT_JUNK_REROLL_CHANCE);
					finalDrops.addAll(extraRoll);
					specialRewardRolls++;
				}
			}

			// Duplicates everything gathered so far. For example, a single cod becomes two cods.
			if (passive == FishingRodPassive.DIAMOND && random.nextFloat() < DIAMOND_DUPLICATE_CHANCE) {
				finalDrops.addAll(copyDrops(finalDrops));
			}
		}

		// Treasure is added after duplication, so a treasure stack is never doubled.
		float treasureChance = DiamondRuneHandler.getTotalTreasureTouchChance(rod);
		if (treasureChance > 0.0F && random.nextFloat() < treasureChance) {
			ItemStack treasure = DiamondRuneHandler.rollFishingTreasureLoot(random);
			if (!treasure.isEmpty()) {
				finalDrops.add(treasure);
			}
		}

		// Smelting runs after treasure, so treasure stacks can be smelted too. Special rewards are
		// added afterwards and are never smelted.
		finalDrops = applyIronRuneSmelting(serverLevel, rod, finalDrops, random);
		addSpecialFishingRewards(finalDrops, random, specialRewardRolls);

		// With nothing to give, the event is not cancelled and vanilla handling goes ahead.
		if (finalDrops.isEmpty()) {
			return;
		}

		int rodDamage = event.getRodDamage();
		// Netherite rods take at least 3 damage. A higher value from the event is kept as it is.
		if (passive == FishingRodPassive.NETHERITE) {
			rodDamage = Math.max(rodDamage, NETHERITE_ROD_DAMAGE);
		}

		event.damageRodBy(rodDamage);
		// Cancelling keeps vanilla from spawning its own drops. The drops and experience below
		// replace them.
		event.setCanceled(true);

		spawnFishingDrops(serverLevel, player, hook, rod, finalDrops);
		spawnFishingExperience(serverLevel, player);
	}

	/**
	 * The main hand is checked first, so when both hands hold reinforced rods the main-hand rod
	 * decides the passive and gems.
	 */
	private static ItemStack getActiveFishingRod(Player player) {
		ItemStack mainHand = player.getMainHandItem();
		if (mainHand.getItem() instanceof ReinforcedFishingRodItem) {
			return mainHand;
		}

		ItemStack offHand = player.getOffhandItem();
		if (offHand.getItem() instanceof ReinforcedFishingRodItem) {
			return offHand;
		}

		return ItemStack.EMPTY;
	}

	/**
	 * Checks run in the order netherite, diamond, gold, iron, so a path containing several of
	 * these words takes the first match. Null, empty or non-reinforced stacks give NONE.
	 */
	public static FishingRodPassive getPassive(ItemStack stack) {
		if (stack == null || stack.isEmpty() || !(stack.getItem() instanceof ReinforcedFishingRodItem)) {
			return FishingRodPassive.NONE;
		}

		ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
		if (id == null) {
			return FishingRodPassive.NONE;
		}

		String path = id.getPath().toLowerCase(Locale.ROOT);

		if (path.contains("netherite")) {
			return FishingRodPassive.NETHERITE;
		}
		if (path.contains("diamond")) {
			return FishingRodPassive.DIAMOND;
		}
		if (path.contains("gold")) {
			return FishingRodPassive.GOLD;
		}
		if (path.contains("iron")) {
			return FishingRodPassive.IRON;
		}

		return FishingRodPassive.NONE;
	}

	/**
	 * Kept for older callers; delegates to the fallback lure level calculation.
	 */
	@Deprecated
	public static int getBonusLureSpeed(ItemStack stack) {
		return getZrtFallbackVanillaLureLevels(stack);
	}

	/**
	 * Fishing wait reduction in ticks from the gold passive and socketed gold
	 * runes, clamped between 0 and the maximum reduction.
	 */
	public static int getZrtFishingWaitReductionTicks(ItemStack stack) {
		// For example, a Gold rod (80) with mythic (170) and legendary (140) gold runes totals
		// 390, which is clamped to 320.
		int bonus = 0;
		if (getPassive(stack) == FishingRodPassive.GOLD) {
			bonus += GOLD_ROD_FISHING_WAIT_REDUCTION_TICKS;
		}
		bonus += getGoldRuneFishingWaitReductionTicks(stack);
		return Math.min(MAX_ZRT_FISHING_WAIT_REDUCTION_TICKS, Math.max(0, bonus));
	}

	/**
	 * Fallback lure levels from the gold passive and socketed gold runes,
	 * capped at 5.
	 */
	public static int getZrtFallbackVanillaLureLevels(ItemStack stack) {
		// Common and rare runes both give 1 level. For example, a Gold rod (1) with two mythic
		// runes (4 + 4) totals 9, which is clamped to 5.
		int levels = 0;
		if (getPassive(stack) == FishingRodPassive.GOLD) {
			levels += 1;
		}
		SocketData data = getSocketData(stack);
		if (data != null && data.hasGems()) {
			for (String gemId : data.gemIds()) {
				if (gemId == null) {
					continue;
				}
				// Ids are compared in lower case. Only ids containing "gold_rune" count, and the
				// tier is the text after the last underscore, so an id such as "gold_rune_epic"
				// yields "epic". Unknown tiers add 0.
				String clean = gemId.toLowerCase(Locale.ROOT);
				if (!clean.contains("gold_rune")) {
					continue;
				}
				String tier = extractTier(clean);
				levels += switch (tier) {
					case "common", "rare" -> 1;
					case "epic" -> 2;
					case "legendary" -> 3;
					case "mythic" -> 4;
					default -> 0;
				};
			}
		}
		return Math.min(5, Math.max(0, levels));
	}

	/**
	 * Returns the raw sum per rune. Clamping to the maximum is left to
	 * getZrtFishingWaitReductionTicks.
	 */
	private static int getGoldRuneFishingWaitReductionTicks(ItemStack stack) {
		SocketData data = getSocketData(stack);
		if (data == null || !data.hasGems()) {
			return 0;
		}
		int total = 0;
		for (String gemId : data.gemIds()) {
			if (gemId == null) {
				continue;
			}
			String clean = gemId.toLowerCase(Locale.ROOT);
			if (!clean.contains("gold_rune")) {
				continue;
			}
			String tier = extractTier(clean);
			total += switch (tier) {
				case "common" -> 30;
				case "rare" -> 60;
				case "epic" -> 100;
				case "legendary" -> 140;
				case "mythic" -> 170;
				default -> 0;
			};
		}
		return total;
	}

	/**
	 * Returns null when the stack is empty or has no socket data component. Callers check for null
	 * before use.
	 */
	private static SocketData getSocketData(ItemStack stack) {
		if (stack == null || stack.isEmpty()) {
			return null;
		}
		return stack.get(ModDataComponents.SOCKET_DATA.get());
	}

	/**
	 * A single chance roll covers the whole catch, so either every smeltable stack is smelted or
	 * none is.
	 */
	private static List<ItemStack> applyIronRuneSmelting(ServerLevel level, ItemStack rod,
			List<ItemStack> drops, RandomSource random) {
		if (drops.isEmpty()) {
			return drops;
		}

		float chance = IronRuneHandler.getTotalAutoSmeltChance(rod);
		if (chance <= 0.0F) {
			return drops;
		}

		if (random.nextFloat() >= chance) {
			return drops;
		}

		List<ItemStack> result = new ArrayList<>();
		boolean changed = false;

		// Stacks without a smelting recipe are copied through unchanged.
		for (ItemStack drop : drops) {
			if (drop.isEmpty()) {
				continue;
			}

			List<ItemStack> smelted = trySmeltStack(level, drop);
			if (smelted.isEmpty()) {
				result.add(drop.copy());
			} else {
				changed = true;
				result.addAll(smelted);
			}
		}

		// The original list is returned when nothing could be smelted.
		return changed ? result : drops;
	}

	/**
	 * Looks up the smelting recipe with a count-1 copy of the input. Returns an empty list when
	 * there is no recipe or no usable result; callers treat that as "not smeltable".
	 */
	private static List<ItemStack> trySmeltStack(ServerLevel level, ItemStack inputStack) {
		if (level == null || inputStack == null || inputStack.isEmpty()) {
			return List.of();
		}

		ItemStack singleInput = inputStack.copy();
		singleInput.setCount(1);
		SingleRecipeInput input = new SingleRecipeInput(singleInput);
		Optional<RecipeHolder<SmeltingRecipe>> recipeOptional = level.getRecipeManager()
				.getRecipeFor(RecipeType.SMELTING, input, level);

		if (recipeOptional.isEmpty()) {
			return List.of();
		}

		SmeltingRecipe recipe = recipeOptional.get().value();
		// assemble is preferred. getResultItem is only a fallback when assemble yields an empty
		// stack.
		ItemStack resultTemplate = recipe.assemble(input, level.registryAccess());
		if (resultTemplate.isEmpty()) {
			resultTemplate = recipe.getResultItem(level.registryAccess()).copy();
		}
		if (resultTemplate.isEmpty()) {
			return List.of();
		}

		int outputMultiplier = shouldDoubleSmeltedFishingOutput(inputStack, resultTemplate) ? 2 : 1;
		// Output is input count × recipe result count × multiplier. For example, 3 cod with a
		// 1-item recipe, doubled, gives 6 cooked cod.
		int totalResultCount = inputStack.getCount() * Math.max(1, resultTemplate.getCount()) * outputMultiplier;
		int maxStackSize = Math.max(1, resultTemplate.getMaxStackSize());
		List<ItemStack> result = new ArrayList<>();
		int remaining = totalResultCount;

		// Splits the total into stacks no larger than the result's maximum stack size. For
		// example, 70 with a maximum of 64 becomes stacks of 64 and 6.
		while (remaining > 0) {
			int amount = Math.min(maxStackSize, remaining);
			ItemStack stack = resultTemplate.copy();
			stack.setCount(amount);
			result.add(stack);
			remaining -= amount;
		}

		return result;
	}

	/**
	 * Doubling is the default for smelted catches, except for the two cases below.
	 */
	private static boolean shouldDoubleSmeltedFishingOutput(ItemStack inputStack, ItemStack resultStack) {
		if (inputStack == null || inputStack.isEmpty() || resultStack == null || resultStack.isEmpty()) {
			return false;
		}

		// Exception: ancient debris is not doubled by Iron Rune fishing smelting.
		if (inputStack.getItem() == Items.ANCIENT_DEBRIS) {
			return false;
		}

		// Netherite scrap results are never doubled either.
		return resultStack.getItem() != Items.NETHERITE_SCRAP;
	}

	/**
	 * Each roll adds at most one reward stack. Null arguments or a roll count of zero or less add
	 * nothing.
	 */
	private static void addSpecialFishingRewards(List<ItemStack> drops, RandomSource random, int rolls) {
		if (drops == null || random == null || rolls <= 0) {
			return;
		}

		for (int i = 0; i < rolls; ++i) {
			if (random.nextDouble() >= SPECIAL_REWARD_CHANCE_PER_ROLL) {
				continue;
			}
			ItemStack reward = rollSpecialReward(random);
			if (!reward.isEmpty()) {
				drops.add(reward);
			}
		}
	}

	/**
	 * Weighted pick among positive weights. The pool totals 81. A roll of 40 drops to 10 after the
	 * tier 1 book (30) and to -4 after the tier 2 book (14), so the tier 2 book is chosen.
	 */
	private static ItemStack rollSpecialReward(RandomSource random) {
		if (random == null || SPECIAL_REWARDS.isEmpty()) {
			return ItemStack.EMPTY;
		}

		double totalWeight = 0.0D;
		for (WeightedReward reward : SPECIAL_REWARDS) {
			if (reward != null && reward.weight() > 0.0D) {
				totalWeight += reward.weight();
			}
		}
		if (totalWeight <= 0.0D) {
			return ItemStack.EMPTY;
		}

		double roll = random.nextDouble() * totalWeight;
		for (WeightedReward reward : SPECIAL_REWARDS) {
			if (reward == null || reward.weight() <= 0.0D) {
				continue;
			}
			roll -= reward.weight();
			if (roll <= 0.0D) {
				return reward.createStack(random);
			}
		}

		return ItemStack.EMPTY;
	}

	/**
	 * Each junk stack gets its own chance. If a reroll produces nothing, the original junk stack
	 * is kept rather than lost.
	 */
	private static List<ItemStack> rerollJunkOnce(ServerLevel level, Player player, FishingHook hook, ItemStack rod,
			List<ItemStack> drops, float chance) {
		if (drops.isEmpty()) {
			return drops;
		}

		List<ItemStack> result = new ArrayList<>();

		for (ItemStack drop : drops) {
			if (!drop.isEmpty() && isJunkLoot(drop) && player.getRandom().nextFloat() < chance) {
				List<ItemStack> rerolled = rollFishingLoot(level, player, hook, rod);
				if (!rerolled.isEmpty()) {
					result.addAll(rerolled);
					continue;
				}
			}

			result.add(drop.copy());
		}

		return result;
	}

	/**
	 * Rolls the fishing loot table at the hook's position with the rod as tool, at the player's
	 * luck plus REROLL_LUCK_BONUS.
	 */
	private static List<ItemStack> rollFishingLoot(ServerLevel level, Player player, FishingHook hook, ItemStack rod) {
		LootParams params = new LootParams.Builder(level)
				.withParameter(LootContextParams.ORIGIN, hook.position())
				.withParameter(LootContextParams.TOOL, rod)
				.withParameter(LootContextParams.THIS_ENTITY, hook)
				.withLuck(player.getLuck() + REROLL_LUCK_BONUS)
				.create(LootContextParamSets.FISHING);

		LootTable table = level.getServer().reloadableRegistries().getLootTable(BuiltInLootTables.FISHING);

		return copyDrops(table.getRandomItems(params));
	}

	/**
	 * With a mythic Ender Pearl, each stack is first offered to the inventory, and any leftover is
	 * spawned in the world instead.
	 */
	private static void spawnFishingDrops(ServerLevel level, Player player, FishingHook hook, ItemStack rod,
			List<ItemStack> drops) {
		boolean directInventory = player instanceof ServerPlayer && EnderPearlHandler.hasMythicEnderPearl(rod);
		for (ItemStack drop : drops) {
			if (drop.isEmpty()) {
				continue;
			}
			ItemStack stack = drop.copy();

			if (directInventory && player instanceof ServerPlayer serverPlayer) {
				ItemStack remaining = stack.copy();
				// Inventory.add shrinks the stack it is given, so remaining holds whatever did not
				// fit.
				boolean inserted = serverPlayer.getInventory().add(remaining);
				if (inserted && remaining.isEmpty()) {
					serverPlayer.containerMenu.broadcastChanges();
					continue;
				}
				stack = remaining;
			}

			ItemEntity itemEntity = new ItemEntity(level, hook.getX(), hook.getY(), hook.getZ(), stack);
			// Launches the item from the hook toward the player at a tenth of their offset, plus
			// an upward boost of the fourth root of the distance × 0.08. At distance 16 the boost
			// is 2 × 0.08 = 0.16.
			Vec3 toPlayer = player.position().subtract(hook.position());
			double distance = toPlayer.length();
			double yBoost = Math.sqrt(Math.sqrt(distance)) * 0.08D;
			itemEntity.setDeltaMovement(
					toPlayer.x * 0.1D,
					toPlayer.y * 0.1D + yBoost,
					toPlayer.z * 0.1D);
			level.addFreshEntity(itemEntity);
		}
	}

	private static void spawnFishingExperience(ServerLevel level, Player player) {
		// Between 1 and 6 experience, since nextInt(6) returns 0 to 5. The orb is placed half a
		// block above the player's feet.
		int xp = 1 + player.getRandom().nextInt(6);
		level.addFreshEntity(new ExperienceOrb(level, player.getX(), player.getY() + 0.5D, player.getZ(), xp));
	}

	/**
	 * Drops empty stacks and returns fresh copies, so changes never reach the source list.
	 */
	private static List<ItemStack> copyDrops(List<ItemStack> drops) {
		List<ItemStack> copy = new ArrayList<>();
		for (ItemStack stack : drops) {
			if (!stack.isEmpty()) {
				copy.add(stack.copy());
			}
		}
		return copy;
	}

	/**
	 * A fixed set of items that the reroll passes may replace. Items not in this set are never
	 * rerolled.
	 */
	private static boolean isJunkLoot(ItemStack stack) {
		Item item = stack.getItem();
		return item == Items.LILY_PAD
				|| item == Items.BOWL
				|| item == Items.FISHING_ROD
				|| item == Items.LEATHER
				|| item == Items.LEATHER_BOOTS
				|| item == Items.ROTTEN_FLESH
				|| item == Items.STICK
				|| item == Items.STRING
				|| item == Items.POTION
				|| item == Items.BONE
				|| item == Items.INK_SAC
				|| item == Items.TRIPWIRE_HOOK
				|| item == Items.BAMBOO;
	}

	/**
	 * Returns the text after the last underscore, or an empty string when there is no underscore
	 * or it is the final character.
	 */
	private static String extractTier(String gemId) {
		if (gemId == null || gemId.isBlank()) {
			return "";
		}
		int lastUnderscore = gemId.lastIndexOf('_');
		if (lastUnderscore == -1 || lastUnderscore >= gemId.length() - 1) {
			return "";
		}
		return gemId.substring(lastUnderscore + 1);
	}

	/**
	 * Each passive carries tooltip translation keys for its name and effect. NONE uses empty keys.
	 */
	public enum FishingRodPassive {
		NONE("", ""),
		IRON("tooltip.zreinforcedtools.fishing_passive.iron.name", "tooltip.zreinforcedtools.fishing_passive.iron.effect"),
		GOLD("tooltip.zreinforcedtools.fishing_passive.gold.name", "tooltip.zreinforcedtools.fishing_passive.gold.effect"),
		DIAMOND("tooltip.zreinforcedtools.fishing_passive.diamond.name", "tooltip.zreinforcedtools.fishing_passive.diamond.effect"),
		NETHERITE("tooltip.zreinforcedtools.fishing_passive.netherite.name", "tooltip.zreinforcedtools.fishing_passive.netherite.effect");

		private final String nameKey;
		private final String effectKey;

		FishingRodPassive(String nameKey, String effectKey) {
			this.nameKey = nameKey;
			this.effectKey = effectKey;
		}

		public String nameKey() {
			return nameKey;
		}

		public String effectKey() {
			return effectKey;
		}

	}

	/**
	 * The two-argument constructor fixes the count range at exactly 1.
	 */
	private record WeightedReward(DeferredItem<Item> item, double weight, int minCount, int maxCount) {
		private WeightedReward(DeferredItem<Item> item, double weight) {
			this(item, weight, 1, 1);
		}

		/**
		 * The minimum is raised to at least 1 and the maximum to at least the minimum. A range of
		 * 1 to 3 gives 1 + nextInt(3), which is 1 to 3 inclusive.
		 */
		private ItemStack createStack(RandomSource random) {
			ItemStack stack = new ItemStack(item.get());
			int safeMin = Math.max(1, minCount);
			int safeMax = Math.max(safeMin, maxCount);
			int amount = safeMin;
			if (safeMax > safeMin) {
				amount += random.nextInt((safeMax - safeMin) + 1);
			}
			stack.setCount(amount);
			return stack;
		}
	}
}
