package com.zenberel.zhsc.smpc;

public interface App_GeneratedInjector {
  /**
   * SingletonC implements this, so the root component performs member injection on the App
   * instance.
   */
  void injectApp(App app);
}
