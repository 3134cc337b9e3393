/*
 * Asks the server for one Pokemon's learnset, identified only by its UUID and registered under the
 * learnset_request id.
 */
package party.extras.network;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client -> Server packet to request learnset data for a Pokemon.
 */
public record LearnsetRequestPacket(UUID pokemonUuid) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("cobblemon_party_extras", "learnset_request");
    public static final Type<LearnsetRequestPacket> TYPE = new Type<>(ID);

    /**
     * The body is the UUID alone, which FriendlyByteBuf writes and reads as two longs, so the
     * payload has a fixed size.
     */
    public static final StreamCodec<FriendlyByteBuf, LearnsetRequestPacket> CODEC = StreamCodec.of(
        (buf, packet) -> buf.writeUUID(packet.pokemonUuid),
        buf -> new LearnsetRequestPacket(buf.readUUID())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
