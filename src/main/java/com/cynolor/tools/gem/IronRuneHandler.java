/*
 * Applies the iron rune's chance to auto-smelt the drops of blocks a player breaks with a digging
 * tool, and reports the experience the smelted items would give. The chances of all socketed iron
 * runes are summed by tier and rolled once per break. On success, each drop entity goes through
 * the level's smelting recipes, and its output is multiplied, split into stacks and placed in new
 * entities at the same spot. The block-drops event path writes the result straight into the event.
 * The public helper instead returns an AutoSmeltResult, so a caller can swap its own drops and
 * award experience through awardAutoSmeltExperience. Tools found to have Silk Touch are skipped.
 */
package com.cynolor.tools.gem;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.registry.ModDataComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME)
public class IronRuneHandler {

    private IronRuneHandler() {
    }

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        ServerLevel level = event.getLevel();

        // Only player breaks are handled; drops from other breakers or from no breaker pass
        // through untouched.
        if (!(event.getBreaker() instanceof Player player)) {
            return;
        }

        ItemStack tool = event.getTool();
        // When the event carries no tool stack, the player's main-hand item is used, so socket
        // data and Silk Touch are read from what the player holds.
        if (tool == null || tool.isEmpty()) {
            tool = player.getMainHandItem();
        }

        if (!canUseIronAutoSmelt(level, player, tool)) {
            return;
        }

        float totalChance = getTotalAutoSmeltChance(tool);
        if (totalChance <= 0.0F) {
            return;
        }

        // nextFloat returns a value in [0, 1), so the smelt fires with probability equal to the
        // summed chance; runes summing to 1.0 or more, e.g. two mythic runes at 0.50 each, smelt
        // on every break.
        if (level.random.nextFloat() >= totalChance) {
            return;
        }

        // The result is unchanged when no drop has a smelting recipe, which leaves the event's
        // drops and experience as they were.
        AutoSmeltResult result = transformDropEntities(level, event.getPos(), event.getDrops());
        if (!result.changed()) {
            return;
        }

        // The event's list is emptied and refilled in place rather than replaced, so the event
        // keeps the same list object holding the new entities.
        event.getDrops().clear();
        event.getDrops().addAll(result.drops());

