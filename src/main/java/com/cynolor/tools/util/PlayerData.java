/*
 * Returns a player's extra class_2487 data by casting to PlayerDataAccess; the cast throws if the
 * player does not implement it.
 */
package com.cynolor.tools.util;

import net.minecraft.class_1657;
import net.minecraft.class_2487;

public final class PlayerData {
    private PlayerData() {
    }

    public static class_2487 get(class_1657 player) {
        return ((PlayerDataAccess) player).zreinforcedtools$getData();
    }
}
