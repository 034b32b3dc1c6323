/*
 * Shows a splash screen, then after a fixed delay forwards to MainActivity or StarterActivity
 * depending on whether an access token is stored. Any "ACTION" extra from a notification tap is
 * passed on. A main-looper Handler holds the delayed routing, and onDestroy clears it so a
 * destroyed splash never starts another screen.
 */
package com.obroren.payday.starter

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.obroren.payday.MainActivity
import com.obroren.payday.R
import com.obroren.payday.baseconfig.BaseActivity
import org.jetbrains.anko.intentFor

/**
 * Launched from notification taps and at start. After 2500 ms it routes to MainActivity if an
 * access token is stored, otherwise to StarterActivity. Leaving it before then cancels that.
 */
class SplashActivity : BaseActivity() {

    /**
     * Bound to the main looper, so the routing block runs on the UI thread where starting
     * activities and calling finish() belong.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = intent.extras

        // Read once here and captured by the delayed block, for example "inbox" when opened from a
        // notification.
        val action = bundle?.getString("ACTION")

        setContentView(R.layout.activity_splash)
        setLightStatusBar()

        handler.postDelayed({
            // Read when the delay fires rather than at creation, so a token saved in the meantime
            // is seen.
            val accessTokenPrefs: String? = getDataPreferences("AccessTokenKey","")
            if (accessTokenPrefs != null && accessTokenPrefs.isNotEmpty()) {
                if (action != null && action.isNotEmpty()) {
                    Log.e("ACTION", "$action")
                    // The action goes only to MainActivity. Users without a token go to
                    // StarterActivity, and the action is dropped.
                    startActivity(intentFor<MainActivity>().putExtra("ACTION", action))
                } else {
                    startActivity(intentFor<MainActivity>())
                }
            } else {
                startActivity(intentFor<StarterActivity>())
            }
            // Removes the splash, so pressing Back on the next screen does not return here.
            finish()
        }, 2500)
    }

    override fun onDestroy() {
        // Passing null removes every pending callback and message on this handler, including the
        // routing block.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Runs only on API 23+, because the light-status-bar flag does not exist earlier. OR-ing keeps
     * the other visibility flags and turns the status-bar icons dark for the white bar.
     */
    private fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var flags = window?.decorView?.systemUiVisibility
            flags = flags?.or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            if (flags != null) {
                window?.decorView?.systemUiVisibility = flags
            }
            window?.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorBgWhite)
        }
    }
}
