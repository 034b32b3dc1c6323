/*
 * A base activity that provides toolbar setup, back-press handling, string-only SharedPreferences
 * helpers for the MyPrefs file, fragment swapping and a modal OK alert. Back navigation depends on
 * the shared tabCurrentPosition. While a tab past the first is selected, onBackPressed calls
 * gotoHomePage, which subclasses override. Otherwise it finishes once the back stack holds a
 * single entry.
 */
package com.obroren.payday.baseconfig

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obroren.payday.R
import org.jetbrains.anko.alert

abstract class BaseActivity: AppCompatActivity() {

    private lateinit var sharedPreferences: SharedPreferences

    companion object {
        var inProgressNumber: Int? = 0
        /**
         * This lives in the companion, so every activity shares it. A value of 0 means the first
         * tab, and any higher value makes back call gotoHomePage instead of popping fragments.
         */
        var tabCurrentPosition: Int = 0

        const val actionName = "ACTION"
        const val news = "NEWS"
        const val history = "history"
        const val inbox = "inbox"

        const val payment = "PAYMENT"
        const val paymentExtra = "PAYMENT_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)

        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
    }

    protected fun setupToolbar(toolbar: Toolbar, tvTitle: TextView, title:String, enableHomeBack: Boolean){
        tvTitle.text = title
        toolbar.title = ""
        setSupportActionBar(toolbar)
        if (supportActionBar!=null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(enableHomeBack)

        }
        toolbar.setNavigationOnClickListener {
            // The navigation icon only pops when the stack has an entry, so with an empty stack
            // the tap does nothing.
            if (supportFragmentManager.backStackEntryCount>0) {
                supportFragmentManager.popBackStack()
            }
        }
    }

    override fun onBackPressed() {
        Log.d("CekPosition", "onBackPressed: tabCurrentPosition = "+ tabCurrentPosition)
        if (tabCurrentPosition > 0){
            gotoHomePage()
        } else {
            if (supportFragmentManager.backStackEntryCount == 1) {
                // If only one fragment is there then pressing back again should close the Activity
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    open fun gotoHomePage(){}

    protected fun getDataPreferences(key: String, defaultStr: String): String? {
        val sharedPref = getSharedPreferences("MyPrefs",Context.MODE_PRIVATE)
        return sharedPref.getString(key,defaultStr)
    }

    protected fun getStatusDataPreferences(key: String): Boolean {
        val sharedPref = getSharedPreferences("MyPrefs",Context.MODE_PRIVATE)
        // Values are stored as strings. Anything other than "true" in any letter case reads as
        // false, and so does a missing key.
        return sharedPref.getString(key, "false").toBoolean()
    }


    protected fun putDataPreferences(key: String, data:String) {
        val sharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putString(key, data)
        editor.apply()
    }


    protected fun setFragmentActivity(fragment: Fragment,backstackName:String ,layout: Int) {
        // Popping with a null name and INCLUSIVE empties the whole stack. After the commit the new
        // fragment is the only entry, so the next back press (on tab 0) finishes the activity.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().run {
            replace(layout, fragment)
            addToBackStack(backstackName)
            commit()
        }
    }

    /**
     * Unlike setFragmentActivity, this stacks the fragment over the current one in main_container
     * without clearing anything, so back returns to the previous fragment.
     */
    protected fun addFragmentActivity(fragment: Fragment,backstackName:String ) {
        supportFragmentManager.beginTransaction().run {
            add(R.id.main_container, fragment)
            addToBackStack(backstackName)
            commit()
        }
    }

    protected fun setInfoMessage(message_str: String) {
        alert(message_str){
            positiveButton("OK"){
                dialog: DialogInterface ->
                dialog.dismiss()
            }
            // Back and outside taps are ignored, so only OK closes the alert.
            isCancelable = false
        }.show()
    }
}
