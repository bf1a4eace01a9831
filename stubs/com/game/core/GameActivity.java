package com.game.core;

import android.app.Activity;

/**
 * Stand-in for the game engine's activity (outside code, not part of this SDK). The engine's Lua
 * side calls these four methods; the game's own activity overrides them.
 */
public abstract class GameActivity extends Activity {

    public abstract void sdkLogin();

    public abstract void pay(String buffer);

    public abstract void sdkexit();

    public abstract void submitExtraData(String buffer);

    /** The engine's view takes the back key and hands it to the game; the activity stays. */
    @Override
    public void onBackPressed() {
    }
}
