// Stand-in for the game's player: a name and a UUID.
package net.minecraft.world.entity.player;

import java.util.UUID;

public class Player {
    private final String name;
    private final UUID uuid;

    public Player(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public String getScoreboardName() {
        return name;
    }

    public UUID getUUID() {
        return uuid;
    }
}
