// Stand-in: NeoForge EntityEvent (base of entity events), written from the mod's calls (not the real API).
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public abstract class EntityEvent extends Event {
    private final Entity entity;

    protected EntityEvent(Entity entity) {
        this.entity = entity;
    }

    /**
     * The event's entity, typed by the caller: {@code Player p = event.getEntity()} and
     * {@code event.getEntity() instanceof Player p} both compile. (The mod does both on the same
     * events; Java 17 refuses an instanceof pattern whose expression is already of that type, so
     * a fixed Player return type would not build.) Assigning to a type the entity is not throws
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity> T getEntity() {
        return (T) entity;
    }
}
