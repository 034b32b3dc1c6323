// Stand-in for Firebase instance id (Google's cloud): the token is made on the device once and
// kept in its own preferences, so the same one comes back next time.
package com.google.firebase.iid

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseInstanceId private constructor() {

    val instanceId: Task<InstanceIdResult>
        get() = Task<InstanceIdResult>().apply {
            val context = FirebaseApp.instance?.context
            if (context == null) {
                setException(IllegalStateException("FirebaseApp is not initialized"))
            } else {
                val prefs = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE)
                val token = prefs.getString("token", null) ?: UUID.randomUUID().toString().also {
                    prefs.edit().putString("token", it).apply()
                }
                setResult(InstanceIdResult(token))
            }
        }

    companion object {
        private val instance = FirebaseInstanceId()

        fun getInstance() = instance
    }
}

class InstanceIdResult(val token: String)
