// Stand-in for AppLovin MAX (not the real SDK): initialisation writes to the Android log and calls back at once.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        Log.i("AppLovinSdk", "initialized");
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }
}
