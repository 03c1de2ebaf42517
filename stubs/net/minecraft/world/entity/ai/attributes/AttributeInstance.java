// Stand-in: Minecraft's attribute instance: base value plus modifiers by id (not the real API).
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    /**
     * This is fixed at the attribute's default, while the game's instance lets the base value be
     * set.
     */
    private final double baseValue;

    public AttributeInstance(Holder<Attribute> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public Holder<Attribute> getAttribute() { return attribute; }

    public void addTransientModifier(AttributeModifier m) {
        if (modifiers.containsKey(m.id())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(m.id(), m);
    }

    public void addOrUpdateTransientModifier(AttributeModifier m) { modifiers.put(m.id(), m); }

    public boolean removeModifier(ResourceLocation id) { return modifiers.remove(id) != null; }

    public boolean hasModifier(ResourceLocation id) { return modifiers.containsKey(id); }

    public Collection<AttributeModifier> getModifiers() { return modifiers.values(); }

    /** base + additions, times (1 + base multipliers), times each total multiplier. */
    public double getValue() {
        // No clamping to the attribute's range follows, while the game passes the result through
        // the attribute's sanitizeValue.
        double v = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) v += m.amount();
        double result = v;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) result += v * m.amount();
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) result *= 1.0 + m.amount();
        return result;
    }
}
