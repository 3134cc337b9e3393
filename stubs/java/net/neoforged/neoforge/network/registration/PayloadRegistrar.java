// Stand-in for the loader's payload registrar: keeps each payload type's codec, handler and direction.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec,
                                                              IPayloadHandler<T> handler, boolean toServer) {
    }

    public static final Map<ResourceLocation, Registration<?>> REGISTERED = new HashMap<>();

    /**
     * Never read here; NeoForge checks it against the other side.
     */
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // Registering an id again, either way, replaces it here; NeoForge rejects a duplicate.
        REGISTERED.put(type.id(), new Registration<>(codec, handler, true));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTERED.put(type.id(), new Registration<>(codec, handler, false));
        return this;
    }
}
