package com.dc.sdk.platform;

/**
 * Told when the game should ask the player itself whether to exit.
 */
public interface DCExitListener {
    void onGameExit();
}
