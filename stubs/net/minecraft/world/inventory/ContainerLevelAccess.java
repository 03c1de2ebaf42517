// Stand-in: Minecraft's level-and-position access for menus (not the real API).
package net.minecraft.world.inventory;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Runs a function on a level and position; NULL never runs it and gives empty.
 */
public interface ContainerLevelAccess {
    ContainerLevelAccess NULL = new ContainerLevelAccess() {
        @Override
        public <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> fn) { return Optional.empty(); }
    };

    <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> fn);

    default <T> T evaluate(BiFunction<Level, BlockPos, T> fn, T fallback) { return evaluate(fn).orElse(fallback); }

    static ContainerLevelAccess create(Level level, BlockPos pos) {
        return new ContainerLevelAccess() {
            @Override
            public <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> fn) { return Optional.ofNullable(fn.apply(level, pos)); }
        };
    }
}
