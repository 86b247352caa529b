/*
 * Holds one public, mutable static game ID string, shared process-wide.
 */
package com.bz.updatedomestic.pluginloader;

public class ExtraParams {
    // 游戏ID
    public static String gameId = "YOUR_GAME_ID";
}
