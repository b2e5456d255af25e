package com.coding.dmr.java

import android.app.Application

import com.facebook.ads.AudienceNetworkAds
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

import io.github.kbiakov.codeview.classifier.CodeProcessor

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        CodeProcessor.init(this)
        // Every install joins the "all" topic, so a message sent to that topic reaches all
        // devices. initializeApp gives the app that Firebase's content provider made, or makes it
        // where no provider ran.
        FirebaseApp.initializeApp(this)
        FirebaseMessaging.getInstance().subscribeToTopic("all")
        AudienceNetworkAds.initialize(this)
    }
}
