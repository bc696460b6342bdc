package com.appbrain;

/**
 * Stand-in for AppBrain's ad placements.
 */
public enum AdId {
    HOME_SCREEN
}
