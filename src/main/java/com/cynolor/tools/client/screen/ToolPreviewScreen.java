/*
 * Client-side container screen that previews a socketed tool and lets the player switch its
 * abilities and set its amethyst block filters. The tool and the resolved gem icons are drawn over
 * a fixed background. An ability bar then shows one button per ability the tool has. Clicking a
 * button opens either a shared On/Off panel or the amethyst panel with its ghost filter slots.
 * Every change is applied to a local copy of the tool first, so the UI updates at once, and is
 * then sent to the server as a packet. Mouse clicks, releases and drags over the ability UI are
 * consumed here, so they never reach the container slots underneath.
 */
package com.cynolor.tools.client.screen;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.component.ToolAbilityData;
import com.cynolor.tools.gem.AmethystFilterHelper;
import com.cynolor.tools.menu.ToolPreviewMenu;
import com.cynolor.tools.network.SetAmethystFilterPacket;
import com.cynolor.tools.network.SetToolAbilityStatePacket;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.util.SocketTierHelper;
import com.cynolor.tools.util.ToolAbilityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Two coordinate spaces are mixed here. "Source" positions are pixels on tool_preview.png and are
 * mapped to the screen by toScreenX/toScreenY, which subtract the 19,40 window origin. Amethyst
 * filter slot coordinates are added straight to leftPos/topPos.
 */
public class ToolPreviewScreen extends AbstractContainerScreen<ToolPreviewMenu> {
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("zreinforcedtools", "textures/gui/tool_preview.png");
	private static final ResourceLocation OPTIONS_TEXTURE = ResourceLocation.fromNamespaceAndPath("zreinforcedtools", "textures/gui/options_button.png");

	private static final int TEXTURE_WIDTH = 256;
	private static final int TEXTURE_HEIGHT = 256;
	private static final int OPTIONS_TEXTURE_WIDTH = 127;
	private static final int OPTIONS_TEXTURE_HEIGHT = 136;

	/** GUI texture source window in source coordinate space. */
	private static final int SOURCE_X = 19;
	private static final int SOURCE_Y = 40;
	private static final int SOURCE_WIDTH = 177;
	private static final int SOURCE_HEIGHT = 168;

	/** Scale from source coordinates to screen pixels. */
	private static final float GUI_SCALE = 1.0F;

	/** Render size in screen pixels (scaled from source size if needed). */
	private static final int DRAW_WIDTH = Math.round(SOURCE_WIDTH * GUI_SCALE);
	/**
	 * With GUI_SCALE at 1.0 these round to 177 and 168, so the background blits 1:1.
	 */
	private static final int DRAW_HEIGHT = Math.round(SOURCE_HEIGHT * GUI_SCALE);

	/** Tool slot position in source coordinates. */
	private static final int TOOL_SLOT_SOURCE_X = 100;
	private static final int TOOL_SLOT_SOURCE_Y = 65;

	/** Gem slot row in source coordinates. */
	private static final int GEM_SLOT_START_SOURCE_X = 37;
	private static final int GEM_SLOT_END_SOURCE_X = 163;
	private static final int GEM_SLOT_SOURCE_Y = 85;
	private static final int GEM_SLOT_COUNT = 8;
	/**
	 * Worked value: (163 - 37) / 7 = 18, so slot i sits at source x 37 + 18*i and slot 7 lands
	 * exactly on 163. Integer division would drop any remainder if the end points changed.
	 */
	private static final int GEM_SLOT_SPACING_SOURCE = (GEM_SLOT_END_SOURCE_X - GEM_SLOT_START_SOURCE_X) / (GEM_SLOT_COUNT - 1);

	/** Standard Minecraft slot icon size. */
	private static final int SLOT_SIZE = 16;

	/** Ability indicator bar, source coordinates. */
	private static final int ABILITY_BAR_SRC_X = 100;
	private static final int ABILITY_BAR_SRC_Y = 235;
	private static final int ABILITY_BAR_DST_X = 53;
	private static final int ABILITY_BAR_DST_Y = 41;
	private static final int ABILITY_BAR_SEGMENT_W = 24;
	private static final int ABILITY_BAR_SEGMENT_H = 18;
	/**
	 * A step of 28 with 24-pixel segments leaves a 4-pixel gap between buttons. For example,
	 * AMETHYST (index 3) is drawn at source x 53 + 84 = 137, which is screen leftPos + 118.
	 */
	private static final int ABILITY_BAR_STEP = 28;

	/** Pressed ability button, source coordinates. */
	private static final int ABILITY_SELECTED_SRC_X = 226;
	private static final int ABILITY_SELECTED_W = 24;
	private static final int ABILITY_SELECTED_H = 21;

	/** Base options panel, source coordinates on options_button.png. */
	private static final int GENERIC_PANEL_SRC_X = 64;
	private static final int GENERIC_PANEL_SRC_Y = 89;
	private static final int GENERIC_PANEL_W = 28;
	private static final int GENERIC_PANEL_H = 47;
	private static final int GENERIC_PANEL_DST_X = 186;
	/**
	 * Through toScreenX/toScreenY this panel lands at leftPos + 167, topPos + 33, to the right of
	 * the 177-pixel-wide background's slot area.
	 */
	private static final int GENERIC_PANEL_DST_Y = 73;

	/** On/Off button positions relative to the base panel. */
	private static final int GENERIC_ON_REL_X = 3;
	private static final int GENERIC_OFF_REL_X = 3;
	private static final int GENERIC_ON_REL_Y = 3;
	private static final int GENERIC_OFF_REL_Y = 24;
	private static final int GENERIC_ON_W = 22;
	private static final int GENERIC_OFF_W = 22;
	private static final int GENERIC_ON_OFF_H = 20;

	/** Pressed overlays, source coordinates on options_button.png. */
	private static final int GENERIC_PRESSED_ON_SRC_X = 65;
	private static final int GENERIC_PRESSED_OFF_SRC_X = 88;
	private static final int GENERIC_PRESSED_SRC_Y = 68;
	private static final int GENERIC_PRESSED_W = 22;
	private static final int GENERIC_PRESSED_H = 20;

	/** Amethyst block-filter panel overlay, source coordinates on options_button.png. */
	private static final int AMETHYST_PRESSED_ON_SRC_X = 65;
	private static final int AMETHYST_PRESSED_OFF_SRC_X = 88;
	private static final int AMETHYST_PRESSED_SRC_Y = 68;
	private static final int AMETHYST_PRESSED_W = 22;
	private static final int AMETHYST_PRESSED_H = 20;

	/** Amethyst panel placement. */
	private static final int AMETHYST_PANEL_DST_X = 186;
	private static final int AMETHYST_PANEL_DST_Y = 54;
	private static final int AMETHYST_PANEL_W = 61;
	private static final int AMETHYST_PANEL_H = 65;
	private static final int AMETHYST_ON_DST_X = 189;
	private static final int AMETHYST_ON_DST_Y = 97;
	private static final int AMETHYST_OFF_DST_X = 223;
	/**
	 * The amethyst panel spans leftPos + 167..228 and topPos + 14..79 on screen. Its On button
	 * maps to leftPos + 170, topPos + 57, and its Off button to leftPos + 204, topPos + 57.
	 */
	private static final int AMETHYST_OFF_DST_Y = 97;

