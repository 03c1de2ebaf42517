// Stand-in: net.minecraft.client.Minecraft, written from the mod's calls (not the real API).
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The one client. The host fills player, level and hitResult, and drives it with the host methods below. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final LevelRenderer levelRenderer = new LevelRenderer(this);
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    /** Scaled GUI size and the mouse position in it. */
    public int guiWidth = 427, guiHeight = 240;
    public double mouseX, mouseY;

    public static Minecraft getInstance() { return INSTANCE; }

    public SoundManager getSoundManager() { return soundManager; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public void setScreen(Screen next) {
        Screen old = screen;
        if (old != null) old.removed();
        screen = next;
        if (next != null) next.init(this, guiWidth, guiHeight);
    }

    // ── Host actions ──────────────────────────────────────────────────────────

    /** One client tick: ClientTickEvent.Pre, the open screen's tick, ClientTickEvent.Post. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** A key press (GLFW code): with a screen open it posts ScreenEvent.KeyPressed.Pre, then the screen's keyPressed; else it clicks the key mappings bound to it. */
    public boolean pressKey(int keyCode) {
        if (screen == null) {
            KeyMapping.click(keyCode);
            return true;
        }
        ScreenEvent.KeyPressed.Pre pre = NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, keyCode, 0, 0));
        return pre.isCanceled() || screen.keyPressed(keyCode, 0, 0);
    }

    public void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (screen != null) screen.mouseMoved(x, y);
    }

    /** Press and release a mouse button at (x, y) on the open screen. */
    public boolean click(double x, double y, int button) {
        moveMouse(x, y);
        if (screen == null) return false;
        boolean used = screen.mouseClicked(x, y, button);
        if (screen != null) screen.mouseReleased(x, y, button);
        return used;
    }

    /** Draws the open screen into a new recording GuiGraphics (read it with drawn()). */
    public GuiGraphics renderScreen() {
        GuiGraphics g = new GuiGraphics(this);
        if (screen != null) screen.render(g, (int) mouseX, (int) mouseY, 0.0F);
        return g;
    }

    /** One world frame: the camera at the player's eyes, block entity renderers, and each RenderLevelStageEvent stage. */
    public void renderLevel(float partialTick) {
        if (player == null || level == null) return;
        gameRenderer.getMainCamera().setPosition(player.getEyePosition());
        DeltaTracker delta = runsNormally -> partialTick;
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            PoseStack pose = new PoseStack();
            if (stage == RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) levelRenderer.renderBlockEntities(pose, partialTick);
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, delta, gameRenderer.getMainCamera()));
            if (pose.depth() != 0) throw new IllegalStateException("pose stack left unbalanced at " + stage);
        }
        renderBuffers.bufferSource().endBatch();
    }
}