        if (result.experience() > 0) {
            // Recipe experience is added to the block's own dropped experience instead of spawning
            // orbs here.
            event.setDroppedExperience(event.getDroppedExperience() + result.experience());
        }
    }

    /**
     * Этот метод не раздаёт опыт сам.
     * Caller обязан брать experience из result.experience().
     */
    public static AutoSmeltResult tryAutoSmeltGeneratedDrops(
            ServerLevel level,
            BlockPos pos,
            Player player,
            ItemStack tool,
            List<ItemEntity> drops
    ) {
        // Mirrors the event handler's checks for callers that build their own drop list, but
        // returns each failure as an unchanged result carrying the input list (or an empty list
        // when that is null), so the caller can use drops() either way.
        if (level == null || pos == null || player == null || tool == null || tool.isEmpty()) {
            return AutoSmeltResult.unchanged(drops);
        }

        if (drops == null || drops.isEmpty()) {
            return AutoSmeltResult.unchanged(drops);
        }

        if (!canUseIronAutoSmelt(level, player, tool)) {
            return AutoSmeltResult.unchanged(drops);
        }

        float totalChance = getTotalAutoSmeltChance(tool);
        if (totalChance <= 0.0F) {
            return AutoSmeltResult.unchanged(drops);
        }

        if (level.random.nextFloat() >= totalChance) {
            return AutoSmeltResult.unchanged(drops);
        }

        return transformDropEntities(level, pos, drops);
    }

    /**
     * Spawns experience orbs at the centre of the block, e.g. at 10.5, 64.5, -2.5 for a block at
     * 10, 64, -3; a non-positive amount spawns nothing.
     */
    public static void awardAutoSmeltExperience(ServerLevel level, BlockPos pos, int experience) {
        if (level == null || pos == null || experience <= 0) {
            return;
        }

        ExperienceOrb.award(
                level,
                Vec3.atCenterOf(pos),
                experience
        );
    }

    /**
     * Rounds the summed chance to a whole percentage, e.g. one rare (0.15) plus one epic (0.22)
     * rune gives about 0.37, shown as 37.
     */
    public static int getTotalAutoSmeltChancePercent(ItemStack tool) {
        return Math.round(getTotalAutoSmeltChance(tool) * 100.0F);
    }

    public static float getTotalAutoSmeltChance(ItemStack tool) {
        if (tool == null || tool.isEmpty()) {
            return 0.0F;
        }

        // Tools without the socket component, or with no gems in it, get zero chance.
        SocketData socketData = tool.get(ModDataComponents.SOCKET_DATA.get());
        if (socketData == null || !socketData.hasGems()) {
            return 0.0F;
        }

        float totalChance = 0.0F;

        for (String gemId : socketData.gemIds()) {
            if (gemId == null) {
                continue;
            }

            // Gem ids are lowercased before matching, so rune name and tier match regardless of
            // case; each matching gem adds its tier's chance, and the sum has no cap.
            String clean = gemId.toLowerCase(Locale.ROOT);

            if (!clean.contains("iron_rune")) {
                continue;
            }

            String tier = extractTier(clean);
            totalChance += getChanceForTier(tier);
        }

        return totalChance;
    }

    /**
     * Gate shared by both entry points: it needs a digging tool, no Silk Touch, and at least one
     * iron rune with a known tier.
     */
    private static boolean canUseIronAutoSmelt(ServerLevel level, Player player, ItemStack tool) {
        if (level == null || player == null || tool == null || tool.isEmpty()) {
            return false;
        }

        if (!isValidTool(tool)) {
            return false;
        }

        if (hasSilkTouch(level, tool)) {
            return false;
        }

        return getTotalAutoSmeltChance(tool) > 0.0F;
    }

    private static boolean isValidTool(ItemStack tool) {
        return tool != null
                && !tool.isEmpty()
                && tool.getItem() instanceof DiggerItem;
    }

    /**
     * The Silk Touch holder is resolved through the level's enchantment registry; if that lookup
     * throws, the tool is treated as not having Silk Touch.
     */
    private static boolean hasSilkTouch(ServerLevel level, ItemStack tool) {
        try {
            Holder<Enchantment> silkTouch = level.registryAccess()
                    .lookupOrThrow(Registries.ENCHANTMENT)
                    .getOrThrow(Enchantments.SILK_TOUCH);

            return tool.getEnchantmentLevel(silkTouch) > 0;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * ItemEntity -> ItemEntity
     * XP не выдаём, опыт возвращается в результате.
     */
    private static AutoSmeltResult transformDropEntities(
            ServerLevel level,
            BlockPos pos,
            List<ItemEntity> originalDrops
    ) {
        // Null or empty input comes back unchanged rather than as a new empty list.
        if (level == null || pos == null || originalDrops == null || originalDrops.isEmpty()) {
            return AutoSmeltResult.unchanged(originalDrops);
        }

        List<ItemEntity> newDrops = new ArrayList<>();
        boolean changed = false;
        int totalExperience = 0;

        for (ItemEntity originalEntity : originalDrops) {
            // Null entries are left out of the rebuilt list; they remain only when nothing smelts
            // and the original list is returned.
            if (originalEntity == null) {
                continue;
            }

            ItemStack originalStack = originalEntity.getItem();

            if (originalStack.isEmpty()) {
                newDrops.add(originalEntity);
                continue;
            }

            SmeltedStackResult smelted = trySmeltStack(level, originalStack);

            // Drops without a smelting recipe keep their original entity, so a block with mixed
            // drops yields smelted and unsmelted items side by side.
            if (!smelted.changed()) {
                newDrops.add(originalEntity);
                continue;
            }

            changed = true;
            totalExperience += smelted.experience();

            for (ItemStack cookedStack : smelted.stacks()) {
                if (cookedStack.isEmpty()) {
                    continue;
                }

                // Each cooked stack gets a fresh entity at the original's position with its
                // velocity copied, so smelted items scatter the way the raw drop would have.
                ItemEntity cookedEntity = new ItemEntity(
                        level,
                        originalEntity.getX(),
                        originalEntity.getY(),
                        originalEntity.getZ(),
                        cookedStack
                );

                cookedEntity.setDeltaMovement(originalEntity.getDeltaMovement());
                newDrops.add(cookedEntity);
            }
        }

        // The original list is returned when no drop smelted, so callers can tell from changed()
        // that nothing needs replacing.
        if (!changed) {
            return AutoSmeltResult.unchanged(originalDrops);
        }

        return new AutoSmeltResult(true, newDrops, totalExperience);
    }

    private static SmeltedStackResult trySmeltStack(ServerLevel level, ItemStack inputStack) {
        if (level == null || inputStack == null || inputStack.isEmpty()) {
            return SmeltedStackResult.unchanged();
        }

        // Recipes are matched against a one-item copy so the lookup does not touch the dropped
        // stack; the real count is applied afterwards.
        ItemStack singleInput = inputStack.copy();
        singleInput.setCount(1);

        SingleRecipeInput input = new SingleRecipeInput(singleInput);

        Optional<RecipeHolder<SmeltingRecipe>> recipeOptional = level.getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, input, level);

        if (recipeOptional.isEmpty()) {
            return SmeltedStackResult.unchanged();
        }

        SmeltingRecipe recipe = recipeOptional.get().value();
        // assemble gives the output for this input; the fallback copies getResultItem so later
        // setCount calls work on a separate stack.
        ItemStack resultTemplate = recipe.assemble(input, level.registryAccess());

        if (resultTemplate.isEmpty()) {
            resultTemplate = recipe.getResultItem(level.registryAccess()).copy();
        }

        if (resultTemplate.isEmpty()) {
            return SmeltedStackResult.unchanged();
        }

        int originalCount = inputStack.getCount();
        // Worked example: 5 raw iron with a one-item result and doubling gives 5 × 1 × 2 = 10
        // ingots, while 3 ancient debris gives 3 × 1 × 1 = 3 netherite scrap.
        int resultCountPerInput = Math.max(1, resultTemplate.getCount());
        int outputMultiplier = shouldDoubleSmeltedOutput(inputStack, resultTemplate) ? 2 : 1;

        int totalResultCount = originalCount * resultCountPerInput * outputMultiplier;

        List<ItemStack> cookedStacks = splitResultStacks(resultTemplate, totalResultCount);
        // Experience is based on the input count, so doubling adds items but no extra experience.
        int experience = calculateExperience(level, recipe.getExperience(), originalCount);

        return new SmeltedStackResult(true, cookedStacks, experience);
    }

    /**
     * Ancient Debris -> Netherite Scrap не удваиваем.
     * Всё остальное при срабатывании Iron Rune удваиваем.
     */
    private static boolean shouldDoubleSmeltedOutput(ItemStack inputStack, ItemStack resultStack) {
        // Either item check alone skips doubling, which covers debris smelting to another item as
        // well as scrap coming from another input.
        if (inputStack == null || inputStack.isEmpty()) {
            return false;
        }

        if (resultStack == null || resultStack.isEmpty()) {
            return false;
        }

        if (inputStack.getItem() == Items.ANCIENT_DEBRIS) {
            return false;
        }

        if (resultStack.getItem() == Items.NETHERITE_SCRAP) {
            return false;
        }

        return true;
    }

    private static List<ItemStack> splitResultStacks(ItemStack template, int totalCount) {
        List<ItemStack> result = new ArrayList<>();

        if (template == null || template.isEmpty() || totalCount <= 0) {
            return result;
        }

        // Output is cut into stacks no larger than the item's max size, e.g. 150 ingots with a max
        // of 64 become 64, 64 and 22.
        int maxStackSize = Math.max(1, template.getMaxStackSize());
        int remaining = totalCount;

        while (remaining > 0) {
            int amount = Math.min(maxStackSize, remaining);

            ItemStack stack = template.copy();
            stack.setCount(amount);

            result.add(stack);
            remaining -= amount;
        }

        return result;
    }

    private static int calculateExperience(ServerLevel level, float experiencePerItem, int itemCount) {
        if (level == null || experiencePerItem <= 0.0F || itemCount <= 0) {
            return 0;
        }

        // The fractional part becomes a chance of one extra point, e.g. 0.7 per item for 5 items
        // gives about 3.5, so 3 points plus a 50% chance of a fourth.
        float total = experiencePerItem * itemCount;
        int whole = Mth.floor(total);
        float fraction = total - whole;

        if (fraction > 0.0F && level.random.nextFloat() < fraction) {
            whole++;
        }

        return whole;
    }

    /**
     * Takes the text after the last underscore, e.g. "iron_rune_epic" gives "epic"; ids with no
     * underscore, or ending in one, give an empty tier, which scores zero.
     */
    private static String extractTier(String gemId) {
        if (gemId == null || gemId.isBlank()) {
            return "";
        }

        String clean = gemId.toLowerCase(Locale.ROOT);
        int lastUnderscore = clean.lastIndexOf('_');

        if (lastUnderscore == -1 || lastUnderscore >= clean.length() - 1) {
            return "";
        }

        return clean.substring(lastUnderscore + 1);
    }

    /**
     * Unknown tiers score 0.0, so a rune with an unrecognised suffix adds nothing to the chance.
     */
    private static float getChanceForTier(String tier) {
        return switch (tier) {
            case "common" -> 0.08F;
            case "rare" -> 0.15F;
            case "epic" -> 0.22F;
            case "legendary" -> 0.34F;
            case "mythic" -> 0.50F;
            default -> 0.0F;
        };
    }

    /**
     * changed tells whether drops were replaced, drops is the list to use either way, and
     * experience is the rolled recipe total.
     */
    public record AutoSmeltResult(
            boolean changed,
            List<ItemEntity> drops,
            int experience
    ) {
        public static AutoSmeltResult unchanged(List<ItemEntity> drops) {
            return new AutoSmeltResult(false, drops == null ? List.of() : drops, 0);
        }
    }

    /**
     * Per-stack outcome: the cooked stacks already split to max size, plus the experience rolled
     * for the whole input stack.
     */
    private record SmeltedStackResult(
            boolean changed,
            List<ItemStack> stacks,
            int experience
    ) {
        private static SmeltedStackResult unchanged() {
            return new SmeltedStackResult(false, List.of(), 0);
        }
    }
}