	/** Single ghost filter slot for Epic tools (coordinates relative to the GUI origin). */
	private static final int[][] AMETHYST_FILTER_SLOTS_EPIC = {{190, 28}};
	/** Legendary tools use three slots in one row. */
	private static final int[][] AMETHYST_FILTER_SLOTS_LEGENDARY = {{172, 28}, {190, 28}, {208, 28}};
	/** Mythic tools use two rows of three slots, 18px apart. */
	private static final int[][] AMETHYST_FILTER_SLOTS_MYTHIC = {
			{172, 18}, {190, 18}, {208, 18},
			{172, 36}, {190, 36}, {208, 36}
	};
	/**
	 * Each container tick multiplies an error alpha by 0.9 (a lerp toward zero by 0.10). A flash
	 * that starts at 1.0 therefore falls to the 0.01 draw cutoff after about 44 ticks.
	 */
	private static final float AMETHYST_ERROR_FADE_SPEED = 0.10F;
	private static final int AMETHYST_ERROR_RED_COLOR = 0x40FF5555;
	private static final int GHOST_SLOT_HOVER_COLOR = 0x80FFFFFF;
	private static final float AMETHYST_SLOT_OVERLAY_Z = 260.0F;
	/**
	 * The tooltip Z sits above the ability UI (350), the filter slot overlays (260/261) and the
	 * carried-stack redraw (500).
	 */
	private static final float TOOLTIP_ABOVE_ABILITY_UI_Z = 1000.0F;
	/** Fill drawn behind option panels so the container underneath does not show through. */
	private static final int PANEL_OCCLUSION_COLOR = 0xFFC6C6C6;

	/**
	 * Order matters: reconstructRuneItemId keeps the first base that the id contains.
	 */
	private static final String[] KNOWN_RUNE_BASES = {
			"echo_rune",
			"ender_pearl_rune",
			"nether_star_rune",
			"amethyst_rune",
			"iron_rune",
			"gold_rune",
			"diamond_rune",
			"netherite_rune",
			"leather_rune",
			"heart_of_the_sea_rune"
	};

	/**
	 * Also checked in order; the first tier found after an underscore or colon wins.
	 */
	private static final String[] KNOWN_TIERS = {"common", "rare", "epic", "legendary", "mythic"};

	/**
	 * Each constant's index sets its horizontal position in the ability bar. Its selectedSourceY
	 * picks the row of its pressed sprite in the texture column at x 226. Its abilityId is the key
	 * used in ToolAbilityData and in the state packet.
	 */
	private enum AbilityButton {
		NETHER_STAR(0, "nether_star", 230, "tooltip.zreinforcedtools.tool_preview.nether_star.options", "tooltip.zreinforcedtools.tool_preview.ability.area_destroy"),
		NETHERITE(1, "netherite", 207, "tooltip.zreinforcedtools.tool_preview.netherite.options", "tooltip.zreinforcedtools.tool_preview.ability.area_mining"),
		ENDER_PEARL(2, "ender_pearl", 184, "tooltip.zreinforcedtools.tool_preview.ender_pearl.options", "tooltip.zreinforcedtools.tool_preview.ability.telekinesis"),
		AMETHYST(3, "amethyst", 161, "tooltip.zreinforcedtools.tool_preview.amethyst.options", "tooltip.zreinforcedtools.tool_preview.ability.block_filter");

		private final int index;
		private final String abilityId;
		private final int selectedSourceY;
		private final String optionsTranslationKey;
		private final String abilityTranslationKey;

		AbilityButton(int index, String abilityId, int selectedSourceY, String optionsTranslationKey, String abilityTranslationKey) {
			this.index = index;
			this.abilityId = abilityId;
			this.selectedSourceY = selectedSourceY;
			this.optionsTranslationKey = optionsTranslationKey;
			this.abilityTranslationKey = abilityTranslationKey;
		}
	}

	/**
	 * A copy of the menu's stack. Edits here show at once and are pushed back with
	 * menu.setToolPreview only when a filter changes.
	 */
	private final ItemStack toolPreview;
	/**
	 * Compacted list of resolved gem icons: blank or unresolvable ids are skipped, so entry i is
	 * not necessarily socket i.
	 */
	private final List<ItemStack> gemPreviews;
	/**
	 * Red-flash strength per filter slot index, from 0 to 1. It is seeded for every index up to
	 * MAX_FILTER_SLOTS so the fade loop and getOrDefault always find a value.
	 */
	private final Map<Integer, Float> amethystErrorAlphas = new HashMap<>();

	/**
	 * Cached ability state. It is replaced, not mutated, by setAbilityEnabled, which also writes
	 * it back onto toolPreview.
	 */
	private ToolAbilityData abilityData;
	/**
	 * Ability whose options panel is open, or null. The render pass clears it whenever the tool no
	 * longer has that ability.
	 */
	private AbilityButton selectedAbility;
	/**
	 * Set when a press is consumed by the ability UI. The matching release and any drag in between
	 * are then swallowed, so the container never sees half of a click.
	 */
	private boolean suppressNextMouseRelease;

	public ToolPreviewScreen(ToolPreviewMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
		this.imageWidth = SOURCE_WIDTH;
		this.imageHeight = SOURCE_HEIGHT;
		// Pushing both label positions far below the GUI keeps the inherited title and inventory
		// text out of view.
		this.inventoryLabelY = 10000;
		this.titleLabelY = 10000;
		this.toolPreview = menu.getToolPreview().copy();
		this.gemPreviews = getGemPreviewStacks(this.toolPreview);
		this.abilityData = ToolAbilityHelper.get(this.toolPreview);

		for (int i = 0; i < AmethystFilterHelper.MAX_FILTER_SLOTS; i++) {
			amethystErrorAlphas.put(i, 0.0F);
		}
	}

