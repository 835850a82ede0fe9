/*
 * Tells Dagger how to build the network layer as singletons: the service is taken from
 * ApiCall.retrofit, and the repository wraps that service.
 */
package com.zenberel.zhsc.smpc.di.module

import com.zenberel.zhsc.smpc.network.ApiCall
import com.zenberel.zhsc.smpc.network.HttpService
import com.zenberel.zhsc.smpc.repository.HttpRepository
import com.zenberel.zhsc.smpc.repository.HttpRepositoryImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object NetworkModule {

    @Provides
    @Singleton
    fun provideHttpService(): HttpService = ApiCall.retrofit

    @Provides
    @Singleton
    fun provideHttpRepository(apiService: HttpService): HttpRepository = HttpRepositoryImpl(apiService)
}
