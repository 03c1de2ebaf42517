/*
 * Immutable record of an item's socket state: how many sockets it starts with, its cap, how many
 * are open, and the gem IDs placed in open sockets. Every instance, whether built by the
 * factories, the with-methods or either codec, passes through the compact constructor. That
 * constructor enforces 0 <= baseSockets <= maxSockets, 0 <= socketsUsed <= maxSockets and at most
 * socketsUsed gems. Mutators never change the receiver, so callers must keep the returned
 * instance.
 */
package com.cynolor.tools.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Datos de sockets almacenados en DataComponents del ItemStack.
 *
 * EJEMPLO:
 *   SocketData.initial(ToolSocketTier.V1)
 *   Tipo de herramienta   base   max
 *   V1 (nivel 1)            0     3
 *   V2 general              1     6
 *   V2 netherite            2     8
 *   MULTITOOL               0     3
 *   ROD_BASE               1     4
 *   ROD_NETHERITE          2     5
 */
public record SocketData(
        int baseSockets,
        int maxSockets,
        int socketsUsed,
        List<String> gemIds
) {

    /*CODECS*/

    public static final Codec<SocketData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.INT.fieldOf("base_sockets")
                    .forGetter(SocketData::baseSockets),
            Codec.INT.fieldOf("max_sockets")
                    .forGetter(SocketData::maxSockets),
            Codec.INT.fieldOf("sockets_used")
                    .forGetter(SocketData::socketsUsed),
            Codec.STRING.listOf().fieldOf("gem_ids")
                    .forGetter(SocketData::gemIds)
    ).apply(inst, SocketData::new));

    /**
     * The network form writes the four fields in declaration order, three ints and then a
     * length-prefixed UTF-8 string list; the persisted CODEC uses named keys instead, all
     * required.
     */
    public static final StreamCodec<FriendlyByteBuf, SocketData> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, SocketData::baseSockets,
                    ByteBufCodecs.INT, SocketData::maxSockets,
                    ByteBufCodecs.INT, SocketData::socketsUsed,
                    ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), SocketData::gemIds,
                    SocketData::new
            );

    /*IDs de tipo de herramienta*/

    public enum ToolSocketTier {
        V1(0, 3),
        V2_GENERAL(1, 6),
        V2_NETHERITE(2, 8),
        MULTITOOL(0, 3),
        ROD_BASE(1, 4),
        ROD_NETHERITE(2, 5),
        /**
         * Not listed in the table above: no base sockets, capped at 2.
         */
        VANILLA_EXTERNAL(0, 2);

        private final int base;
        private final int max;

        ToolSocketTier(int base, int max) {
            this.base = base;
            this.max = max;
        }

        public int base() { return base; }
        public int max() { return max; }
    }

    /*CONSTRUCTOR CANONICO CON VALIDACIONES*/

    public SocketData {
        // Defensive copy into an unmodifiable list, so later edits to the caller's list can't
        // bypass the checks below and gemIds itself rejects modification.
        gemIds = Collections.unmodifiableList(new ArrayList<>(gemIds));

        if (baseSockets < 0)
            throw new IllegalArgumentException("baseSockets no puede ser negativo");
        if (maxSockets < baseSockets)
            throw new IllegalArgumentException("maxSockets < baseSockets");
        // socketsUsed is not required to reach baseSockets; only the [0, maxSockets] range is
        // checked.
        if (socketsUsed < 0 || socketsUsed > maxSockets)
            throw new IllegalArgumentException("socketsUsed fuera de rango [0, maxSockets]");
        if (gemIds.size() > socketsUsed)
            throw new IllegalArgumentException("gemIds.size() > socketsUsed");
    }

    /*FACTORIES*/

    public static SocketData initial(ToolSocketTier tier) {
        // Starts with the base sockets already open and empty: V2_NETHERITE gives (2, 8, 2, []).
        return new SocketData(tier.base(), tier.max(), tier.base(), List.of());
    }

    public static SocketData empty() { return new SocketData(0, 0, 0, List.of()); }

    /*CONSULTAS*/

    /**
     * Sockets que aun se pueden abrir.
     */
    public int availableSlotsToOpen() { return maxSockets - socketsUsed; }

    /**
     * Same condition as availableSlotsToOpen() > 0.
     */
    public boolean canAddSocket() { return socketsUsed < maxSockets; }

    public boolean hasGems() { return !gemIds.isEmpty(); }

    /*MUTACIONES - retornan nueva instancia inmutable*/

    public SocketData withSocketAdded() {
        if (!canAddSocket())
            throw new IllegalStateException("No hay sockets disponibles para abrir");
        return new SocketData(baseSockets, maxSockets, socketsUsed + 1, gemIds);
    }

    public SocketData withGemAdded(String gemId) {
        // A gem needs an open socket without one: with 2 sockets used and 1 gem placed, one more
        // fits and a third would throw.
        if (gemIds.size() >= socketsUsed)
            throw new IllegalStateException("No hay sockets abiertos sin gema");
        List<String> newGems = new ArrayList<>(gemIds);
        newGems.add(gemId);
        return new SocketData(baseSockets, maxSockets, socketsUsed, newGems);
    }

    public SocketData withGemRemoved(int gemIndex) {
        if (gemIndex < 0 || gemIndex >= gemIds.size())
            throw new IndexOutOfBoundsException("gemIndex fuera de rango");
        List<String> newGems = new ArrayList<>(gemIds);
        // Removes by position, shifting later gems down one index; socketsUsed is unchanged, so
        // the socket stays open and empty.
        newGems.remove(gemIndex);
        return new SocketData(baseSockets, maxSockets, socketsUsed, newGems);
    }
}
