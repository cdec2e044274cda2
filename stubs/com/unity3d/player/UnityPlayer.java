/*
 * Stand-in for Unity's UnityPlayer, which the Unity engine provides and fills when the game runs.
 * Only the field that this library reads is here; the game (or a test) sets it.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
