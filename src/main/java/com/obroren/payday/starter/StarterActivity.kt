/*
 * Hosts the signed-out flow, which SplashActivity opens when no access token is stored. It
 * inflates a container layout, applies a light status bar, and places LoginFragment into
 * R.id.starter_container. The fragment is handed to BaseActivity's setFragmentActivity under the
 * back-stack name "login_fm".
 */
package com.obroren.payday.starter

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.obroren.payday.R
import com.obroren.payday.baseconfig.BaseActivity
import com.obroren.payday.starter.login.LoginFragment

class StarterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_starter)

        setLightStatusBar()

        // Runs on every creation, including recreation after a configuration change, so a new
        // LoginFragment is passed in each time.
        setFragmentActivity(
            fragment = LoginFragment(),
            backstackName = "login_fm",
            layout = R.id.starter_container
        )
    }

    /**
     * Same status-bar setup as SplashActivity: API 23+ only, other visibility flags kept, and a
     * white bar colour.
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
