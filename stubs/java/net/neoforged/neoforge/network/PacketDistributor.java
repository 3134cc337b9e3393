// Stand-in for the loader's packet sending, in one process: each payload is encoded to bytes with
// its registered codec, decoded on the other side, and handed to the handler registered for its
// type. The host sets the one connected player.
package net.neoforged.neoforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    /** The player whose client is connected to the server. */
    public static ServerPlayer connectedPlayer;

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, true, connectedPlayer);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(payload, false, player);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, boolean toServer, ServerPlayer player) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("no " + (toServer ? "server" : "client") + " handler for payload " + payload.type().id());
        }
        FriendlyByteBuf out = new FriendlyByteBuf();
        registration.codec().encode(out, payload);
        Object received = registration.codec().decode(new FriendlyByteBuf(out.toByteArray()));
        // The handler runs on the caller's thread before this returns; the loader delivers it
        // later, on the receiving side.
        registration.handler().handle(received, () -> player);
    }
}
