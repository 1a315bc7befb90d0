package com.xo.libs;

class NativeADUtils$6 implements Runnable {
   public void run() {
      if (NativeADUtils.access$000() != null) {
         NativeADUtils.access$000().setVisibility(4);
      }

   }
}
