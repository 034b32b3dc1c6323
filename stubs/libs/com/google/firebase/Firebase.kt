// Stand-in for Firebase (Google's cloud): the app is only remembered, for the instance id.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val context: Context) {
    companion object {
        var instance: FirebaseApp? = null
            private set

        fun initializeApp(context: Context): FirebaseApp =
            FirebaseApp(context.applicationContext).also { instance = it }
    }
}
