// Stand-in: net.minecraft.client.renderer.GameRenderer, written from the mod's calls (not the real API).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() { return mainCamera; }

    public static ShaderInstance getPositionColorShader() { return POSITION_COLOR; }
}
