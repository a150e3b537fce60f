package com.melravo.livechat

import android.app.Application
import android.content.Context

class App : Application() {

    companion object {
        /** The application context, set as the app starts. */
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }
}