	@Override
	protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		// Draw the GUI background:
		// source = [19,40] 177x168 from the full 256x256 texture, destination = 177x168.
		graphics.blit(
				TEXTURE,
				leftPos,
				topPos,
				DRAW_WIDTH,
				DRAW_HEIGHT,
				(float) SOURCE_X,
				(float) SOURCE_Y,
				SOURCE_WIDTH,
				SOURCE_HEIGHT,
				TEXTURE_WIDTH,
				TEXTURE_HEIGHT
		);
	}

	@Override
	protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
		// Intentionally empty: title/inventory labels are removed from this preview GUI.
	}

	@Override
	public void containerTick() {
		super.containerTick();
		// Fading here rather than in render makes the red flash decay per tick, independent of the
		// frame rate.
		updateAmethystErrorFade();
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);

		renderPreviewItems(graphics);
		renderAbilityUiAboveEverything(graphics, mouseX, mouseY);
		renderCarriedStackAboveAbilityPanel(graphics, mouseX, mouseY);
		// Draw order matters: vanilla slot tooltips come first, then the preview tooltips, and the
		// ability tooltips, drawn last at a high Z, end up on top.
		renderTooltip(graphics, mouseX, mouseY);

		// Keep ability-related tooltips from being replaced by tool/gem previews.
		if (!isAbilityTooltipAreaHovered(mouseX, mouseY)) {
			renderPreviewTooltips(graphics, mouseX, mouseY);
		}

		// Runs after the preview tooltips, so when both could apply, the ability text is the one
		// that stays visible.
		renderAbilityTooltips(graphics, mouseX, mouseY);
	}

	/**
	 * The tool and gem icons are drawn by the screen itself at fixed source positions, not through
	 * menu slots.
	 */
	private void renderPreviewItems(GuiGraphics graphics) {
		if (!toolPreview.isEmpty()) {
			renderPreviewItem(graphics, toolPreview, TOOL_SLOT_SOURCE_X, TOOL_SLOT_SOURCE_Y);
		}

		// Bounded by both the eight drawn positions and the list size, so fewer resolved gems
		// simply leave the later positions empty.
		for (int i = 0; i < GEM_SLOT_COUNT && i < gemPreviews.size(); i++) {
			ItemStack gem = gemPreviews.get(i);
			if (!gem.isEmpty()) {
				int sourceX = getGemSlotSourceX(i);
				renderPreviewItem(graphics, gem, sourceX, GEM_SLOT_SOURCE_Y);
			}
		}
	}

	private void renderAbilityUiAboveEverything(GuiGraphics graphics, int mouseX, int mouseY) {
		// Draw the ability UI in a later Z layer so it stays in front of the container.
		graphics.pose().pushPose();
		// 350 lifts the bar and panels above the container's items and slot highlights drawn by
		// super.render.
		graphics.pose().translate(0.0F, 0.0F, 350.0F);
		renderAbilityUi(graphics, mouseX, mouseY);
		graphics.pose().popPose();
	}

	/**
	 * Visibility and selection are recomputed every frame from the tool's current abilities. With
	 * no abilities, nothing is drawn and any open panel is closed.
	 */
	private void renderAbilityUi(GuiGraphics graphics, int mouseX, int mouseY) {
		boolean any = false;
		for (AbilityButton ability : AbilityButton.values()) {
			if (hasAbility(ability)) {
				any = true;
				break;
			}
		}

		if (!any) {
			selectedAbility = null;
			return;
		}

		renderAbilityBar(graphics);

		// If the selected ability disappears, the panel closes on the next frame instead of
		// drawing options for a missing ability.
		if (selectedAbility != null && !hasAbility(selectedAbility)) {
			selectedAbility = null;
		}

		if (selectedAbility == null) {
			return;
		}

		renderAbilityPressed(graphics, selectedAbility);

		// Amethyst gets its own tier-dependent panel with filter slots; every other ability shares
		// the generic On/Off panel.
		if (selectedAbility == AbilityButton.AMETHYST) {
			renderAmethystPanel(graphics, mouseX, mouseY);
		} else {
			renderGenericOnOffPanel(graphics, selectedAbility);
		}
	}

	/**
	 * Only abilities the tool has are drawn, but each keeps its fixed index slot, so gaps appear
	 * where an ability is missing.
	 */
	private void renderAbilityBar(GuiGraphics graphics) {
		for (AbilityButton ability : AbilityButton.values()) {
			if (!hasAbility(ability)) {
				continue;
			}

			// Source and destination advance by the same step, so segment i of the strip maps onto
			// bar position i.
			int sourceX = ABILITY_BAR_SRC_X + ability.index * ABILITY_BAR_STEP;
			int destX = ABILITY_BAR_DST_X + ability.index * ABILITY_BAR_STEP;

			// Render a 1:1 24x18 segment per ability, stepping by ABILITY_BAR_STEP.
			graphics.blit(
					TEXTURE,
					toScreenX(destX),
					toScreenY(ABILITY_BAR_DST_Y),
					ABILITY_BAR_SEGMENT_W,
					ABILITY_BAR_SEGMENT_H,
					(float) sourceX,
					(float) ABILITY_BAR_SRC_Y,
					ABILITY_BAR_SEGMENT_W,
					ABILITY_BAR_SEGMENT_H,
					TEXTURE_WIDTH,
					TEXTURE_HEIGHT
			);
		}
	}

	/**
	 * Drawn over the bar segment at the same origin. It is 3 pixels taller (21 against 18), so the
	 * pressed sprite extends below the bar.
	 */
	private void renderAbilityPressed(GuiGraphics graphics, AbilityButton ability) {
		graphics.blit(
				TEXTURE,
				toScreenX(ABILITY_BAR_DST_X + ability.index * ABILITY_BAR_STEP),
				toScreenY(ABILITY_BAR_DST_Y),
				ABILITY_SELECTED_W,
				ABILITY_SELECTED_H,
				(float) ABILITY_SELECTED_SRC_X,
				(float) ability.selectedSourceY,
				ABILITY_SELECTED_W,
				ABILITY_SELECTED_H,
				TEXTURE_WIDTH,
				TEXTURE_HEIGHT
		);
	}

	/**
	 * The panel is painted opaque first. Then the overlay marks the current state, the On button
	 * when enabled and the Off button otherwise, so the highlighted button mirrors the stored
	 * state.
	 */
	private void renderGenericOnOffPanel(GuiGraphics graphics, AbilityButton ability) {
		int panelX = getGenericPanelDestX(ability);
		int panelY = GENERIC_PANEL_DST_Y;

		renderPanelOcclusion(graphics, panelX, panelY, GENERIC_PANEL_W, GENERIC_PANEL_H);
		graphics.blit(
				OPTIONS_TEXTURE,
				toScreenX(panelX),
				toScreenY(panelY),
				GENERIC_PANEL_W,
				GENERIC_PANEL_H,
				(float) GENERIC_PANEL_SRC_X,
				(float) GENERIC_PANEL_SRC_Y,
				GENERIC_PANEL_W,
				GENERIC_PANEL_H,
				OPTIONS_TEXTURE_WIDTH,
				OPTIONS_TEXTURE_HEIGHT
		);

		// Because GENERIC_ON_REL_X equals GENERIC_OFF_REL_X, only the Y offset moves the overlay
		// between the two buttons (3 against 24).
		boolean enabled = isEnabled(ability);
		int pressedX = enabled ? GENERIC_PRESSED_ON_SRC_X : GENERIC_PRESSED_OFF_SRC_X;
		int destX = panelX + (enabled ? GENERIC_ON_REL_X : GENERIC_OFF_REL_X);
		int destY = panelY + (enabled ? GENERIC_ON_REL_Y : GENERIC_OFF_REL_Y);
		drawGenericPressedOverlay(graphics, pressedX, destX, destY);
	}

	/**
	 * Draw order is background fill, tier panel, filter items, hover highlight, error flashes,
	 * then the On/Off overlay. The highlight and flashes use their own Z pushes so they cover the
	 * item icons.
	 */
	private void renderAmethystPanel(GuiGraphics graphics, int mouseX, int mouseY) {
		AmethystPanel panel = getAmethystPanel();
		int panelX = AMETHYST_PANEL_DST_X;
		int panelY = AMETHYST_PANEL_DST_Y;

		renderPanelOcclusion(graphics, panelX, panelY, AMETHYST_PANEL_W, AMETHYST_PANEL_H);
		graphics.blit(
				OPTIONS_TEXTURE,
				toScreenX(panelX),
				toScreenY(panelY),
				AMETHYST_PANEL_W,
				AMETHYST_PANEL_H,
				(float) panel.sourceX(),
				(float) panel.sourceY(),
				AMETHYST_PANEL_W,
				AMETHYST_PANEL_H,
				OPTIONS_TEXTURE_WIDTH,
				OPTIONS_TEXTURE_HEIGHT
		);

		// These three helpers all use getAmethystFilterSlotCoords, so the visible slots, hover
		// checks and flashes always agree on the tier's layout.
		renderAmethystGhostSlots(graphics);
		renderAmethystGhostSlotHighlight(graphics, mouseX, mouseY);
		renderAmethystErrorOverlays(graphics);

		boolean enabled = isEnabled(AbilityButton.AMETHYST);
		int pressedX = enabled ? AMETHYST_PRESSED_ON_SRC_X : AMETHYST_PRESSED_OFF_SRC_X;
		int destX = enabled ? AMETHYST_ON_DST_X : AMETHYST_OFF_DST_X;
		int destY = enabled ? AMETHYST_ON_DST_Y : AMETHYST_OFF_DST_Y;
		drawPressedOverlay(graphics, pressedX, destX, destY);
	}

	/**
	 * An opaque grey fill is laid under the panel texture so the container shows through none of
	 * its transparent pixels.
	 */
	private void renderPanelOcclusion(GuiGraphics graphics, int panelX, int panelY, int width, int height) {
		int x = toScreenX(panelX);
		int y = toScreenY(panelY);
		graphics.fill(x, y, x + width, y + height, PANEL_OCCLUSION_COLOR);
	}

	/**
	 * Slots with no saved filter draw nothing, which leaves the panel's own slot art visible.
	 */
	private void renderAmethystGhostSlots(GuiGraphics graphics) {
		int[][] coords = getAmethystFilterSlotCoords();
		for (int i = 0; i < coords.length; i++) {
			ItemStack display = AmethystFilterHelper.getDisplayStack(toolPreview, i);
			if (display.isEmpty()) {
				continue;
			}

			// Filter coordinates are relative to the GUI origin, so they skip the source-to-screen
			// shift used elsewhere.
			int x = leftPos + coords[i][0];
			int y = topPos + coords[i][1];

			graphics.renderItem(display, x, y);
			graphics.renderItemDecorations(font, display, x, y);
		}
	}

	/**
	 * A white 50% wash over the hovered ghost slot, lifted to Z 260 so it covers the rendered
	 * item.
	 */
	private void renderAmethystGhostSlotHighlight(GuiGraphics graphics, int mouseX, int mouseY) {
		int hovered = getHoveredAmethystFilterSlot(mouseX, mouseY);
		if (hovered < 0) {
			return;
		}

		int[][] coords = getAmethystFilterSlotCoords();
		// Guard kept in case the hovered index and the coordinate table ever disagree, so the
		// array is not read out of range.
		if (hovered >= coords.length) {
			return;
		}

		int x = leftPos + coords[hovered][0];
		int y = topPos + coords[hovered][1];

		graphics.pose().pushPose();
		graphics.pose().translate(0.0F, 0.0F, AMETHYST_SLOT_OVERLAY_Z);
		graphics.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, GHOST_SLOT_HOVER_COLOR);
		graphics.pose().popPose();
	}

	/**
	 * One Z step above the hover highlight, so a flashing slot stays red even while hovered.
	 */
	private void renderAmethystErrorOverlays(GuiGraphics graphics) {
		int[][] coords = getAmethystFilterSlotCoords();

		graphics.pose().pushPose();
		graphics.pose().translate(0.0F, 0.0F, AMETHYST_SLOT_OVERLAY_Z + 1.0F);

		for (int i = 0; i < coords.length; i++) {
			float alpha = amethystErrorAlphas.getOrDefault(i, 0.0F);
			// The cutoff skips near-invisible fills; (int)(0.01 * 64) would already give an alpha
			// of 0.
			if (alpha <= 0.01F) {
				continue;
			}

			int x = leftPos + coords[i][0];
			int y = topPos + coords[i][1];
			// Alpha scales onto 0..64: at 1.0 the colour is 0x40FF5555 and at 0.5 it is
			// 0x20FF5555, so the flash never exceeds a quarter opacity.
			int color = ((int) (alpha * 64.0F) << 24) | 0x00FF5555;

			graphics.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, color);
		}

		graphics.pose().popPose();
	}

	/**
	 * Every slot up to MAX_FILTER_SLOTS is decayed, including slots the current tier does not
	 * show, so a stale flash cannot linger.
	 */
	private void updateAmethystErrorFade() {
		for (int i = 0; i < AmethystFilterHelper.MAX_FILTER_SLOTS; i++) {
			float current = amethystErrorAlphas.getOrDefault(i, 0.0F);
			float next = Mth.lerp(AMETHYST_ERROR_FADE_SPEED, current, 0.0F);
			amethystErrorAlphas.put(i, next);
		}
	}

	/**
	 * Out-of-range indexes are ignored so the alpha map never gains keys beyond the seeded range.
	 */
	private void triggerAmethystSlotError(int slotIndex) {
		if (slotIndex < 0 || slotIndex >= AmethystFilterHelper.MAX_FILTER_SLOTS) {
			return;
		}

		amethystErrorAlphas.put(slotIndex, 1.0F);
	}

	/**
	 * Uses the amethyst pressed sprite size; drawGenericPressedOverlay is the same blit with the
	 * generic constants.
	 */
	private void drawPressedOverlay(GuiGraphics graphics, int sourceX, int destX, int destY) {
		graphics.blit(
				OPTIONS_TEXTURE,
				toScreenX(destX),
				toScreenY(destY),
				AMETHYST_PRESSED_W,
				AMETHYST_PRESSED_H,
				(float) sourceX,
				(float) AMETHYST_PRESSED_SRC_Y,
				AMETHYST_PRESSED_W,
				AMETHYST_PRESSED_H,
				OPTIONS_TEXTURE_WIDTH,
				OPTIONS_TEXTURE_HEIGHT
		);
	}

	private void drawGenericPressedOverlay(GuiGraphics graphics, int sourceX, int destX, int destY) {
		graphics.blit(
				OPTIONS_TEXTURE,
				toScreenX(destX),
				toScreenY(destY),
				GENERIC_PRESSED_W,
				GENERIC_PRESSED_H,
				(float) sourceX,
				(float) GENERIC_PRESSED_SRC_Y,
				GENERIC_PRESSED_W,
				GENERIC_PRESSED_H,
				OPTIONS_TEXTURE_WIDTH,
				OPTIONS_TEXTURE_HEIGHT
		);
	}

	private void renderPreviewItem(GuiGraphics graphics, ItemStack stack, int sourceX, int sourceY) {
		int screenX = toScreenX(sourceX);
		int screenY = toScreenY(sourceY);

		graphics.renderItem(stack, screenX, screenY);
		graphics.renderItemDecorations(font, stack, screenX, screenY);
	}

	/**
	 * Super.render has already drawn the carried stack, but under the Z 350 panel. Over the open
	 * panel it is drawn again at Z 500, centred on the cursor, so the held item stays visible.
	 */
	private void renderCarriedStackAboveAbilityPanel(GuiGraphics graphics, int mouseX, int mouseY) {
		if (!isMouseOverSelectedPanel(mouseX, mouseY)) {
			return;
		}

		ItemStack carried = getCarriedStack();
		if (carried.isEmpty()) {
			return;
		}

		// Render the carried stack above both the container and the ability panel.
		graphics.pose().pushPose();
		graphics.pose().translate(0.0F, 0.0F, 500.0F);
		int x = mouseX - (SLOT_SIZE / 2);
		int y = mouseY - (SLOT_SIZE / 2);
		graphics.renderItem(carried, x, y);
		graphics.renderItemDecorations(font, carried, x, y);
		graphics.pose().popPose();
	}

	/**
	 * The tool slot is checked first and each match returns at once, so at most one preview
	 * tooltip is drawn per frame.
	 */
	private void renderPreviewTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
		// Worked value: round(16 * 1.0) = 16, the same hit box as the drawn icon.
		int scaledSlotSize = Math.round(SLOT_SIZE * GUI_SCALE);

		if (!toolPreview.isEmpty()) {
			int toolX = toScreenX(TOOL_SLOT_SOURCE_X);
			int toolY = toScreenY(TOOL_SLOT_SOURCE_Y);

			if (isInBounds(mouseX, mouseY, toolX, toolY, scaledSlotSize, scaledSlotSize)) {
				graphics.renderTooltip(font, toolPreview, mouseX, mouseY);
				return;
			}
		}

		for (int i = 0; i < GEM_SLOT_COUNT && i < gemPreviews.size(); i++) {
			ItemStack gem = gemPreviews.get(i);
			if (gem.isEmpty()) {
				continue;
			}

			int gemX = toScreenX(getGemSlotSourceX(i));
			int gemY = toScreenY(GEM_SLOT_SOURCE_Y);

			if (isInBounds(mouseX, mouseY, gemX, gemY, scaledSlotSize, scaledSlotSize)) {
				graphics.renderTooltip(font, gem, mouseX, mouseY);
				return;
			}
		}
	}

	/**
	 * Mirrors the hit areas that renderAbilityTooltips answers to. When this is true the preview
	 * tooltips are skipped so the two never stack.
	 */
	private boolean isAbilityTooltipAreaHovered(int mouseX, int mouseY) {
		if (getHoveredAbilityButton(mouseX, mouseY) != null) {
			return true;
		}

		if (selectedAbility == null || !hasAbility(selectedAbility)) {
			return false;
		}

		if (isMouseOverSelectedPanel(mouseX, mouseY)) {
			return true;
		}

		if (selectedAbility == AbilityButton.AMETHYST && getHoveredAmethystFilterSlot(mouseX, mouseY) >= 0) {
			return true;
		}

		return getHoveredSelectedPanelTargetState(mouseX, mouseY) != null;
	}

	/**
	 * Priority order: a hovered bar button, then a hovered amethyst filter slot, then a hovered
	 * On/Off button. The first match draws its tooltip and returns.
	 */
	private void renderAbilityTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
		AbilityButton hoveredAbility = getHoveredAbilityButton(mouseX, mouseY);
		if (hoveredAbility != null) {
			renderAbilityTooltip(
					graphics,
					List.of(
							Component.translatable(hoveredAbility.optionsTranslationKey),
							Component.translatable(isEnabled(hoveredAbility)
									? "tooltip.zreinforcedtools.tool_preview.status.activated"
									: "tooltip.zreinforcedtools.tool_preview.status.deactivated")
					),
					mouseX,
					mouseY
			);
			return;
		}

		// Panel tooltips only make sense while a panel is open for an ability the tool still has.
		if (selectedAbility == null || !hasAbility(selectedAbility)) {
			return;
		}

		if (selectedAbility == AbilityButton.AMETHYST) {
			int filterSlot = getHoveredAmethystFilterSlot(mouseX, mouseY);
			if (filterSlot >= 0) {
				ItemStack display = AmethystFilterHelper.getDisplayStack(toolPreview, filterSlot);
				if (!display.isEmpty()) {
					// Filled slot tooltip shows the saved filter block item (not the carried item).
					renderStackTooltipAboveAbilityUi(graphics, display, mouseX, mouseY);
				} else {
					renderAbilityTooltip(
							graphics,
							List.of(
									Component.literal("Block Filter Slot"),
									Component.literal("Place a valid block here as a ghost filter.")
							),
							mouseX,
							mouseY
					);
				}
				return;
			}
		}

		// Null means the cursor is over neither button. True is the On button and false the Off
		// button, which picks the activate or deactivate wording.
		Boolean hoveredTargetState = getHoveredSelectedPanelTargetState(mouseX, mouseY);
		if (hoveredTargetState == null) {
			return;
		}

		renderAbilityTooltip(
				graphics,
				List.of(
						Component.translatable(hoveredTargetState
										? "tooltip.zreinforcedtools.tool_preview.action.activate"
										: "tooltip.zreinforcedtools.tool_preview.action.deactivate",
								Component.translatable(selectedAbility.abilityTranslationKey)),
						Component.translatable(isEnabled(selectedAbility)
								? "tooltip.zreinforcedtools.tool_preview.currently.activated"
								: "tooltip.zreinforcedtools.tool_preview.currently.deactivated")
				),
				mouseX,
				mouseY
		);
	}

	/**
	 * Tooltips built from lines have no item attached, so the optional tooltip image is left
	 * empty.
	 */
	private void renderAbilityTooltip(GuiGraphics graphics, List<Component> lines, int mouseX, int mouseY) {
		// Z boost so ability tooltips draw above the option panels.
		graphics.pose().pushPose();
		graphics.pose().translate(0.0F, 0.0F, TOOLTIP_ABOVE_ABILITY_UI_Z);
		graphics.renderTooltip(font, lines, Optional.empty(), mouseX, mouseY);
		graphics.pose().popPose();
	}

	private void renderStackTooltipAboveAbilityUi(GuiGraphics graphics, ItemStack stack, int mouseX, int mouseY) {
		// Render the amethyst ghost slot tooltip above the option panels.
		graphics.pose().pushPose();
		graphics.pose().translate(0.0F, 0.0F, TOOLTIP_ABOVE_ABILITY_UI_Z);
		graphics.renderTooltip(font, stack, mouseX, mouseY);
		graphics.pose().popPose();
	}

	/**
	 * Same hit test as getClickedAbilityButton but with int coordinates. Hidden abilities have no
	 * hit box even though their bar position is fixed.
	 */
	private AbilityButton getHoveredAbilityButton(int mouseX, int mouseY) {
		for (AbilityButton ability : AbilityButton.values()) {
			if (!hasAbility(ability)) {
				continue;
			}

			int x = toScreenX(ABILITY_BAR_DST_X + ability.index * ABILITY_BAR_STEP);
			int y = toScreenY(ABILITY_BAR_DST_Y);
			if (isInBounds(mouseX, mouseY, x, y, ABILITY_BAR_SEGMENT_W, ABILITY_BAR_SEGMENT_H)) {
				return ability;
			}
		}

		return null;
	}

	/**
	 * Three results: TRUE over On, FALSE over Off, null elsewhere. It dispatches on the open panel
	 * type.
	 */
	private Boolean getHoveredSelectedPanelTargetState(int mouseX, int mouseY) {
		if (selectedAbility == AbilityButton.AMETHYST) {
			return getHoveredAmethystPanelTargetState(mouseX, mouseY);
		}

		return getHoveredGenericPanelTargetState(mouseX, mouseY, selectedAbility);
	}

	/**
	 * On is tested before Off. With the current offsets the boxes span Y 3..22 and 24..43 of the
	 * panel, so they do not overlap.
	 */
	private Boolean getHoveredGenericPanelTargetState(int mouseX, int mouseY, AbilityButton ability) {
		int panelX = getGenericPanelDestX(ability);
		int panelY = GENERIC_PANEL_DST_Y;

		int onX = toScreenX(panelX + GENERIC_ON_REL_X);
		int onY = toScreenY(panelY + GENERIC_ON_REL_Y);
		int offX = toScreenX(panelX + GENERIC_OFF_REL_X);
		int offY = toScreenY(panelY + GENERIC_OFF_REL_Y);

		if (isInBounds(mouseX, mouseY, onX, onY, GENERIC_ON_W, GENERIC_ON_OFF_H)) {
			return true;
		}

		if (isInBounds(mouseX, mouseY, offX, offY, GENERIC_OFF_W, GENERIC_ON_OFF_H)) {
			return false;
		}

		return null;
	}

	private Boolean getHoveredAmethystPanelTargetState(int mouseX, int mouseY) {
		int onX = toScreenX(AMETHYST_ON_DST_X);
		int onY = toScreenY(AMETHYST_ON_DST_Y);
		int offX = toScreenX(AMETHYST_OFF_DST_X);
		int offY = toScreenY(AMETHYST_OFF_DST_Y);

		if (isInBounds(mouseX, mouseY, onX, onY, AMETHYST_PRESSED_W, AMETHYST_PRESSED_H)) {
			return true;
		}

		if (isInBounds(mouseX, mouseY, offX, offY, AMETHYST_PRESSED_W, AMETHYST_PRESSED_H)) {
			return false;
		}

		return null;
	}

	/**
	 * Hit-tests the whole open panel rectangle, not just its buttons, so clicks on its blank areas
	 * can be swallowed too.
	 */
	private boolean isMouseOverSelectedPanel(int mouseX, int mouseY) {
		if (selectedAbility == null || !hasAbility(selectedAbility)) {
			return false;
		}

		if (selectedAbility == AbilityButton.AMETHYST) {
			int x = toScreenX(AMETHYST_PANEL_DST_X);
			int y = toScreenY(AMETHYST_PANEL_DST_Y);
			return isInBounds(mouseX, mouseY, x, y, AMETHYST_PANEL_W, AMETHYST_PANEL_H);
		}

		int panelX = getGenericPanelDestX(selectedAbility);
		int panelY = GENERIC_PANEL_DST_Y;
		int x = toScreenX(panelX);
		int y = toScreenY(panelY);
		return isInBounds(mouseX, mouseY, x, y, GENERIC_PANEL_W, GENERIC_PANEL_H);
	}

	/**
	 * Union of the bar, the open panel, its filter slots and its buttons. mouseReleased and
	 * mouseDragged use it to keep those events away from the container.
	 */
	private boolean isSelectedAbilityInteractionArea(int mouseX, int mouseY) {
		if (getHoveredAbilityButton(mouseX, mouseY) != null) {
			return true;
		}

		if (selectedAbility == null || !hasAbility(selectedAbility)) {
			return false;
		}

		// Clicks over the ability bar, the open panel or its filter slots are consumed here
		// and must not fall through to the container slots.
		if (isMouseOverSelectedPanel(mouseX, mouseY)) {
			return true;
		}

		if (selectedAbility == AbilityButton.AMETHYST) {
			if (getHoveredAmethystFilterSlot(mouseX, mouseY) >= 0) {
				return true;
			}
			return getHoveredAmethystPanelTargetState(mouseX, mouseY) != null;
		}

		return getHoveredGenericPanelTargetState(mouseX, mouseY, selectedAbility) != null;
	}

	/**
	 * Right-click is handled only for filter slots. Left-click also toggles bar buttons and
	 * presses panel buttons. Anything not handled falls through to normal container handling.
	 */
	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Filter slots are checked first and for both buttons, so a left or right click with a
		// carried block sets a filter instead of being treated as a slot click.
		if ((button == GLFW.GLFW_MOUSE_BUTTON_LEFT || button == GLFW.GLFW_MOUSE_BUTTON_RIGHT)
				&& selectedAbility == AbilityButton.AMETHYST
				&& hasAbility(selectedAbility)) {
			int filterSlot = getHoveredAmethystFilterSlot((int) mouseX, (int) mouseY);
			if (filterSlot >= 0) {
				suppressNextMouseRelease = true;
				return handleAmethystFilterSlotClick(filterSlot);
			}
		}

		if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
			AbilityButton clickedAbility = getClickedAbilityButton(mouseX, mouseY);
			if (clickedAbility != null) {
				playButtonSound();
				// Clicking the open ability again closes its panel; clicking another switches to
				// it.
				if (selectedAbility == clickedAbility) {
					selectedAbility = null;
				} else {
					selectedAbility = clickedAbility;
				}
				suppressNextMouseRelease = true;
				return true;
			}

			// Returns true for any click inside the open panel, even one that changes nothing, so
			// the container never sees it.
			if (selectedAbility != null && handleSelectedAbilityClick(mouseX, mouseY)) {
				suppressNextMouseRelease = true;
				return true;
			}
		}

		return super.mouseClicked(mouseX, mouseY, button);
	}

	/**
	 * The first matching release after a consumed press is swallowed and clears the flag. Later
	 * releases over the ability UI are also swallowed.
	 */
	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		if ((button == GLFW.GLFW_MOUSE_BUTTON_LEFT || button == GLFW.GLFW_MOUSE_BUTTON_RIGHT)
				&& suppressNextMouseRelease) {
			suppressNextMouseRelease = false;
			return true;
		}

		if ((button == GLFW.GLFW_MOUSE_BUTTON_LEFT || button == GLFW.GLFW_MOUSE_BUTTON_RIGHT)
				&& isSelectedAbilityInteractionArea((int) mouseX, (int) mouseY)) {
			return true;
		}

		return super.mouseReleased(mouseX, mouseY, button);
	}

	/**
	 * Drags are swallowed while a consumed press is pending or over the ability UI, so dragging
	 * from a filter slot cannot start a container drag split.
	 */
	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if ((button == GLFW.GLFW_MOUSE_BUTTON_LEFT || button == GLFW.GLFW_MOUSE_BUTTON_RIGHT)
				&& (suppressNextMouseRelease || isSelectedAbilityInteractionArea((int) mouseX, (int) mouseY))) {
			return true;
		}

		return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
	}

	/**
	 * Takes double coordinates and truncates them for the same hit test used by
	 * getHoveredAbilityButton.
	 */
	private AbilityButton getClickedAbilityButton(double mouseX, double mouseY) {
		for (AbilityButton ability : AbilityButton.values()) {
			if (!hasAbility(ability)) {
				continue;
			}

			int x = toScreenX(ABILITY_BAR_DST_X + ability.index * ABILITY_BAR_STEP);
			int y = toScreenY(ABILITY_BAR_DST_Y);
			if (isInBounds((int) mouseX, (int) mouseY, x, y, ABILITY_BAR_SEGMENT_W, ABILITY_BAR_SEGMENT_H)) {
				return ability;
			}
		}

		return null;
	}

	/**
	 * Called only with a non-null selection.
	 */
	private boolean handleSelectedAbilityClick(double mouseX, double mouseY) {
		if (selectedAbility == AbilityButton.AMETHYST) {
			return handleAmethystPanelClick(mouseX, mouseY);
		}

		return handleGenericPanelClick(mouseX, mouseY, selectedAbility);
	}

	/**
	 * Each button press plays the click sound and sets an explicit state, not a toggle, so
	 * pressing On twice keeps the ability on.
	 */
	private boolean handleGenericPanelClick(double mouseX, double mouseY, AbilityButton ability) {
		int panelX = getGenericPanelDestX(ability);
		int panelY = GENERIC_PANEL_DST_Y;

		int onX = toScreenX(panelX + GENERIC_ON_REL_X);
		int onY = toScreenY(panelY + GENERIC_ON_REL_Y);
		int offX = toScreenX(panelX + GENERIC_OFF_REL_X);
		int offY = toScreenY(panelY + GENERIC_OFF_REL_Y);

		if (isInBounds((int) mouseX, (int) mouseY, onX, onY, GENERIC_ON_W, GENERIC_ON_OFF_H)) {
			playButtonSound();
			setAbilityEnabled(ability, true);
			return true;
		}

		if (isInBounds((int) mouseX, (int) mouseY, offX, offY, GENERIC_OFF_W, GENERIC_ON_OFF_H)) {
			playButtonSound();
			setAbilityEnabled(ability, false);
			return true;
		}

		// The final check consumes a click on the panel background without changing anything.
		int panelScreenX = toScreenX(panelX);
		int panelScreenY = toScreenY(panelY);
		return isInBounds((int) mouseX, (int) mouseY, panelScreenX, panelScreenY, GENERIC_PANEL_W, GENERIC_PANEL_H);
	}

	/**
	 * Filter slots are tested before the On/Off buttons. The slots sit in the upper part of the
	 * panel, above the buttons at Y 97.
	 */
	private boolean handleAmethystPanelClick(double mouseX, double mouseY) {
		int filterSlot = getHoveredAmethystFilterSlot((int) mouseX, (int) mouseY);
		if (filterSlot >= 0) {
			return handleAmethystFilterSlotClick(filterSlot);
		}

		int panelX = AMETHYST_PANEL_DST_X;
		int panelY = AMETHYST_PANEL_DST_Y;

		int onX = toScreenX(AMETHYST_ON_DST_X);
		int onY = toScreenY(AMETHYST_ON_DST_Y);
		int offX = toScreenX(AMETHYST_OFF_DST_X);
		int offY = toScreenY(AMETHYST_OFF_DST_Y);

		if (isInBounds((int) mouseX, (int) mouseY, onX, onY, AMETHYST_PRESSED_W, AMETHYST_PRESSED_H)) {
			playButtonSound();
			setAbilityEnabled(AbilityButton.AMETHYST, true);
			return true;
		}

		if (isInBounds((int) mouseX, (int) mouseY, offX, offY, AMETHYST_PRESSED_W, AMETHYST_PRESSED_H)) {
			playButtonSound();
			setAbilityEnabled(AbilityButton.AMETHYST, false);
			return true;
		}

		int panelScreenX = toScreenX(panelX);
		int panelScreenY = toScreenY(panelY);
		return isInBounds((int) mouseX, (int) mouseY, panelScreenX, panelScreenY, AMETHYST_PANEL_W, AMETHYST_PANEL_H);
	}

	/**
	 * Every in-range slot consumes the click, whatever the outcome. With a carried stack it sets
	 * or replaces the filter, or flashes red if the stack is rejected; with an empty hand it
	 * clears a saved filter.
	 */
	private boolean handleAmethystFilterSlotClick(int slotIndex) {
		// The bound comes from the tool's own slot count, not from MAX_FILTER_SLOTS, so slots
		// above the current tier's count are rejected.
		if (slotIndex < 0 || slotIndex >= AmethystFilterHelper.getFilterSlotCount(toolPreview)) {
			return false;
		}

		ItemStack carried = getCarriedStack();
		String existing = AmethystFilterHelper.getFilterIdAt(toolPreview, slotIndex);

		// Three checks can reject a carried stack: it must be a BlockItem, the tool must accept
		// the block, and a block id must resolve. Each failure flashes that slot red and still
		// consumes the click.
		if (!carried.isEmpty()) {
			if (!(carried.getItem() instanceof BlockItem)) {
				triggerAmethystSlotError(slotIndex);
				return true;
			}

			if (!AmethystFilterHelper.canFilterBlockForTool(toolPreview, carried)) {
				triggerAmethystSlotError(slotIndex);
				return true;
			}

			ResourceLocation blockId = AmethystFilterHelper.getBlockIdFromStack(carried);
			if (blockId == null) {
				triggerAmethystSlotError(slotIndex);
				return true;
			}

			setAmethystFilter(slotIndex, blockId.toString());
			return true;
		}

		// With an empty hand a saved filter is cleared; an already empty slot does nothing.
		if (!existing.isEmpty()) {
			setAmethystFilter(slotIndex, "");
			return true;
		}

		return true;
	}

	/**
	 * Prefers the player's open menu, because that is where the cursor stack lives while this
	 * screen is open. The screen's own menu is the fallback, and null becomes EMPTY.
	 */
	private ItemStack getCarriedStack() {
		// Prefer the carried stack of the player's open container; fall back to this menu's.
		if (minecraft != null && minecraft.player != null) {
			ItemStack carried = minecraft.player.containerMenu.getCarried();
			if (carried != null && !carried.isEmpty()) {
				return carried;
			}
		}

		ItemStack carried = menu.getCarried();
		return carried == null ? ItemStack.EMPTY : carried;
	}

	/**
	 * A blank id clears the slot; any other id is parsed and stored. The change is then mirrored
	 * to the menu and sent to the server with the trimmed string.
	 */
	private void setAmethystFilter(int slotIndex, String blockId) {
		String clean = blockId == null ? "" : blockId.trim();

		if (clean.isEmpty()) {
			AmethystFilterHelper.clearFilterSlot(toolPreview, slotIndex);
		} else {
			try {
				AmethystFilterHelper.setFilterBlock(toolPreview, slotIndex, ResourceLocation.parse(clean));
			} catch (Exception ignored) {
				return;
			}
		}

		menu.setToolPreview(toolPreview);
		PacketDistributor.sendToServer(new SetAmethystFilterPacket(slotIndex, clean));
	}

	/**
	 * Returns the index into the tier's coordinate table, or -1; the index is the filter slot
	 * number sent in packets.
	 */
	private int getHoveredAmethystFilterSlot(int mouseX, int mouseY) {
		int[][] coords = getAmethystFilterSlotCoords();
		for (int i = 0; i < coords.length; i++) {
			int x = leftPos + coords[i][0];
			int y = topPos + coords[i][1];
			if (isInBounds(mouseX, mouseY, x, y, SLOT_SIZE, SLOT_SIZE)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Maps the tool's filter slot count to a layout: 1, 3 and 6 slots use the tables above, and
	 * any other count yields an empty table, which hides every slot and disables the slot hit
	 * tests.
	 */
	private int[][] getAmethystFilterSlotCoords() {
		return switch (AmethystFilterHelper.getFilterSlotCount(toolPreview)) {
			case 1 -> AMETHYST_FILTER_SLOTS_EPIC;
			case 3 -> AMETHYST_FILTER_SLOTS_LEGENDARY;
			case 6 -> AMETHYST_FILTER_SLOTS_MYTHIC;
			default -> new int[0][0];
		};
	}

	/**
	 * Tools without the ability are ignored. Otherwise the cached data, the preview stack's
	 * component and the server are all updated in that order, so later hasAbility and isEnabled
	 * calls see the new state.
	 */
	private void setAbilityEnabled(AbilityButton ability, boolean enabled) {
		if (!hasAbility(ability)) {
			return;
		}

		abilityData = abilityData.withAbility(ability.abilityId, enabled);
		toolPreview.set(ModDataComponents.TOOL_ABILITY_DATA.get(), abilityData);
		PacketDistributor.sendToServer(new SetToolAbilityStatePacket(ability.abilityId, enabled));
	}

	private boolean isEnabled(AbilityButton ability) {
		return abilityData.isEnabled(ability.abilityId);
	}

	private boolean hasAbility(AbilityButton ability) {
		return ToolAbilityHelper.hasAbility(toolPreview, ability.abilityId);
	}

	private int getGenericPanelDestX(AbilityButton ability) {
		return GENERIC_PANEL_DST_X;
	}

	/**
	 * Chooses which 61x65 region of options_button.png to use: legendary at 64,1, mythic at 1,68,
	 * and any other tier at 1,1.
	 */
	private AmethystPanel getAmethystPanel() {
		return switch (getAmethystTier(toolPreview)) {
			case "legendary" -> new AmethystPanel(64, 1);
			case "mythic" -> new AmethystPanel(1, 68);
			default -> new AmethystPanel(1, 1);
		};
	}

	private void playButtonSound() {
		Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
	}

	/**
	 * Worked value: index 2 gives 37 + 2*18 = 73, which toScreenX shifts to leftPos + 54.
	 */
	private static int getGemSlotSourceX(int index) {
		return GEM_SLOT_START_SOURCE_X + index * GEM_SLOT_SPACING_SOURCE;
	}

	/**
	 * Subtracting SOURCE_X makes the texture window's left edge land on leftPos; for example,
	 * source x 100 maps to leftPos + 81.
	 */
	private int toScreenX(int sourceX) {
		return leftPos + Math.round((sourceX - SOURCE_X) * GUI_SCALE);
	}

	private int toScreenY(int sourceY) {
		return topPos + Math.round((sourceY - SOURCE_Y) * GUI_SCALE);
	}

	/**
	 * Half-open box: x from bx up to bx + bw - 1. A 16-pixel slot at 10 therefore hits 10..25, not
	 * 26.
	 */
	private static boolean isInBounds(int x, int y, int bx, int by, int bw, int bh) {
		return x >= bx && x < bx + bw && y >= by && y < by + bh;
	}

	/**
	 * Returns at most eight stacks, in socket order, from the SOCKET_DATA component. Missing data
	 * or no gems gives an empty list.
	 */
	private static List<ItemStack> getGemPreviewStacks(ItemStack toolStack) {
		List<ItemStack> result = new ArrayList<>();
		if (toolStack == null || toolStack.isEmpty()) {
			return result;
		}

		SocketData data = toolStack.get(ModDataComponents.SOCKET_DATA.get());
		if (data == null || !data.hasGems()) {
			return result;
		}

		List<String> gemIds = data.gemIds();
		for (String gemId : gemIds) {
			// Stops at eight resolved gems; any further sockets are never looked up.
			if (result.size() >= GEM_SLOT_COUNT) {
				break;
			}

			// Blank entries are skipped rather than kept as gaps, so later gems shift left in the
			// drawn row.
			if (gemId == null || gemId.isBlank()) {
				continue;
			}

			ItemStack gemStack = gemIdToStack(gemId);
			if (!gemStack.isEmpty()) {
				result.add(gemStack);
			}
		}

		return result;
	}

	/**
	 * Resolution runs in two passes. The normalised id is looked up directly, and if that fails a
	 * rune id is rebuilt from a known base and tier and looked up again; no match gives EMPTY.
	 */
	private static ItemStack gemIdToStack(String gemId) {
		String cleanId = normalizeGemId(gemId);
		if (cleanId.isEmpty()) {
			return ItemStack.EMPTY;
		}

		ItemStack direct = registryLookup(cleanId);
		if (!direct.isEmpty()) {
			return direct;
		}

		// Example: "stones:diamond_rune_epic" fails the direct lookup and is rebuilt as
		// "diamond_rune_epic", which registryLookup places in the zreinforcedtools namespace.
		String reconstructed = reconstructRuneItemId(cleanId);
		if (!reconstructed.isEmpty()) {
			ItemStack reconstructedStack = registryLookup(reconstructed);
			if (!reconstructedStack.isEmpty()) {
				return reconstructedStack;
			}
		}

		return ItemStack.EMPTY;
	}

	/**
	 * Example: " Diamond Rune Epic " becomes "diamond_rune_epic".
	 */
	private static String normalizeGemId(String gemId) {
		if (gemId == null) {
			return "";
		}

		return gemId.trim().toLowerCase(Locale.ROOT).replace(" ", "_");
	}

	/**
	 * Ids without a colon default to the zreinforcedtools namespace. An invalid id throws from
	 * ResourceLocation and is mapped to EMPTY.
	 */
	private static ItemStack registryLookup(String idString) {
		try {
			ResourceLocation id;

			if (idString.contains(":")) {
				id = ResourceLocation.parse(idString);
			} else {
				id = ResourceLocation.fromNamespaceAndPath("zreinforcedtools", idString);
			}

			// The item registry returns air for unknown ids, so air is treated as not found.
			Item item = BuiltInRegistries.ITEM.get(id);
			if (item == Items.AIR) {
				return ItemStack.EMPTY;
			}

			return new ItemStack(item);
		} catch (Exception ignored) {
			return ItemStack.EMPTY;
		}
	}

	/**
	 * Both a base and a tier must be found, or the result is empty. The result is a bare path
	 * without a namespace.
	 */
	private static String reconstructRuneItemId(String rawGemId) {
		String clean = rawGemId.toLowerCase(Locale.ROOT);

		String foundBase = "";
		String foundTier = "";

		// Substring match, so any prefix or suffix around the base is ignored.
		for (String base : KNOWN_RUNE_BASES) {
			if (clean.contains(base)) {
				foundBase = base;
				break;
			}
		}

		// Example: "iron_rune_mythic" contains "_mythic" and gives tier mythic. The contains tests
		// also match a tier in the middle of the id.
		for (String tier : KNOWN_TIERS) {
			if (clean.endsWith("_" + tier)
					|| clean.endsWith(":" + tier)
					|| clean.contains("_" + tier)
					|| clean.contains(":" + tier)) {
				foundTier = tier;
				break;
			}
		}

		if (!foundBase.isEmpty() && !foundTier.isEmpty()) {
			return foundBase + "_" + foundTier;
		}

		return "";
	}

	private static String getAmethystTier(ItemStack toolStack) {
		return AmethystFilterHelper.getAmethystTier(toolStack);
	}

	/**
	 * True when the stack carries socket data or SocketTierHelper reports a tier, so stacks
	 * without sockets can still qualify through the tier check.
	 */
	public static boolean isPreviewableTool(ItemStack stack) {
		if (stack == null || stack.isEmpty()) {
			return false;
		}

		if (stack.get(ModDataComponents.SOCKET_DATA.get()) != null) {
			return true;
		}

		return SocketTierHelper.getTier(stack) != null;
	}

	/**
	 * Top-left corner, on options_button.png, of the tier-specific amethyst panel texture.
	 */
	private record AmethystPanel(int sourceX, int sourceY) {
	}
}
