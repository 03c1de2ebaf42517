// Stand-in: the sounds the mod plays (not the real API).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent BUNDLE_DROP_CONTENTS = make("item.bundle.drop_contents");
    public static final SoundEvent CHORUS_FRUIT_TELEPORT = make("item.chorus_fruit.teleport");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = make("block.enchantment_table.use");
    public static final SoundEvent ENDER_PEARL_THROW = make("entity.ender_pearl.throw");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(make("entity.generic.explode"));
    public static final SoundEvent GRINDSTONE_USE = make("block.grindstone.use");
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(make("ui.button.click"));
    public static final SoundEvent FISHING_BOBBER_THROW = make("entity.fishing_bobber.throw");
    public static final SoundEvent FISHING_BOBBER_RETRIEVE = make("entity.fishing_bobber.retrieve");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = make("entity.experience_orb.pickup");
    public static final SoundEvent HOE_TILL = make("item.hoe.till");

    private SoundEvents() {
    }

    /**
     * These are built without being registered, and the two holders are direct ones, where the
     * game registers these sounds and hands out registry references.
     */
    private static SoundEvent make(String name) { return new SoundEvent(ResourceLocation.withDefaultNamespace(name)); }
}
