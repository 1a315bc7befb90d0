// Stand-in for the AnyThink SDK (not the real SDK): told when the consent dialog is dismissed.
package com.anythink.core.api;

public interface ATGDPRConsentDismissListener {
    void onDismiss(ConsentDismissInfo dismissInfo);

    class ConsentDismissInfo {
    }
}
