// Stand-in: Minecraft's loot parameters, written from the mod's calls (not the real API).
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    private final ServerLevel level;
    private final float luck;

    private LootParams(ServerLevel level, float luck) {
        this.level = level;
        this.luck = luck;
    }

    public ServerLevel getLevel() { return level; }

    public float getLuck() { return luck; }

    public static class Builder {
        private final ServerLevel level;
        private float luck;

        public Builder(ServerLevel level) { this.level = level; }

        /**
         * The parameter and value are dropped in this stub; Minecraft's builder stores them for
         * the loot context.
         */
        public <T> Builder withParameter(LootContextParam<T> param, T value) { return this; }

        public Builder withLuck(float luck) {
            this.luck = luck;
            return this;
        }

        public LootParams create(String paramSet) { return new LootParams(level, luck); }
    }
}
