// Stand-in: net.minecraft.client.renderer.ShaderInstance, written from the mod's calls (not the real API).
package net.minecraft.client.renderer;

public record ShaderInstance(String name) {}
