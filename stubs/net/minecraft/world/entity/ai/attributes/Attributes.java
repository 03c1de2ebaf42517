// Stand-in: the player attributes the mod touches, with vanilla defaults as host data (not the real API).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> ARMOR = make("armor", 0.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = make("movement_speed", 0.1);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = make("knockback_resistance", 0.0);
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = make("block_interaction_range", 4.5);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = make("entity_interaction_range", 3.0);

    private Attributes() {
    }

    private static Holder<Attribute> make(String name, double defaultValue) {
        return Holder.direct(new Attribute(name, defaultValue));
    }
}
