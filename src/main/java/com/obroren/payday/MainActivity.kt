/*
 * Sets up the app's main screen. It first registers the notification channel, then shows
 * HomeFragment in main_container. When the launching intent carries an ACTION string extra, that
 * extra goes to the fragment so it can open the requested page.
 */
package com.obroren.payday

import android.os.Bundle
import com.obroren.payday.baseconfig.BaseActivity
import com.obroren.payday.features.mainpage.home.HomeFragment
import com.obroren.payday.notification.MyNotificationManager

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        MyNotificationManager(applicationContext).createNotificationChannel()

        val notificationExtra = intent.getStringExtra(BaseActivity.actionName)
        if (!notificationExtra.isNullOrEmpty()) {
            setFragmentActivity(HomeFragment().newInstance(notificationExtra), "main_fm", R.id.main_container)
        } else {
            setFragmentActivity(HomeFragment(), "home_fm", R.id.main_container)
        }
    }

    /**
     * Reuses the same notification-extra path with the history key.
     */
    fun goToHistoryPage() {
        setFragmentActivity(HomeFragment().newInstance(history), "home_fm", R.id.main_container)
    }

}
