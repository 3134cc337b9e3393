/*
 * Carries one Pokemon's egg, TM and tutor move names from server to client, keyed by its UUID.
 * encode writes the UUID and then three length-prefixed string lists, and decode reads them back
 * in exactly that order, so the two methods must change together.
 */
package party.extras.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> Client packet containing learnset data.
 */
public record LearnsetResponsePacket(
    UUID pokemonUuid,
    List<String> eggMoves,
    List<String> tmMoves,
    List<String> tutorMoves
) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("cobblemon_party_extras", "learnset_response");
    public static final Type<LearnsetResponsePacket> TYPE = new Type<>(ID);

    public static final StreamCodec<FriendlyByteBuf, LearnsetResponsePacket> CODEC = StreamCodec.of(
        LearnsetResponsePacket::encode,
        LearnsetResponsePacket::decode
    );

    /**
     * The wire layout is the UUID, then for egg, TM and tutor in turn a VarInt count followed by
     * that many UTF strings. An empty list is just a count of 0.
     */
    private static void encode(FriendlyByteBuf buf, LearnsetResponsePacket packet) {
        buf.writeUUID(packet.pokemonUuid);

        buf.writeVarInt(packet.eggMoves.size());
        for (String move : packet.eggMoves) {
            buf.writeUtf(move);
        }

        buf.writeVarInt(packet.tmMoves.size());
        for (String move : packet.tmMoves) {
            buf.writeUtf(move);
        }

        buf.writeVarInt(packet.tutorMoves.size());
        for (String move : packet.tutorMoves) {
            buf.writeUtf(move);
        }
    }

    private static LearnsetResponsePacket decode(FriendlyByteBuf buf) {
        UUID uuid = buf.readUUID();

        int eggCount = buf.readVarInt();
        // Each count sizes its list up front. For 3 egg moves, decode reads VarInt 3 and then
        // exactly three strings before it reads the TM count.
        List<String> eggMoves = new ArrayList<>(eggCount);
        for (int i = 0; i < eggCount; i++) {
            eggMoves.add(buf.readUtf());
        }

        int tmCount = buf.readVarInt();
        List<String> tmMoves = new ArrayList<>(tmCount);
        for (int i = 0; i < tmCount; i++) {
            tmMoves.add(buf.readUtf());
        }

        int tutorCount = buf.readVarInt();
        List<String> tutorMoves = new ArrayList<>(tutorCount);
        for (int i = 0; i < tutorCount; i++) {
            tutorMoves.add(buf.readUtf());
        }

        return new LearnsetResponsePacket(uuid, eggMoves, tmMoves, tutorMoves);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
