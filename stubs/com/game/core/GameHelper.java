package com.game.core;

/**
 * Stand-in for the game engine's bridge to Lua (outside code, not part of this SDK): it prints
 * each call as the Lua side would receive it.
 */
public final class GameHelper {

    private GameHelper() {
    }

    public static void callLuaFunction(String name, int status, String json) {
        System.out.println("[Lua] " + name + "(" + status + ", " + json + ")");
    }
}
