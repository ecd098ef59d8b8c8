// Stand-in for the Unity player, which is not rebuilt here: each message sent to the game's
// scripts is printed and kept for a run to read.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        System.out.println("unity <- " + line);
        messages.add(line);
    }
}
