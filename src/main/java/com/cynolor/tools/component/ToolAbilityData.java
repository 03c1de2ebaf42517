/*
 * Immutable set of four per-tool ability switches, persisted by CODEC, synced by STREAM_CODEC, and
 * read and changed by string ID. The IDs are "nether_star", "netherite", "ender_pearl" and
 * "amethyst", and the last maps to amethystFilterEnabled. An unrecognised ID reads as enabled and
 * cannot be switched off.
 */
package com.cynolor.tools.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Flags persistentes para controlar qué habilidades quedan activas en una herramienta.
 * true = habilidad activa (comportamiento por defecto).
 * false = habilidad desactivada.
 */
public record ToolAbilityData(
        boolean netherStarEnabled,
        boolean netheriteEnabled,
        boolean enderPearlEnabled,
        boolean amethystFilterEnabled
) {
    /**
     * All abilities on, matching the value each CODEC field falls back to.
     */
    public static final ToolAbilityData DEFAULT =
            new ToolAbilityData(true, true, true, true);

    /**
     * Every key is optional with default true, so data missing a key, or an empty object, decodes
     * with that ability enabled.
     */
    public static final Codec<ToolAbilityData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.BOOL.optionalFieldOf("nether_star_enabled", true)
                    .forGetter(ToolAbilityData::netherStarEnabled),
            Codec.BOOL.optionalFieldOf("netherite_enabled", true)
                    .forGetter(ToolAbilityData::netheriteEnabled),
            Codec.BOOL.optionalFieldOf("ender_pearl_enabled", true)
                    .forGetter(ToolAbilityData::enderPearlEnabled),
            Codec.BOOL.optionalFieldOf("amethyst_filter_enabled", true)
                    .forGetter(ToolAbilityData::amethystFilterEnabled)
    ).apply(inst, ToolAbilityData::new));

    /**
     * Four booleans in fixed field order; reader and writer depend on this order, and no keys or
     * defaults go on the wire.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToolAbilityData> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, ToolAbilityData::netherStarEnabled,
                    ByteBufCodecs.BOOL, ToolAbilityData::netheriteEnabled,
                    ByteBufCodecs.BOOL, ToolAbilityData::enderPearlEnabled,
                    ByteBufCodecs.BOOL, ToolAbilityData::amethystFilterEnabled,
                    ToolAbilityData::new
            );

    /** Devuelve el estado de la habilidad indicada por su ID; IDs desconocidos cuentan como activos. */
    public boolean isEnabled(String abilityId) {
        return switch (abilityId) {
            case "nether_star" -> netherStarEnabled;
            case "netherite" -> netheriteEnabled;
            case "ender_pearl" -> enderPearlEnabled;
            case "amethyst" -> amethystFilterEnabled;
            default -> true;
        };
    }

    /** Cambia el estado de una habilidad y devuelve una nueva instancia. */
    public ToolAbilityData withAbility(String abilityId, boolean enabled) {
        // Builds a copy with one flag replaced; for example, withAbility("netherite", false) on
        // DEFAULT gives (true, false, true, true).
        return switch (abilityId) {
            case "nether_star" -> new ToolAbilityData(enabled, netheriteEnabled, enderPearlEnabled, amethystFilterEnabled);
            case "netherite" -> new ToolAbilityData(netherStarEnabled, enabled, enderPearlEnabled, amethystFilterEnabled);
            case "ender_pearl" -> new ToolAbilityData(netherStarEnabled, netheriteEnabled, enabled, amethystFilterEnabled);
            case "amethyst" -> new ToolAbilityData(netherStarEnabled, netheriteEnabled, enderPearlEnabled, enabled);
            // Unknown IDs return this same instance unchanged, whatever the enabled argument.
            default -> this;
        };
    }
}
