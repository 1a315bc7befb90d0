package com.xo.libs;

import com.cocos.lib.CocosJavascriptJavaBridge;

class NativeADUtils$10 implements Runnable {
   final String func;

   NativeADUtils$10(String func) {
      this.func = func;
   }

   public void run() {
      CocosJavascriptJavaBridge.evalString(this.func);
   }
}
