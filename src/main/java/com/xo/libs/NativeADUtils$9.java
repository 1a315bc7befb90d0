package com.xo.libs;

class NativeADUtils$9 implements Runnable {
   public void run() {
      if (NativeADUtils.access$500() != null && NativeADUtils.access$500().isReady()) {
         NativeADUtils.access$500().showAd();
      }

   }
}
