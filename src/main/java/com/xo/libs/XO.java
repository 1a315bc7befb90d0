/*
 * Holds the single shared Activity that IapUtils and NativeADUtils read; init must store it before
 * their initialization methods run. It also offers the same game-thread JavaScript evaluation they
 * use.
 */
package com.xo.libs;

import android.app.Activity;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

public class XO {

    private Activity activity = null;

    private static final XO SINGLETON = new XO();

    public static XO getInstance()
    {
        return SINGLETON;
    }

    public void init(Activity activity) {
        getInstance().activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void callNativeFunction(final String func) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(func);
            }
        });
    }

    public void onDestroy()
    {

    }
}
