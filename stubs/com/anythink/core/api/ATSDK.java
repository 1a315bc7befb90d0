// Stand-in for the AnyThink SDK (not the real SDK): EU traffic is read from the device's locale, the consent
// answer is kept in the app's preferences, and init only writes to the Android log.
package com.anythink.core.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class ATSDK {
    private static final List<String> EU_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE");

    /** 0 personalised, 1 not personalised, 2 unknown. */
    private static final String GDPR_LEVEL = "gdpr_level";

    public static void checkIsEuTraffic(Context context, NetTrafficeCallback callback) {
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        callback.onResultCallback(EU_COUNTRIES.contains(country));
    }

    public static int getGDPRDataLevel(Context context) {
        return preferences(context).getInt(GDPR_LEVEL, 2);
    }

    public static void showGDPRConsentDialog(Activity activity, ATGDPRConsentDismissListener listener) {
        SharedPreferences preferences = preferences(activity);
        new AlertDialog.Builder(activity)
                .setMessage("May ads be personalised for you?")
                .setPositiveButton("Yes", (dialog, which) -> preferences.edit().putInt(GDPR_LEVEL, 0).apply())
                .setNegativeButton("No", (dialog, which) -> preferences.edit().putInt(GDPR_LEVEL, 1).apply())
                .setOnDismissListener(dialog -> listener.onDismiss(new ATGDPRConsentDismissListener.ConsentDismissInfo()))
                .show();
    }

    /**
     * Only writes a log line for tests to compare, whereas the real ATSDK.init sets up the SDK
     * with the app id and key.
     */
    public static void init(Context context, String appId, String appKey) {
        Log.i("ATSDK", "init " + appId + " " + appKey);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("anythink", Context.MODE_PRIVATE);
    }
}
