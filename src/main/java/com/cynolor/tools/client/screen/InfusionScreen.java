/*
 * Draws the infusion table's container screen and turns the contents of its slots into visual
 * feedback. Each client tick, containerTick runs updateSlotErrors, which checks the tool, the
 * payment and the rune slots against free sockets, sub-family limits, tool compatibility and
 * payment count. It eases one alpha value per slot toward 1 or 0, and renderBg reads those values
 * to tint slots red. The two buttons are hit-tested by hand against texture-relative rectangles.
 * The infuse button sends a packet with the table position. The book button opens another screen
 * and sets a flag that suppresses this screen's teardown until init runs again.
 */
package com.cynolor.tools.client.screen;

import com.cynolor.tools.component.SocketData;
import com.cynolor.tools.item.RuneItem;
import com.cynolor.tools.menu.InfusionMenu;
import com.cynolor.tools.network.InfusePacket;
import com.cynolor.tools.registry.ModDataComponents;
import com.cynolor.tools.registry.ModItems;
import com.cynolor.tools.util.GemCompatibilityHelper;
import com.cynolor.tools.util.GemHelper;
import com.cynolor.tools.util.SocketTierHelper;
import com.zander.zandercore.client.screen.ReinforcedBookScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Tela de interface do usuário para a Mesa de Infusão.
 */
