// Stand-in for the Cocos engine's CocosHelper (not the real engine): the caller's thread is the game thread.
package com.cocos.lib;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
