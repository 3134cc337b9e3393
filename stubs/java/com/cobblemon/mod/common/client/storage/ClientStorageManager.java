// Stand-in for the base mod's client storage: the party and the selected slot.
package com.cobblemon.mod.common.client.storage;

public class ClientStorageManager {
    private final ClientParty party = new ClientParty();
    private int selectedSlot;

    public ClientParty getMyParty() {
        return party;
    }

    public int getSelectedSlot() {
        return selectedSlot;
    }
}
