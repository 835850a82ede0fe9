package com.zenberel.zhsc.smpc

import android.app.Application
import android.content.Context
import dagger.hilt.android.HiltAndroidApp

/**
 * No Hilt Gradle plugin here: the real superclass is named in the annotation and the generated
 * Hilt_App is extended.
 */
@HiltAndroidApp(Application::class)
class App : Hilt_App() {
    companion object {
        lateinit var CONTEXT: Context
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
    }
}
