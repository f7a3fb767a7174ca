// Stand-in for Unity's UnityPlayer: UnitySendMessage writes each message the game would receive
// to standard output, so a run shows what reaches the game.
package com.unity3d.player;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
    }
}
