// Stand-in for the Cocos engine's JavaScript bridge (not the real engine): each script the game would run goes to the Android log.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("CocosJavascriptJavaBridge", script);
    }
}
