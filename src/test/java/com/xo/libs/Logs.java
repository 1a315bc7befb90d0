package com.xo.libs;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the stand-ins wrote to the Android log under a tag: the game's JavaScript calls, the SDKs' work. */
class Logs {
    static final String GAME = "CocosJavascriptJavaBridge";

    static List<String> of(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static String last(String tag) {
        List<String> messages = of(tag);
        // Null, not an exception, when nothing was logged under the tag, so a test can assert that
        // the game got no call.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
