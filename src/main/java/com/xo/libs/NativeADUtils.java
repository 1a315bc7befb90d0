package com.xo.libs;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATGDPRConsentDismissListener;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.NetTrafficeCallback;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

public class NativeADUtils {
    private static Activity mActivity;


    private static String appId = "YOUR_APP_ID";

    private static String appKey = "YOUR_APP_KEY";


    private static void initAD()
    {
        mActivity = XO.getInstance().getActivity();

        ATSDK.checkIsEuTraffic(mActivity.getApplicationContext(), new NetTrafficeCallback() {
            @Override
            public void onResultCallback(boolean isEUTraffic) {
                if (isEUTraffic && ATSDK.getGDPRDataLevel(mActivity.getApplicationContext()) == 2) {
                    ATSDK.showGDPRConsentDialog(mActivity, new ATGDPRConsentDismissListener() {
                        @Override
                        public void onDismiss(ConsentDismissInfo dismissInfo) {
                            ATSDK.init(mActivity, appId, appKey);
                            callNativeFunction("window.xo.adUtils.loadAD()");
                        }
                    });
                } else {
                    ATSDK.init(mActivity, appId, appKey);
                    callNativeFunction("window.xo.adUtils.loadAD()");
                }
            }

            @Override
            public void onErrorCallback(String s) {

                Log.i("Demoapplication", "onErrorCallback:"+s);
            }
        });
    }


    static void callNativeFunction(final String func) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(func);
            }
        });
    }

}
