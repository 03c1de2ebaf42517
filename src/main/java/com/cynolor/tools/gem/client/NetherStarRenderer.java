/*
 * Draws a client-side preview of the cuboid a nether star tool will act on once a first corner is
 * marked. Each frame, onRenderLevel reads the marked corner, size limit and tool type from
 * NetherStarMarkPacket.ClientHandler and takes the looked-at block as the opposite corner, clamped
 * so each axis spans at most maxDiff + 1 blocks. It then tints the exposed faces of every non-air
 * block in the box, pale blue where isValidPreviewBlock passes and red where it fails. The same
 * test feeds the block count on the action bar. Counts are cached in static fields and refreshed
 * when the corners, tool type or filter change, or after 8 ticks; the action bar text is rebuilt
 * at most every 10 ticks.
 */
package com.cynolor.tools.gem.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.cynolor.tools.gem.AmethystFilterHelper;
import com.cynolor.tools.gem.NetherStarHandler;
import com.cynolor.tools.network.NetherStarMarkPacket;
import com.cynolor.tools.util.ToolAbilityHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "zreinforcedtools", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class NetherStarRenderer {
	/**
	 * Pushes each quad 0.007 outside the block surface so it does not share a plane with the
	 * block's own face and flicker against it.
	 */
	private static final double FACE_OFFSET = 0.007D;
	/**
	 * Shrinks each quad by 0.03 on every edge within its plane, so quads of neighbouring blocks
	 * leave a thin visible seam between them.
	 */
	private static final double BLOCK_INSET = 0.03D;
	private static final float VALID_R = 0.86F;
	private static final float VALID_G = 0.94F;
	private static final float VALID_B = 1.0F;
	/**
	 * Base alpha; it is multiplied by the pulse factor, so valid blocks range from 0.152 to 0.20
	 * alpha.
	 */
	private static final float VALID_A = 0.20F;
	private static final float INVALID_R = 1.0F;
	private static final float INVALID_G = 0.12F;
	private static final float INVALID_B = 0.12F;
	private static final float INVALID_A = 0.32F;
	private static final int STATS_REFRESH_TICKS = 8;
	/**
	 * Cache key and value for getPreviewStats; only the render thread touches these statics.
	 */
	private static BlockPos cachedFirst = null;
	private static BlockPos cachedSecond = null;
	private static NetherStarHandler.ToolType cachedToolType = null;
	private static String cachedFilterSignature = "";
	/**
	 * The -9999 start makes the first tick comparison fail, so the first frame always computes
	 * fresh values.
	 */
	private static int cachedStatsTick = -9999;
	private static PreviewStats cachedStats = PreviewStats.EMPTY;
	private static int lastOverlayTick = -9999;

	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		// The event fires once per stage, so drawing only at this one stage keeps the preview from
		// being emitted several times per frame.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
			return;
		}
		if (!NetherStarMarkPacket.ClientHandler.isActive()) {
			return;
		}
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null) {
			return;
		}
		if (mc.level == null) {
			return;
		}
		BlockPos first = NetherStarMarkPacket.ClientHandler.getFirstPos();
		int maxDiff = NetherStarMarkPacket.ClientHandler.getMaxDiff();
		NetherStarHandler.ToolType toolType = NetherStarMarkPacket.ClientHandler.getToolType();
		if (first == null) {
			return;
		}
		if (maxDiff <= 0) {
			return;
		}
		if (toolType == null) {
			return;
		}
		// Ray of 20 blocks from the eye, partial tick 0 and no fluid hits, so looking at water
		// selects the block behind it.
		HitResult hit = mc.player.pick(20.0D, 0.0F, false);
		if (hit instanceof BlockHitResult blockHit) {
			ItemStack tool = mc.player.getMainHandItem();
			BlockPos target = blockHit.getBlockPos();
			// Each axis is clamped on its own; with first.x = 10, target.x = 20 and maxDiff = 4,
			// x2 is 14 and the span 10..14 holds 5 blocks.
			int x2 = clamp(first.getX(), target.getX(), maxDiff);
			int y2 = clamp(first.getY(), target.getY(), maxDiff);
			int z2 = clamp(first.getZ(), target.getZ(), maxDiff);
			BlockPos second = new BlockPos(x2, y2, z2);
			int minX = Math.min(first.getX(), second.getX());
			int minY = Math.min(first.getY(), second.getY());
			int minZ = Math.min(first.getZ(), second.getZ());
			int maxX = Math.max(first.getX(), second.getX());
			int maxY = Math.max(first.getY(), second.getY());
			int maxZ = Math.max(first.getZ(), second.getZ());
			int playerTick = mc.player.tickCount;
			// Oscillates between 0.76 and 1.0 with a period of about 35 ticks, giving the overlay
			// a slow breathing effect.
			float pulse = 0.88F + 0.12F * Mth.sin(playerTick * 0.18F);
			PreviewStats stats = getPreviewStats(mc.level, first, second, toolType, maxDiff, playerTick, tool);
			renderActionBar(mc, stats, playerTick);
			PoseStack pose = event.getPoseStack();
			pose.pushPose();
			Vec3 cameraPos = mc.gameRenderer.getMainCamera().getPosition();
			// Shifting by the negative camera position lets the quads below use plain world block
			// coordinates as vertex positions.
			pose.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);
			renderFilledPreviewSafe(pose, mc.level, toolType, tool, minX, minY, minZ, maxX, maxY, maxZ, pulse);
			pose.popPose();
		}
	}

	/**
	 * Sets up translucent, depth-tested drawing, batches every quad of the box into one buffer,
	 * draws it once and then resets the render state. depthMask(false) stops overlapping
	 * translucent quads from hiding each other, while the depth test still hides them behind
	 * nearer terrain; culling is off so faces show from inside the box as well.
	 */
	private static void renderFilledPreviewSafe(PoseStack pose, ClientLevel level, NetherStarHandler.ToolType toolType,
			ItemStack tool, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, float pulse) {
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableCull();
		RenderSystem.enableDepthTest();
		RenderSystem.depthMask(false);
		RenderSystem.setShader(GameRenderer::getPositionColorShader);
		Matrix4f matrix = pose.last().pose();
		BufferBuilder buffer = Tesselator.getInstance()
				.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
		renderBlockByBlockFade(matrix, buffer, level, toolType, tool, minX, minY, minZ, maxX, maxY, maxZ, pulse);
		MeshData meshData = buffer.build();
		// build returns null when no vertex was added, for example when the whole box is air, so
		// there is nothing to draw.
		if (meshData != null) {
			BufferUploader.drawWithShader(meshData);
		}
		// These calls set fixed states rather than restoring what was active before this method
		// ran.
		RenderSystem.depthMask(true);
		RenderSystem.enableCull();
		RenderSystem.disableBlend();
	}

	/**
	 * Unlike the stats, this walk is not cached: every frame it reads each block in the box plus
	 * up to six neighbours per non-air block.
	 */
	private static void renderBlockByBlockFade(Matrix4f matrix, VertexConsumer vertex, ClientLevel level,
			NetherStarHandler.ToolType toolType, ItemStack tool, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, float pulse) {
		BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
		BlockPos.MutableBlockPos neighbor = new BlockPos.MutableBlockPos();
		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					mutable.set(x, y, z);
					BlockState state = level.getBlockState(mutable);
					if (state.isAir()) {
						continue;
					}
					boolean valid = isValidPreviewBlock(level, mutable, state, toolType, tool);
					float r = valid ? VALID_R : INVALID_R;
					float g = valid ? VALID_G : INVALID_G;
					float b = valid ? VALID_B : INVALID_B;
					float a = (valid ? VALID_A : INVALID_A) * pulse;
					for (PreviewFace face : PreviewFace.values()) {
						// Faces shared by two non-air blocks inside the box are skipped, so only
						// the outer shell and faces next to inner air are drawn.
						if (shouldRenderFace(level, neighbor, x, y, z, face, minX, minY, minZ, maxX, maxY, maxZ)) {
							renderFaceQuad(matrix, vertex, face, x, y, z, r, g, b, a);
						}
					}
				}
			}
		}
	}

	// A face is drawn when it lies on the selection border or faces an air block inside it.
	private static boolean shouldRenderFace(ClientLevel level, BlockPos.MutableBlockPos neighbor, int x, int y, int z,
			PreviewFace face, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		int nx = x + face.dx;
		int ny = y + face.dy;
		int nz = z + face.dz;
		// A neighbour outside the box is never read from the level, so border faces are drawn
		// whatever lies beyond them.
		if (nx < minX || nx > maxX || ny < minY || ny > maxY || nz < minZ || nz > maxZ) {
			return true;
		}
		neighbor.set(nx, ny, nz);
		BlockState neighborState = level.getBlockState(neighbor);
		return neighborState.isAir();
	}

	/**
	 * Builds one face of block (x, y, z): the face plane sits FACE_OFFSET outside the block and
	 * the other two axes are inset. For x = 5, X_NEG lies in plane x = 4.993 and spans y and z
	 * from 5.03 to 5.97 when y and z are also 5.
	 */
	private static void renderFaceQuad(Matrix4f matrix, VertexConsumer vertex, PreviewFace face, int x, int y, int z,
			float r, float g, float b, float a) {
		double x0 = x + BLOCK_INSET;
		double y0 = y + BLOCK_INSET;
		double z0 = z + BLOCK_INSET;
		double x1 = x + 1.0D - BLOCK_INSET;
		double y1 = y + 1.0D - BLOCK_INSET;
		double z1 = z + 1.0D - BLOCK_INSET;
		switch (face) {
			case X_NEG -> {
				double fx = x - FACE_OFFSET;
				quadTwoSided(matrix, vertex, fx, y0, z0, fx, y1, z0, fx, y1, z1, fx, y0, z1, r, g, b, a);
			}
			case X_POS -> {
				double fx = x + 1.0D + FACE_OFFSET;
				quadTwoSided(matrix, vertex, fx, y0, z1, fx, y1, z1, fx, y1, z0, fx, y0, z0, r, g, b, a);
			}
			case Y_NEG -> {
				double fy = y - FACE_OFFSET;
				quadTwoSided(matrix, vertex, x0, fy, z1, x1, fy, z1, x1, fy, z0, x0, fy, z0, r, g, b, a);
			}
			case Y_POS -> {
				double fy = y + 1.0D + FACE_OFFSET;
				quadTwoSided(matrix, vertex, x0, fy, z0, x1, fy, z0, x1, fy, z1, x0, fy, z1, r, g, b, a);
			}
			case Z_NEG -> {
				double fz = z - FACE_OFFSET;
				quadTwoSided(matrix, vertex, x1, y0, fz, x1, y1, fz, x0, y1, fz, x0, y0, fz, r, g, b, a);
			}
			case Z_POS -> {
				double fz = z + 1.0D + FACE_OFFSET;
				quadTwoSided(matrix, vertex, x0, y0, fz, x0, y1, fz, x1, y1, fz, x1, y0, fz, r, g, b, a);
			}
		}
	}

	// Emits the quad in both windings so it stays visible from either side.
	private static void quadTwoSided(Matrix4f matrix, VertexConsumer vertex, double x1, double y1, double z1, double x2, double y2, double z2, double x3, double y3, double z3,
			double x4, double y4, double z4, float r, float g, float b, float a) {
		vertex(matrix, vertex, x1, y1, z1, r, g, b, a);
		vertex(matrix, vertex, x2, y2, z2, r, g, b, a);
		vertex(matrix, vertex, x3, y3, z3, r, g, b, a);
		vertex(matrix, vertex, x4, y4, z4, r, g, b, a);
		vertex(matrix, vertex, x4, y4, z4, r, g, b, a);
		vertex(matrix, vertex, x3, y3, z3, r, g, b, a);
		vertex(matrix, vertex, x2, y2, z2, r, g, b, a);
		vertex(matrix, vertex, x1, y1, z1, r, g, b, a);
	}

	private static void vertex(Matrix4f matrix, VertexConsumer vertex, double x, double y, double z, float r, float g, float b, float a) {
		// The matrix applies the pose transform, including the camera shift, before the position
		// is stored.
		vertex.addVertex(matrix, (float) x, (float) y, (float) z).setColor(r, g, b, a);
	}

	private static PreviewStats getPreviewStats(ClientLevel level, BlockPos first, BlockPos second, NetherStarHandler.ToolType toolType, int maxDiff, int playerTick, ItemStack tool) {
		String filterSignature = getFilterSignature(tool);
		// Stats are reused only while corners, tool type and filter are unchanged, and for under 8
		// ticks, so block changes still appear within that time. A tick count that restarted
		// (respawn or dimension change) is below the cached tick and refreshes them.
		if (first.equals(cachedFirst) && second.equals(cachedSecond) && toolType == cachedToolType && filterSignature.equals(cachedFilterSignature)
			&& playerTick >= cachedStatsTick && playerTick - cachedStatsTick < STATS_REFRESH_TICKS) {
			return cachedStats;
		}
		// Recomputed here from the two corners because the cache needs its own bounds; sizes are
		// inclusive, so corners at 10 and 14 give a size of 5.
		int minX = Math.min(first.getX(), second.getX());
		int minY = Math.min(first.getY(), second.getY());
		int minZ = Math.min(first.getZ(), second.getZ());
		int maxX = Math.max(first.getX(), second.getX());
		int maxY = Math.max(first.getY(), second.getY());
		int maxZ = Math.max(first.getZ(), second.getZ());
		int sizeX = maxX - minX + 1;
		int sizeY = maxY - minY + 1;
		int sizeZ = maxZ - minZ + 1;
		int validBlocks = 0;
		BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					mutable.set(x, y, z);
					BlockState state = level.getBlockState(mutable);
					// Uses the same test as the face colour, so the count matches the number of
					// blue-tinted blocks.
					if (!state.isAir() && isValidPreviewBlock(level, mutable, state, toolType, tool)) {
						validBlocks++;
					}
				}
			}
		}
		// The limit is the full cube allowed by maxDiff, not the current box: maxDiff = 4 gives 5
		// × 5 × 5 = 125.
		int maxAxis = maxDiff + 1;
		int maxBreakableBlocks = maxAxis * maxAxis * maxAxis;
		cachedFirst = first;
		cachedSecond = second;
		cachedToolType = toolType;
		cachedFilterSignature = filterSignature;
		cachedStatsTick = playerTick;
		cachedStats = new PreviewStats(sizeX, sizeY, sizeZ, validBlocks, maxBreakableBlocks);
		return cachedStats;
	}

	/**
	 * Builds a cache key that changes when the amethyst ability is toggled or the tool's filter
	 * ids change, so stats are recounted at once. An empty tool gives an empty key, and an
	 * exception from the ability lookup counts as disabled.
	 */
	private static String getFilterSignature(ItemStack tool) {
		if (tool == null || tool.isEmpty()) {
			return "";
		}
		boolean amethystEnabled = false;
		try {
			amethystEnabled = ToolAbilityHelper.isEnabled(tool, "amethyst");
		} catch (Exception ignored) {
			amethystEnabled = false;
		}
		return amethystEnabled + ":" + AmethystFilterHelper.getFilterIds(tool);
	}

	private static void renderActionBar(Minecraft mc, PreviewStats stats, int playerTick) {
		if (mc.player == null) {
			return;
		}
		// Rendering runs every frame, but the action bar is rebuilt at most once every 10 player
		// ticks. A tick count that restarted (respawn or dimension change) rebuilds it at once.
		if (playerTick >= lastOverlayTick && playerTick - lastOverlayTick < 10) {
			return;
		}
		lastOverlayTick = playerTick;
		// Shows the title, the box size as X×Y×Z and the count as valid/limit; the count is aqua
		// when at least one block qualifies and red when none do.
		Component message = Component.translatable("message.zreinforcedtools.nether_star.preview_title")
			.withStyle(ChatFormatting.LIGHT_PURPLE)
			.append(Component.literal("  ").withStyle(ChatFormatting.DARK_GRAY))
			.append(Component.translatable("message.zreinforcedtools.nether_star.area_label").withStyle(ChatFormatting.GRAY))
			.append(Component.literal(" ").withStyle(ChatFormatting.GRAY))
			.append(Component.literal(stats.sizeX + "×" + stats.sizeY + "×" + stats.sizeZ).withStyle(ChatFormatting.WHITE))
			.append(Component.literal("  |  ").withStyle(ChatFormatting.DARK_GRAY))
			.append(Component.translatable("message.zreinforcedtools.nether_star.will_break_label").withStyle(ChatFormatting.GRAY))
			.append(Component.literal(" ").withStyle(ChatFormatting.GRAY))
			.append(Component.literal(stats.validBlocks + "/" + stats.maxBreakableBlocks)
				.withStyle(stats.validBlocks > 0 ? ChatFormatting.AQUA : ChatFormatting.RED));
		// true sends the text to the action bar above the hotbar instead of the chat log.
		mc.player.displayClientMessage(message, true);
	}

	/**
	 * Checks are ordered cheapest first: air, then unbreakable blocks (negative destroy speed),
	 * then the tool's mineable tag, and the amethyst filter last.
	 */
	private static boolean isValidPreviewBlock(ClientLevel level, BlockPos pos, BlockState state, NetherStarHandler.ToolType type, ItemStack tool) {
		if (state.isAir()) {
			return false;
		}
		if (state.getDestroySpeed(level, pos) < 0.0F) {
			return false;
		}
		if (!isValidForTool(state, type)) {
			return false;
		}
		return AmethystFilterHelper.allows(tool, state);
	}

	/**
	 * Maps each tool type to the vanilla mineable block tag; the switch expression covers all four
	 * types.
	 */
	private static boolean isValidForTool(BlockState state, NetherStarHandler.ToolType type) {
		if (state.isAir()) {
			return false;
		}
		return switch (type) {
			case PICKAXE -> state.is(BlockTags.MINEABLE_WITH_PICKAXE);
			case AXE -> state.is(BlockTags.MINEABLE_WITH_AXE);
			case SHOVEL -> state.is(BlockTags.MINEABLE_WITH_SHOVEL);
			case HOE -> state.is(BlockTags.MINEABLE_WITH_HOE);
		};
	}

	// Moves target toward first so it is at most maxDiff away.
	private static int clamp(int first, int target, int maxDiff) {
		// Below first the target is raised to at most maxDiff away: first = 10, target = 3,
		// maxDiff = 4 gives 6.
		if (target < first) {
			return Math.max(target, first - maxDiff);
		}
		return Math.min(target, first + maxDiff);
	}

	/**
	 * Each constant holds the unit step toward the neighbour on that side, used both to find the
	 * neighbour and to pick the face geometry.
	 */
	private enum PreviewFace {
		X_NEG(-1, 0, 0),
		X_POS(1, 0, 0),
		Y_NEG(0, -1, 0),
		Y_POS(0, 1, 0),
		Z_NEG(0, 0, -1),
		Z_POS(0, 0, 1);

		private final int dx;
		private final int dy;
		private final int dz;

		PreviewFace(int dx, int dy, int dz) {
			this.dx = dx;
			this.dy = dy;
			this.dz = dz;
		}
	}

	/**
	 * EMPTY is only the starting value of cachedStats; it is never returned, because the cache
	 * check cannot match while cachedFirst is null.
	 */
	private record PreviewStats(int sizeX, int sizeY, int sizeZ, int validBlocks, int maxBreakableBlocks) {
		private static final PreviewStats EMPTY = new PreviewStats(0, 0, 0, 0, 0);
	}
}
