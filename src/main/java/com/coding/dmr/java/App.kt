package com.coding.dmr.java

import android.app.Application
import android.content.Context

import com.facebook.ads.AudienceNetworkAds
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

import io.github.kbiakov.codeview.classifier.CodeProcessor

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        val context: Context = this
        CodeProcessor.init(context)
        // Every install joins the "all" topic, so a message sent to that topic reaches all
        // devices. initializeApp gives the app that Firebase's content provider made, or makes it
        // where no provider ran.
        FirebaseApp.initializeApp(context)
        FirebaseMessaging.getInstance().subscribeToTopic("all")
        AudienceNetworkAds.initialize(context)
    }
}
