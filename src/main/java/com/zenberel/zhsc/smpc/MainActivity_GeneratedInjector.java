package com.zenberel.zhsc.smpc;

public interface MainActivity_GeneratedInjector {
  /**
   * ActivityC implements this to member-inject MainActivity.
   */
  void injectMainActivity(MainActivity mainActivity);
}
