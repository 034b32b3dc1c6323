/*
 * Runs the login screen. It checks that both fields are non-blank as the user types and on submit,
 * passes the trimmed credentials to a presenter, and reacts to the presenter's callbacks. The
 * presenter is created and attached in onCreate, before the view and its button exist. On success
 * the token is saved under "AccessTokenKey", MainActivity starts and the host activity finishes;
 * on failure an info message is shown.
 */
package com.obroren.payday.starter.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.obroren.payday.MainActivity
import com.obroren.payday.R
import com.obroren.payday.baseconfig.BaseFragment
import com.obroren.payday.datamodel.LoginResMdl
import kotlinx.android.synthetic.main.fragment_login.view.*
import org.jetbrains.anko.intentFor

class LoginFragment : BaseFragment(), LoginView {

    private lateinit var presenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Attaching right away lets the presenter report results back to this fragment through its
        // view reference.
        presenter = LoginPresenter(LoginRepository())
        presenter.onAttachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Resize mode shrinks the window when the keyboard opens, so the form and button stay
        // reachable.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each watcher keeps its own field, so it can tell by id which validator to rerun on an
        // edit.
        requireView().etUsernameLogin.addTextChangedListener(MyTextWatcher(requireView().etUsernameLogin))
        requireView().etPasswordLogin.addTextChangedListener(MyTextWatcher(requireView().etPasswordLogin))

        requireView().btnLogin.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                submitLogin()
            }
        })

    }

    /**
     * The username is checked first and a failure stops there, so the password is not checked in
     * that call. For example, if both fields are empty, only the username shows an error and gets
     * focus.
     */
    private fun submitLogin() {
        if(!validateUsername()){
            return
        }

        if(!validatePassword()){
            return
        }

        // Both values are trimmed, so "  bob " is sent as "bob"; spaces at the ends of the
        // password are also dropped.
        presenter.doLoginNow(requireView().etUsernameLogin.text.toString().trim(), requireView().etPasswordLogin.text.toString().trim())

        // The request is asynchronous, so the keyboard hides while the presenter waits for the
        // response.
        hideSoftKeyboard()

    }

    /**
     * Blank means empty after trimming, so "   " fails. On failure the field gets an error and
     * focus; otherwise the error area is turned off.
     */
    private fun validateUsername(): Boolean {
        if(requireView().etUsernameLogin.text.toString().trim().isEmpty()){
            requireView().txInputUsernameLogin.error = null
            requireView().txInputUsernameLogin.error = "Username must be filled in"
            requestFocus(requireView().etUsernameLogin)
            return false
        }else{
            requireView().txInputUsernameLogin.isErrorEnabled = false
        }

        return true
    }

    private fun validatePassword(): Boolean {
        if(requireView().etPasswordLogin.text.toString().trim().isEmpty()){
            requireView().txInputPasswordLogin.error = null
            requireView().txInputPasswordLogin.error = "Password must be filled in"
            requestFocus(requireView().etPasswordLogin)
            return false
        }else{
            requireView().txInputPasswordLogin.isErrorEnabled = false
        }

        return true
    }

    /**
     * Only when the field really takes focus is the keyboard forced visible, and resize mode is
     * kept.
     */
    private fun requestFocus(view: View){
        if(view.requestFocus()){
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    /**
     * Only the two login field ids are handled; any other id does nothing.
     */
    private inner class MyTextWatcher(val view : View) : TextWatcher{
        override fun afterTextChanged(p0: Editable?) {
            when(view.id){
                R.id.etUsernameLogin -> {
                    validateUsername()
                }
                R.id.etPasswordLogin -> {
                    validatePassword()
                }
            }
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        /**
         * This runs the same check as afterTextChanged, so one edit validates its field in both
         * callbacks.
         */
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            when(view.id){
                R.id.etUsernameLogin -> {
                    validateUsername()
                }
                R.id.etPasswordLogin -> {
                    validatePassword()
                }
            }
        }

    }

    /**
     * The token is stored before MainActivity starts. Finishing the host activity keeps the login
     * screen off the back stack.
     */
    override fun onLoginSuccess(loginResMdl: LoginResMdl) {
        putDataPreferences("AccessTokenKey", loginResMdl.resultLogin.token)
        startActivity(requireActivity().intentFor<MainActivity>())
        activity?.finish()
    }

    /**
     * The message is the server's error text, a fixed connection message, or the string form of
     * errorLogin.
     */
    override fun onLoginFailed(message: String) {
        setInfoMessage(message, "info")
    }

    override fun onShowLoading() {
        showProgressDialog()
    }

    override fun onHideLoading() {
        hideProgressDialog()
    }

}
