package com.zenberel.zhsc.smpc.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResetPwdViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ResetPwdViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // All callers share one instance, built on first use by the holder class.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws at once if KeyModule.provide returns null, not later at use.
    return Preconditions.checkNotNullFromProvides(ResetPwdViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ResetPwdViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResetPwdViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