public class InfusionScreen extends AbstractContainerScreen<InfusionMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
        "zreinforcedtools", "textures/gui/infusion_table.png"
    );
    private static final ResourceLocation REMOVER_TEXTURE = ResourceLocation.fromNamespaceAndPath(
        "zreinforcedtools", "textures/gui/infusion_table_remover.png"
    );

    // Dimensões do GUI
    private static final int GUI_WIDTH = 210;
    private static final int GUI_HEIGHT = 207;

    // Botão de Infundir
    private static final int BTN_INFUSE_X = 185;
    private static final int BTN_INFUSE_Y = 104;
    private static final int BTN_INFUSE_W = 19;
    private static final int BTN_INFUSE_H = 15;
    private static final int BTN_INFUSE_U_IDLE = 237;
    private static final int BTN_INFUSE_V_IDLE = 176;
    private static final int BTN_INFUSE_U_HOVER = 237;
    private static final int BTN_INFUSE_V_HOVER = 191;

    // Botão do Livro
    private static final int BTN_BOOK_X = 186;
    private static final int BTN_BOOK_Y = 9;
    private static final int BTN_BOOK_W = 15;
    private static final int BTN_BOOK_H = 13;

    // Estado
    private boolean switchingToBook = false;
    private boolean hoverInfuse = false;
    private boolean hoverBook = false;
    
    // ── Feedback Visual de Erros (Fantasma) ──
    private static final int PHASE_TICKS = 100;
    private final Map<Integer, Float> errorAlphas = new HashMap<>();
    private static final float ERROR_FADE_SPEED = 0.1f;
    private static final int ERROR_RED_COLOR = 0x40FF5555; // Red with ~25% alpha

    // Coordenadas dos slots (Top-Left of slot background in texture)
    private static final int[][] SLOT_COORDS = {
        {103, 32},  // 0: Tool
        {13, 13},   // 1: Amethyst
        {53, 58},  // 2: Gem 1
        {78, 58},  // 3: Gem 2
        {103, 58},  // 4: Gem 3
        {128, 58},  // 5: Gem 4
        {153, 58},  // 6: Gem 5
        {78, 80},  // 7: Gem 6
        {103, 80},  // 8: Gem 7
        {128, 80},  // 9: Gem 8
    };

    public InfusionScreen(InfusionMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
        // With a height of 207 this gives 113, although the empty renderLabels override never
        // draws the label.
        this.inventoryLabelY = this.imageHeight - 94;
        for (int i = 0; i < SLOT_COORDS.length; i++) {
            // Every one of the ten slot indices is seeded with 0 so that errorAlphas.get in
            // renderBg and updateSlotAlpha never unboxes a missing value.
            errorAlphas.put(i, 0.0f);
        }
    }

    @Override
    protected void init() {
        super.init();
        // init runs whenever this screen is shown or resized, so clearing the flag here lets
        // removed and onClose behave normally once the screen is shown again.
        this.switchingToBook = false;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        ItemStack payment = menu.getAmethystItem();
        boolean isEmpty = payment.isEmpty();
        boolean isRemover = !isEmpty && (
            payment.getItem() == ModItems.GOLD_REMOVER_LEVEL_1.get() ||
            payment.getItem() == ModItems.DIAMOND_REMOVER_LEVEL_2.get() ||
            payment.getItem() == ModItems.NETHERITE_REMOVER_LEVEL_3.get()
        );
        
        // Sem pagamento: alterna entre o fundo normal e o do Remonçol a cada PHASE_TICKS
        boolean showRemover;
        if (isEmpty) {
            long gameTime = net.minecraft.client.Minecraft.getInstance().level.getGameTime();
            // With no payment the background alternates every 100 ticks. For example, game time
            // 150 gives 150/100 = 1, which is odd, so the remover texture shows; game time 250
            // gives 2, which is even, so the normal texture shows.
            int cycle = (int) ((gameTime / PHASE_TICKS) % 2);
            showRemover = (cycle == 1);
        } else {
            // Once a payment is present the alternation stops, and the remover background appears
            // only if the payment is one of the three remover items.
            showRemover = isRemover;
        }

        // 1. Desenhar fundo mecânico (Base ou Fantasma/Remonçol)
        if (showRemover) {
            g.blit(REMOVER_TEXTURE, x, y, 0, 0, imageWidth, imageHeight);
        } else {
            g.blit(TEXTURE, x, y, 0, 0, imageWidth, imageHeight);
        }

        // 2. Desenhar botões (Hover) - Texturas sempre vêm da TEXTURE base
        if (hoverInfuse) {
            g.blit(TEXTURE, x + BTN_INFUSE_X, y + BTN_INFUSE_Y, BTN_INFUSE_U_HOVER, BTN_INFUSE_V_HOVER, BTN_INFUSE_W, BTN_INFUSE_H);
        }
        
        if (hoverBook) {
            g.blit(TEXTURE, x + BTN_BOOK_X, y + BTN_BOOK_Y, 235, 141, 19, 17);
        }

        // 3. Desenhar Slots com Erro (Vermelho transparente)
        for (int i = 0; i < SLOT_COORDS.length; i++) {
            float alpha = errorAlphas.get(i);
            // The lerp approaches zero without reaching it, so this threshold stops drawing a tint
            // that has faded to an invisible level.
            if (alpha > 0.01f) {
                int slotX = leftPos + SLOT_COORDS[i][0];
                int slotY = topPos + SLOT_COORDS[i][1];
                // Alpha is scaled to at most 64 (0x40), so a full error is about a quarter opaque;
                // alpha 0.5 gives 32. The 16×16 fill starts at the slot's top-left texture
                // coordinate.
                int color = ((int)(alpha * 64) << 24) | 0xFF5555;
                g.fill(slotX, slotY, slotX + 16, slotY + 16, color);
            }
        }
    }    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // super.render has already called renderBg by this point, so the hover flags set here are
        // drawn as highlights on the following frame.
        updateHoverStates(mouseX, mouseY);
        this.renderTooltip(g, mouseX, mouseY);

        // Tooltips customizados para os botões (quando hover)
        renderCustomTooltips(g, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Não renderizar labels (título e inventário ficam ocultos)
        // Essa sobrescrita vazia garante que nada será desenhado
    }

    @Override
    public void containerTick() {
        super.containerTick();
        updateSlotErrors();
    }

    private void updateSlotErrors() {
        ItemStack toolStack = menu.getToolItem();
        ItemStack payment = menu.getAmethystItem();

        // If either the tool or the payment is missing, nothing can be judged, so every tint fades
        // out instead of vanishing at once.
        if (toolStack.isEmpty() || payment.isEmpty()) {
            setAllErrors(false);
            return;
        }

        // 0. Verificar se é Remonçol (Remover) - Neste caso, nada é "erro"
        boolean isRemover = payment.getItem() == ModItems.GOLD_REMOVER_LEVEL_1.get() ||
                            payment.getItem() == ModItems.DIAMOND_REMOVER_LEVEL_2.get() ||
                            payment.getItem() == ModItems.NETHERITE_REMOVER_LEVEL_3.get();
        
        // A remover payment never produces errors, so the rune checks below apply only to ordinary
        // payments.
        if (isRemover) {
            setAllErrors(false);
            return;
        }

        // Se não houver runas, não há erros para mostrar
        List<ItemStack> gemStacks = new ArrayList<>();
        // Indices 2 to 9 match SLOT_COORDS, and getGemItem takes i - 2, so gem slots 0 to 7 are
        // read. Only RuneItem stacks count; any other item in a gem slot is ignored by every check
        // below.
        for (int i = 2; i <= 9; i++) {
            ItemStack gem = menu.getGemItem(i - 2);
            if (!gem.isEmpty() && gem.getItem() instanceof RuneItem) {
                gemStacks.add(gem);
            }
        }
        if (gemStacks.isEmpty()) {
            setAllErrors(false);
            return;
        }

        // 1. Dados da Ferramenta
        SocketData data = toolStack.get(ModDataComponents.SOCKET_DATA.get());
        // A tool without socket data is judged as if freshly initialised from its tier; a tool
        // with no tier shows no errors at all.
        if (data == null) {
            SocketData.ToolSocketTier tier = SocketTierHelper.getTier(toolStack);
            if (tier == null) { setAllErrors(false); return; }
            data = SocketData.initial(tier);
        }

        // 2. Socket Availability
        int emptySockets = data.socketsUsed() - data.gemIds().size();   // total de sockets vazios
        boolean socketsSuficientes = (emptySockets >= gemStacks.size()); // tem espaço pra todas as selecionadas

        // 3. Family Limits
        Map<String, Integer> currentSubFamilyCounts = new HashMap<>();
        // Counts the gems already installed on the tool per sub-family, so the limit check below
        // adds pending runes on top of them.
        for (String gemId : data.gemIds()) {
            String sub = GemHelper.getSubFamily(gemId);
            currentSubFamilyCounts.put(sub, currentSubFamilyCounts.getOrDefault(sub, 0) + 1);
        }

        Map<Integer, Boolean> gemSlotErrors = new HashMap<>();
        for (int i = 2; i <= 9; i++) gemSlotErrors.put(i, false);

        if (!socketsSuficientes) {
            // Se não há sockets suficientes, marcar TODAS as gemas selecionadas como erro
            for (int i = 2; i <= 9; i++) {
                ItemStack gem = menu.getGemItem(i - 2);
                if (!gem.isEmpty() && gem.getItem() instanceof RuneItem) {
                    gemSlotErrors.put(i, true);
                }
            }
        } else {
            // Detectar excesso de limite por sub-família
            Map<String, Integer> pendingCounts = new HashMap<>();
            for (int i = 2; i <= 9; i++) {
                ItemStack gem = menu.getGemItem(i - 2);
                if (!gem.isEmpty() && gem.getItem() instanceof RuneItem) {
                    String gemId = GemHelper.getGemId(gem);
                    // Runes with no gem id are left out of the pending counts, so they cannot push
                    // a sub-family over its limit.
                    if (gemId != null) {
                        String sub = GemHelper.getSubFamily(gemId);
                        pendingCounts.put(sub, pendingCounts.getOrDefault(sub, 0) + 1);
                    }
                }
            }
            for (var entry : pendingCounts.entrySet()) {
                String sub = entry.getKey();
                // Example: one installed gem of a "twin" sub-family plus two pending ones gives 3,
                // which exceeds the limit of 2, so every pending rune of that sub-family is
                // flagged, not only the surplus ones.
                int total = currentSubFamilyCounts.getOrDefault(sub, 0) + entry.getValue();
                int limit = getSubFamilyLimit(sub);
                if (total > limit) {
                    for (int i = 2; i <= 9; i++) {
                        ItemStack gem = menu.getGemItem(i - 2);
                        if (!gem.isEmpty() && gem.getItem() instanceof RuneItem) {
                            String gemId = GemHelper.getGemId(gem);
                            if (gemId != null && GemHelper.getSubFamily(gemId).equals(sub)) {
                                gemSlotErrors.put(i, true);
                            }
                        }
                    }
                }
            }
        }

        // 4. Compatibilidade com a ferramenta (Runas)
        for (int i = 2; i <= 9; i++) {
            ItemStack gem = menu.getGemItem(i - 2);
            if (!gem.isEmpty() && gem.getItem() instanceof RuneItem) {
                if (!GemCompatibilityHelper.isRuneCompatibleWithTool(toolStack, gem)) {
                    gemSlotErrors.put(i, true);
                }
            }
        }

        // 5. Pagamento insuficiente
        boolean paymentError = payment.getCount() < gemStacks.size();

        // 6. Atualizar alphas com Lerp
        for (int i = 0; i < SLOT_COORDS.length; i++) {
            boolean error;
            // Slot 0 (tool) reflects only socket space, and slot 1 (payment) reflects only the
            // count check; gem slots take their flags from the checks above.
            if (i == 0) {
                error = !socketsSuficientes;
            } else if (i == 1) {
                error = paymentError;
            } else {
                error = gemSlotErrors.getOrDefault(i, false);
            }
            updateSlotAlpha(i, error);
        }
    }

    private int getSubFamilyLimit(String subFamily) {
        String cat = GemHelper.CATEGORY_MAP.get(subFamily);
        // A sub-family missing from CATEGORY_MAP, or an unlisted category, gets limit 0, so any
        // pending rune of it is flagged.
        if (cat == null) return 0;
        return switch (cat) {
            case "apex" -> 1;
            case "twin" -> 2;
            case "wild" -> 3;
            default -> 0;
        };
    }

    private void updateSlotAlpha(int slot, boolean error) {
        float current = errorAlphas.get(slot);
        float target = error ? 1.0f : 0.0f;
        // Moves 10% of the remaining distance per tick: rising from 0 gives 0.1, 0.19, 0.271, and
        // so on. Falling from 1 drops below the 0.01 draw threshold after about 44 ticks, because
        // 0.9^44 ≈ 0.0097.
        float next = Mth.lerp(ERROR_FADE_SPEED, current, target);
        errorAlphas.put(slot, next);
    }

    /**
     * Despite its name, this eases each slot toward the target rather than setting it.
     */
    private void setAllErrors(boolean error) {
        for (int i = 0; i < SLOT_COORDS.length; i++) {
            updateSlotAlpha(i, error);
        }
    }


    private void updateHoverStates(int mouseX, int mouseY) {
        int relX = mouseX - this.leftPos;
        int relY = mouseY - this.topPos;

        hoverInfuse = isInBounds(relX, relY, BTN_INFUSE_X, BTN_INFUSE_Y, BTN_INFUSE_W, BTN_INFUSE_H);
        hoverBook = isInBounds(relX, relY, BTN_BOOK_X, BTN_BOOK_Y, BTN_BOOK_W, BTN_BOOK_H);
    }

    private boolean isInBounds(int x, int y, int bx, int by, int bw, int bh) {
        // Bounds are half-open, so a button of width 19 at x 185 covers relative x 185 through
        // 203.
        return x >= bx && x < bx + bw && y >= by && y < by + bh;
    }

    private void renderCustomTooltips(GuiGraphics g, int mouseX, int mouseY) {
        // The infuse tooltip takes priority; the two button rectangles do not overlap, so at most
        // one of the flags is true anyway.
        if (hoverInfuse) {
            g.renderTooltip(
                this.font,
                java.util.List.of(Component.translatable("gui.zreinforcedtools.infusion_table.infuse")),
                java.util.Optional.empty(),
                mouseX,
                mouseY
            );
        } else if (hoverBook) {
            g.renderTooltip(
                this.font,
                java.util.List.of(Component.translatable("gui.zreinforcedtools.infusion_table.book")),
                java.util.Optional.empty(),
                mouseX,
                mouseY
            );
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The double mouse coordinates are truncated to whole pixels so that the same integer
        // bounds test as the hover check can be used.
        int relX = (int) (mouseX - this.leftPos);
        int relY = (int) (mouseY - this.topPos);

        // Botão Infundir
        if (button == 0 && isInBounds(relX, relY, BTN_INFUSE_X, BTN_INFUSE_Y, BTN_INFUSE_W, BTN_INFUSE_H)) {
            onInfuseClicked();
            // Returning true consumes the click, so the base class does not also treat it as a
            // slot interaction.
            return true;
        }

        // Botão Livro
        if (button == 0 && isInBounds(relX, relY, BTN_BOOK_X, BTN_BOOK_Y, BTN_BOOK_W, BTN_BOOK_H)) {
            onBookClicked();
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void playButtonSound() {
        Minecraft.getInstance().getSoundManager().play(
            net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    private void onInfuseClicked() {
        playButtonSound();
        // The packet carries only the table position taken from the menu; the red error tints do
        // not stop the packet from being sent.
        PacketDistributor.sendToServer(new InfusePacket(menu.getTablePos()));
    }

    private void onBookClicked() {
        playButtonSound();
        if (this.minecraft != null) {
            // The flag must be set before setScreen, because switching screens calls removed on
            // this screen, which must skip its teardown while the book is shown.
            this.switchingToBook = true;
            this.minecraft.setScreen(new ReinforcedBookScreen(this));
        }
    }

    @Override
    public void removed() {
        // Skipping super.removed leaves the container menu in place while the book screen is open.
        if (switchingToBook) return;
        super.removed();
    }

    @Override
    public void onClose() {
        // While the flag is set, close requests are ignored until init clears it.
        if (switchingToBook) return;
        super.onClose();
    }
}
