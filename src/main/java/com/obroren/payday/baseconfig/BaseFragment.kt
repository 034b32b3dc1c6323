/*
 * Gives screens a shared toolkit built on the host activity captured in onAttach: dialogs, toolbar
 * and back-stack navigation, fragment transactions, a string store named "MyPrefs", snackbars,
 * keyboard control and progress-bar tinting. The progress and no-connection dialogs are built once
 * per attach and later only shown or dismissed, while the info and logout dialogs are built anew
 * on each call. The preference helpers and logout all use the same "MyPrefs" store, and logout
 * wipes every key in it. Any helper that reads mActivity needs onAttach to have run first.
 */
package com.obroren.payday.baseconfig

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.provider.Settings
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.obroren.payday.R
import com.obroren.payday.starter.StarterActivity

/**
 * Shared base for screens hosted in an AppCompatActivity. Each instance builds one progress dialog
 * and one no-connection dialog in onAttach, again for each activity that a configuration change
 * brings.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Progress dialog; it stays null until onAttach, so showing or hiding it earlier does nothing.
     */
    private var dialog: Dialog? = null
    /**
     * No-connection dialog, built in initDialogNetworkStateChange and shown only through
     * showNetworkDialog.
     */
    private var dialogNetworkChangeState: Dialog? = null

    /**
     * Set in onAttach, and reading it before then throws. A host that is not an AppCompatActivity
     * fails the cast.
     */
    lateinit var mActivity: AppCompatActivity
        protected set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Assigned first because every dialog built below is created on this activity.
        mActivity = activity as AppCompatActivity
        // Keeps this instance across a configuration change, so onAttach runs again with the new
        // activity.
        retainInstance = true
        // Without this, the onCreateOptionsMenu and onOptionsItemSelected overrides below would
        // not be called.
        setHasOptionsMenu(true)
        dialog = Dialog(mActivity)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(R.layout.dialog_progress)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(false)
        // A null result passes through, because the tinting helper skips a null bar.
        val progressBar = dialog?.findViewById(R.id.progressBar) as ProgressBar?
        setColorProgressBarIndeterminate(progressBar)
        dialog?.setCancelable(false)
        // Runs after mActivity is set, since getString and the dialog both need the attached
        // context.
        initDialogNetworkStateChange()
    }

    // The no-connection dialog reuses the logout layout with its own texts
    private fun initDialogNetworkStateChange(){
        dialogNetworkChangeState = Dialog(mActivity)
        dialogNetworkChangeState?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogNetworkChangeState?.setContentView(R.layout.dialog_logout)
        dialogNetworkChangeState?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogNetworkChangeState?.setCancelable(false)
        val tvTitle = dialogNetworkChangeState?.findViewById(R.id.tvTitleLogout) as TextView?
        tvTitle?.text = getString(R.string.no_internet)
        val tvSubTitle = dialogNetworkChangeState?.findViewById(R.id.tvSubTitleLogout) as TextView?
        tvSubTitle?.text = getString(R.string.lost_connection)
        val btnNo = dialogNetworkChangeState?.findViewById(R.id.btnLogoutNo) as Button?
        val btnYes = dialogNetworkChangeState?.findViewById(R.id.btnLogoutYes) as Button?

        btnNo?.setOnClickListener(object : View.OnClickListener{
            // "No" only closes the dialog and leaves connectivity as it is.
            override fun onClick(v: View?) {
                dialogNetworkChangeState?.dismiss()
            }
        })
        btnYes?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // "Yes" closes the dialog first, then opens the system wireless settings screen.
                dialogNetworkChangeState?.dismiss()
                startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
        })
    }


    protected fun showNetworkDialog() {
        dialogNetworkChangeState?.show()
    }

    protected fun showProgressDialog() {
        dialog?.show()
    }

    protected fun hideProgressDialog() {
        dialog?.dismiss()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every item already in the menu, so each screen starts empty, and a subclass may
        // add its own items after calling super.
        menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow pops one entry when the back stack has any; returning true consumes the
            // tap even when the stack is empty.
            android.R.id.home -> {
                val fm = mActivity.supportFragmentManager
                if (fm.backStackEntryCount > 0) {
                    mActivity.supportFragmentManager.popBackStack()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    protected fun setupToolbar(toolbar: Toolbar, tvTitle: TextView, title: String?, enableHomeBack: Boolean) {
        tvTitle.text = title
        // The visible title is drawn by tvTitle, so the toolbar's built-in title is blanked.
        toolbar.title = ""
        mActivity.setSupportActionBar(toolbar)
        if (mActivity.supportActionBar != null) {
            mActivity.supportActionBar?.setDisplayHomeAsUpEnabled(enableHomeBack)
        }
        // Replaces any earlier navigation listener; a tap pops one back-stack entry, or does
        // nothing when the stack is empty.
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val fm = mActivity.supportFragmentManager
                if (fm.backStackEntryCount > 0) {
                    mActivity.supportFragmentManager.popBackStack()
                }
            }
        })
    }

    /**
     * Swaps the content of main_container without a back-stack entry, so back cannot return to the
     * old screen; with no activity, the safe calls make this a no-op.
     */
    protected fun setFragment(fragment: Fragment) {
        val fragmentTransaction = activity?.supportFragmentManager?.beginTransaction()
        fragmentTransaction?.replace(R.id.main_container, fragment)
        fragmentTransaction?.commit()
    }

    /**
     * Adds on top of the current content in the given container and records a back-stack entry
     * under backstackName, so popBack or the up arrow removes it again.
     */
    fun addFragment(fragment: Fragment, backstackName: String?, layout: Int) {
        val ft = activity?.supportFragmentManager?.beginTransaction()
        ft?.add(layout, fragment)
        ft?.addToBackStack(backstackName)
        ft?.commit()
    }

    /**
     * apply writes asynchronously, but a read straight afterwards through the same store already
     * sees the new value.
     */
    fun putDataPreferences(key: String, data: String?) {
        val settings = mActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        settings.edit().putString(key, data).apply()
    }

    protected fun getDataPreferences(key: String): String? {
        val settings = mActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        // A missing key returns "", not null.
        return settings.getString(key, "")
    }

    protected fun getStatusDataPreferences(key: String): Boolean {
        val settings = mActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        // Stored text "true" in any letter case gives true; a missing key or any other text gives
        // false.
        return settings.getString(key, "false").toBoolean()
    }

    protected fun snackBar(msg: String) {
        // view is null before onCreateView and after onDestroyView, and in that case no snackbar
        // is shown.
        view?.let {
            val snackbar = Snackbar.make(it, msg, Snackbar.LENGTH_SHORT)
            val sbView = snackbar.view
            sbView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
            // snackbar_text is the Material library's message view inside the snackbar layout.
            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhiteFont))
            snackbar.show()
        }
    }

    protected fun setInfoMessage(message: String?, flag: String){
        val dialogInfoMessage = Dialog(mActivity)
        dialogInfoMessage.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogInfoMessage.setContentView(R.layout.dialog_info)
        dialogInfoMessage.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogInfoMessage.setCancelable(false)
        val tvTitleInfo = dialogInfoMessage.findViewById(R.id.tvTitleInfo) as TextView
        val btnOk = dialogInfoMessage.findViewById<Button>(R.id.btnDialogOk)
        tvTitleInfo.text = message
        // With flag "expired", OK logs out before closing; any other flag makes OK only close the
        // dialog.
        if(flag == "expired"){
            btnOk.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    logoutAction()
                    dialogInfoMessage.dismiss()
                }
            })
        }else{
            btnOk.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    dialogInfoMessage.dismiss()
                }
            })
        }
        dialogInfoMessage.setCancelable(false)
        dialogInfoMessage.show()
    }

    protected fun popBack() {
        mActivity.supportFragmentManager.popBackStack()
    }

    protected fun showSoftKeyboard() {
        val inputMethodManager = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Toggles the keyboard, so if it is already shown, this call can hide it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }


    protected fun hideSoftKeyboard() {
        val inputMethodManager = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of the decor view, so the keyboard closes whichever view has
        // focus.
        inputMethodManager.hideSoftInputFromWindow(mActivity.window.decorView.rootView.windowToken, 0)
    }

    protected open fun showEmptyState(view: View, isShow: Boolean) {
        if (isShow)
            view.visibility = View.VISIBLE
        else
            view.visibility = View.GONE
    }

    private fun logoutAction(){
        val settings = mActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        // Clears every key in "MyPrefs", not only the token, then opens StarterActivity and
        // finishes the host so back cannot return to it.
        settings.edit().clear().apply()
        startActivity(Intent(activity, StarterActivity::class.java))
        activity?.finish()
    }

    protected fun alertLogout(){
        val changeDataDialog = Dialog(mActivity)
        changeDataDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        changeDataDialog.setContentView(R.layout.dialog_logout)
        changeDataDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        changeDataDialog.setCancelable(false)
        val tvSubTitle = changeDataDialog.findViewById(R.id.tvSubTitleLogout) as TextView
        val btnYes = changeDataDialog.findViewById<Button>(R.id.btnLogoutYes)
        val btnCancel = changeDataDialog.findViewById<Button>(R.id.btnLogoutNo)

        tvSubTitle.text = getString(R.string.logout_alert)
        btnYes.setOnClickListener(object : View.OnClickListener {
            // Confirming logs out, which finishes the host, and then closes this dialog.
            override fun onClick(view: View?) {logoutAction()
                changeDataDialog.dismiss()}
        })
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {changeDataDialog.dismiss()}
        })
        changeDataDialog.setCancelable(false)
        changeDataDialog.show()
    }

    internal fun setColorProgressBarIndeterminate(progressBar: ProgressBar?) {
        // From Android Q on, the BlendMode filter is used; older versions fall back to the
        // PorterDuff overload. A null bar or drawable is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            progressBar?.indeterminateDrawable?.colorFilter = BlendModeColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary),
                BlendMode.SRC_ATOP)
        } else {
            progressBar?.indeterminateDrawable?.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Tints the determinate progressDrawable, where the method above tints the indeterminate
     * spinner.
     */
    protected fun setColorProgressBar(progressBar: ProgressBar?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            progressBar?.progressDrawable?.colorFilter = BlendModeColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary),
                BlendMode.SRC_ATOP)
        } else {
            progressBar?.progressDrawable?.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP)
        }
    }

}
