// Stand-in: the core library's creative tabs: its tables tab, holding its book.
package com.zander.zandercore.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "zandercore");
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ZC_TABLES = TABS.register("tables",
            () -> CreativeModeTab.builder()
                    .title(Component.literal("Tables"))
                    .icon(() -> ModItems.REINFORCED_BOOK.toStack())
                    .displayItems((params, output) -> output.accept(ModItems.REINFORCED_BOOK))
                    .build());

    private ModCreativeTabs() {
    }
}
