/*
 * PlayerData casts players to this to reach their extra class_2487 data.
 */
package com.cynolor.tools.util;

import net.minecraft.class_2487;

public interface PlayerDataAccess {
    class_2487 zreinforcedtools$getData();
}
