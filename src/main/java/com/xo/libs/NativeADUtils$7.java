package com.xo.libs;

class NativeADUtils$7 implements Runnable {
   public void run() {
      if (NativeADUtils.access$000() != null) {
         NativeADUtils.access$000().setVisibility(0);
      }

   }
}
