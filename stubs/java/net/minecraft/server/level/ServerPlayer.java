// Stand-in for the game's server-side player.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(String name, UUID uuid) {
        super(name, uuid);
    }
}
