package com.xo.libs;

class NativeADUtils$8 implements Runnable {
   public void run() {
      if (NativeADUtils.access$700() != null) {
         if (NativeADUtils.access$700().isReady()) {
            NativeADUtils.access$700().showAd();
         } else {
            NativeADUtils.callNativeFunction("window.xo.adUtils.noVideoToShow()");
         }
      } else {
         NativeADUtils.callNativeFunction("window.xo.adUtils.noVideoToShow()");
      }

   }
}
