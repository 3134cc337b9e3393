// Stand-in for the base mod's priority order.
package com.cobblemon.mod.common.api;

public enum Priority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST
}
