/*
 * Client-side setup for the reinforced tools. At client setup it attaches a "cast" item property
 * to the four reinforced fishing rods. During registration events it binds the infusion menu to
 * its screen and the infusion table block entity to its renderer, and gives the infusion table
 * block its own hit and break dust. The handlers share no state, and the particle code reads the
 * player's particle setting each time it runs.
 */
package com.cynolor.tools;

import com.cynolor.tools.client.renderer.InfusionTableRenderer;
import com.cynolor.tools.client.screen.InfusionScreen;
import com.cynolor.tools.registry.ModBlockEntities;
import com.cynolor.tools.registry.ModBlocks;
import com.cynolor.tools.registry.ModItems;
import com.cynolor.tools.registry.ModMenuTypes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ZReinforcedToolsClient {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // ItemProperties registration is deferred with enqueueWork so it runs on the main thread
        // rather than during parallel mod loading.
        event.enqueueWork(() -> {
            // The key uses the default namespace, the same property name vanilla fishing rod
            // models use, so rod models can switch to their cast look when getCastValue returns 1.
            ResourceLocation castKey = ResourceLocation.withDefaultNamespace("cast");

            ItemProperties.register(ModItems.REINFORCED_IRON_FISHING_ROD.get(),
                    castKey,
                    ZReinforcedToolsClient::getCastValue);

            ItemProperties.register(ModItems.REINFORCED_GOLD_FISHING_ROD.get(),
                    castKey,
                    ZReinforcedToolsClient::getCastValue);

            ItemProperties.register(ModItems.REINFORCED_DIAMOND_FISHING_ROD.get(),
                    castKey,
                    ZReinforcedToolsClient::getCastValue);

            ItemProperties.register(ModItems.REINFORCED_NETHERITE_FISHING_ROD.get(),
                    castKey,
                    ZReinforcedToolsClient::getCastValue);
        });
    }

    /**
     * Returns 1 only when the rendered stack is the very object in the player's main hand or off
     * hand (reference equality, not item equality) and the player has an active hook; any other
     * stack, holder or non-player entity reads 0.
     */
    private static float getCastValue(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        if (entity instanceof Player player) {
            boolean isMainhand = player.getMainHandItem() == stack;
            boolean isOffhand = player.getOffhandItem() == stack;
            if ((isMainhand || isOffhand) && player.fishing != null) {
                return 1.0F;
            }
        }

        return 0.0F;
    }

    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenuTypes.INFUSION_MENU.get(),
                InfusionScreen::new);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.INFUSION_TABLE_BE.get(), InfusionTableRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterClientExtensions(RegisterClientExtensionsEvent event) {
        event.registerBlock(new IClientBlockExtensions() {

            // Maps the particle option to a multiplier: ALL 1.0, DECREASED 0.6, MINIMAL 0.25. The
            // switch covers every option value, so no default branch is needed.
            private float particleScale() {
                Options opts = Minecraft.getInstance().options;
                return switch (opts.particles().get()) {
                    case ALL      -> 1.00f;
                    case DECREASED -> 0.60f;
                    case MINIMAL  -> 0.25f;
                };
            }

            @Override
            public boolean addHitEffects(BlockState state, Level level, HitResult target,
                                         ParticleEngine engine) {
                if (!(target instanceof BlockHitResult bhr)) return false;

                long t = level.getGameTime();
                float scale = particleScale();

                // Throttles mining dust by game time: ALL (1.0) bursts every 8 ticks, DECREASED
                // (0.6) every 11, MINIMAL (0.25) every 13. Skipped ticks still return true, so no
                // default hit particles fill the gaps.
                int period = scale >= 0.95f ? 8 : scale >= 0.60f ? 11 : 13;
                if (t % period != 0L) return true;

                spawnFaceDust(level, bhr.getBlockPos(), bhr.getDirection(), 2);
                return true;
            }

            @Override
            public boolean addDestroyEffects(BlockState state, Level level, BlockPos pos,
                                             ParticleEngine engine) {
                float scale = particleScale();
                // Scales with the setting but never drops below 6: ALL gives 14, DECREASED
                // round(8.4)=8, MINIMAL round(3.5)=4, which is raised to 6.
                int count = Math.max(6, Math.round(14 * scale));

                BlockParticleOption dust = new BlockParticleOption(
                        ParticleTypes.BLOCK, Blocks.OBSIDIAN.defaultBlockState());

                for (int i = 0; i < count; i++) {
                    // Break dust spawns over the middle 0.6 of the footprint and from 0.90 to 1.05
                    // above the block's base, with zero velocity.
                    double x = pos.getX() + 0.20 + level.random.nextDouble() * 0.60;
                    double y = pos.getY() + 0.90 + level.random.nextDouble() * 0.15;
                    double z = pos.getZ() + 0.20 + level.random.nextDouble() * 0.60;
                    level.addParticle(dust, x, y, z, 0.0, 0.0, 0.0);
                }
                return true;
            }

            // ── Helper ────────────────────────────────────────────────────────────

            private void spawnFaceDust(Level level, BlockPos pos, Direction face, int count) {
                BlockParticleOption dust = new BlockParticleOption(
                        ParticleTypes.BLOCK, Blocks.OBSIDIAN.defaultBlockState());

                // Velocity is a 0.02 push along the face normal, so dust drifts outward from the
                // face that was hit.
                double nx = face.getStepX() * 0.02;
                double ny = face.getStepY() * 0.02;
                double nz = face.getStepZ() * 0.02;

                // Start point is the face centre pushed 0.501 along the normal, just past the
                // surface; for example, the top face of a block at y=64 gives baseY 65.001 with x
                // and z at the block centre.
                double baseX = pos.getX() + 0.5 + face.getStepX() * 0.501;
                double baseY = pos.getY() + 0.5 + face.getStepY() * 0.501;
                double baseZ = pos.getZ() + 0.5 + face.getStepZ() * 0.501;

                for (int i = 0; i < count; i++) {
                    double rx = (level.random.nextDouble() - 0.5) * 0.60;
                    double ry = (level.random.nextDouble() - 0.5) * 0.60;

                    double x = baseX, y = baseY, z = baseZ;

                    // The two random offsets, each within ±0.30, go on the two axes lying in the
                    // face plane, so dust spreads across the face while its distance from the
                    // block stays fixed.
                    switch (face.getAxis()) {
                        case X -> { y += ry; z += rx; }
                        case Y -> { x += rx; z += ry; }
                        case Z -> { x += rx; y += ry; }
                    }

                    level.addParticle(dust, x, y, z, nx, ny, nz);
                }
            }

        }, ModBlocks.INFUSION_TABLE.get());
    }

}
