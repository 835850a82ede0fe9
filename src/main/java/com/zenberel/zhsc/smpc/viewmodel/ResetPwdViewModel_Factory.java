package com.zenberel.zhsc.smpc.viewmodel;

import com.zenberel.zhsc.smpc.repository.HttpRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetPwdViewModel_Factory implements Factory<ResetPwdViewModel> {
  private final Provider<HttpRepository> repoProvider;

  public ResetPwdViewModel_Factory(Provider<HttpRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ResetPwdViewModel get() {
    // Each get() builds a new ResetPwdViewModel with a repository fetched from the provider at
    // that moment.
    return newInstance(repoProvider.get());
  }

  /**
   * Stores the provider without calling it; nothing is resolved until get().
   */
  public static ResetPwdViewModel_Factory create(Provider<HttpRepository> repoProvider) {
    return new ResetPwdViewModel_Factory(repoProvider);
  }

  public static ResetPwdViewModel newInstance(HttpRepository repo) {
    return new ResetPwdViewModel(repo);
  }
}
