/*
 * Checks that XO.callNativeFunction, once XO has an Activity, passes the script unchanged to the
 * engine, seen here as the first message under the CocosJavascriptJavaBridge log tag.
 */
package com.xo.libs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XOTest {
    @Test
    public void callNativeFunctionReachesTheEngineWithTheScript() {
        XO.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());

        XO.getInstance().callNativeFunction("window.xo.test('a')");

        assertEquals("window.xo.test('a')", ShadowLog.getLogsForTag("CocosJavascriptJavaBridge").get(0).msg);
    }
}
