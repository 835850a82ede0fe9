/*
 * Sets up the Application: it stores the application context in a global for code that has no
 * Context, and registers itself with the picture selector as the source of that selector's context
 * and engine.
 */
package com.zenberel.zhsc.smpc

import android.app.Application
import android.content.Context
import com.luck.picture.lib.app.IApp
import com.luck.picture.lib.app.PictureAppMaster
import com.luck.picture.lib.engine.PictureSelectorEngine
import com.zenberel.zhsc.smpc.utils.PictureSelectorEngineImp
import dagger.hilt.android.HiltAndroidApp

/**
 * No Hilt Gradle plugin here: the real superclass is named in the annotation and the generated
 * Hilt_App is extended.
 */
@HiltAndroidApp(Application::class)
class App : Hilt_App(), IApp {
    companion object {
        /**
         * Reading CONTEXT before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var CONTEXT: Context
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
        // The picture selector takes its engines from here when it starts again without its config
        PictureAppMaster.getInstance().app = this
    }

    override fun getAppContext(): Context = this

    /**
     * Each call builds a new PictureSelectorEngineImp.
     */
    override fun getPictureSelectorEngine(): PictureSelectorEngine = PictureSelectorEngineImp()
}
