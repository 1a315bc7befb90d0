package com.xo.libs;

class NativeADUtils$2$1 implements Runnable {
   final NativeADUtils$2 outer;

   NativeADUtils$2$1(NativeADUtils$2 outer) {
      this.outer = outer;
   }

   public void run() {
      NativeADUtils.access$500().loadAd();
   }
}
