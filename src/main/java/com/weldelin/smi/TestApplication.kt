package com.weldelin.smi

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

class TestApplication : MultiDexApplication() {
    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        MultiDex.install(this)
    }
    override fun onCreate() {
        super.onCreate()
        // Uncaught exceptions on every thread go to handleUncaughtException, then to the default
        // handler this one replaces, which ends the crashed process.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(object : Thread.UncaughtExceptionHandler {
            override fun uncaughtException(thread: Thread, e: Throwable) {
                handleUncaughtException(thread, e)
                defaultHandler?.uncaughtException(thread, e)
            }
        })
    }
    fun handleUncaughtException(
        thread: Thread?,
        e: Throwable
    ) {
        // Create new sendMail intent
        val crash = Log.getStackTraceString(e)
        val intent = Intent(Intent.ACTION_SEND)
        // The type "message/rfc822" offers only mail apps in the chooser.
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("crash-reports@mail.example")) // recipients list
        intent.putExtra(Intent.EXTRA_SUBJECT, "MyApp Crash log file") // subject of email
        intent.putExtra(Intent.EXTRA_TEXT, crash) // body of email


        // This flag is required because startActivity is called from an Application context, not
        // an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent) // open the mail app

    }


}
