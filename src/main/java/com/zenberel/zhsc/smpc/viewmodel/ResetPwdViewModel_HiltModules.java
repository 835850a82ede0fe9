/*
 * Registers ResetPwdViewModel with Hilt: BindsModule binds the injected instance into the
 * ViewModel map under its fully qualified class name, and KeyModule adds that same name to the key
 * set.
 */
package com.zenberel.zhsc.smpc.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ResetPwdViewModel_HiltModules {
  private ResetPwdViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.zenberel.zhsc.smpc.viewmodel.ResetPwdViewModel")
    public abstract ViewModel binds(ResetPwdViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Has to match the StringKey above exactly so both entries refer to one view model.
      return "com.zenberel.zhsc.smpc.viewmodel.ResetPwdViewModel";
    }
  }
}
