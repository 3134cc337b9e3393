package party.extras.client;

/**
 * Implemented by the move swap screen through its mixin, so the list can be rebuilt from outside.
 */
public interface MoveSwapFilterAccess {
    /**
     * Clears the list and rebuilds it from the screen's own rows, the extra groups and the current
     * type filter.
     */
    void partyExtras$refreshEntries();
}
