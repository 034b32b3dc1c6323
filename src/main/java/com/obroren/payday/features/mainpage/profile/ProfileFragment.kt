/*
 * Shows an employee's profile fetched through ProfilePresenter, lets the user edit six of its
 * fields and sends them back as an update request. onCreate builds the presenter and network
 * checker, and onViewCreated attaches this fragment as the presenter's view, fetches the data when
 * online and wires up the inputs. The presenter answers through the ProfileView callbacks, which
 * fill the form or show result dialogs, and the success dialogs fetch the record again when
 * dismissed. The photo fields and myCalendar are written by the data or picker callbacks and read
 * later by click handlers. The presenter is attached in onViewCreated and detached in
 * onDestroyView, while the network callback lives from onCreate to onDestroy.
 */
package com.obroren.payday.features.mainpage.profile

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.obroren.payday.R
import com.obroren.payday.baseconfig.BaseFragment
import com.obroren.payday.datamodel.EmployeeMdl
import com.obroren.payday.datamodel.UpdateEmployeeBodyMdl
import com.obroren.payday.datamodel.UpdateEmployeeResMdl
import com.obroren.payday.features.mainpage.profile.changephoto.ChangePhotoFragment
import com.obroren.payday.networkconfig.CheckNetwork
import com.obroren.payday.networkconfig.NetworkState

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Deprecation warnings are silenced for the whole class, which covers calls such as
 * systemUiVisibility in setLightStatusBar.
 */
@Suppress("DEPRECATION")
class ProfileFragment : BaseFragment(), ProfileView, ChangePhotoFragment.UploadPictureListener {

    /**
     * Created in onCreate, then attached to this view in onViewCreated and detached in
     * onDestroyView.
     */
    private lateinit var presenter: ProfilePresenter
    /**
     * Optional; while null, a successful load is simply not reported to anyone.
     */
    private var listener: UpdateProfileListener? = null
    /**
     * Registered in onCreate and unregistered in onDestroy, so it spans every view this fragment
     * creates.
     */
    private lateinit var checkNetwork: CheckNetwork
    /**
     * Non-cancelable progress dialog shown only by saveProfile and dismissed by both update
     * callbacks; null until onViewCreated builds it.
     */
    private var dialog: Dialog? = null
    /**
     * Starts at the current date in onViewCreated and then holds the last picked date, so the
     * picker reopens on it.
     */
    private lateinit var myCalendar: Calendar
    /**
     * Assigned only inside the date picker callback, as yyyy-MM-dd text.
     */
    private lateinit var dateOfBirth: String
    /**
     * Built only when the loaded record names a photo file, and read only while filePicture is
     * true.
     */
    private lateinit var urlPhotoEmployee: SpannableStringBuilder
    /**
     * Becomes true once a loaded record has a photo file, and decides whether the photo screen is
     * opened with the current image URL.
     */
    private var filePicture: Boolean = false

    /**
     * The host should call this before the data arrives to be told about each successful load.
     */
    fun setListenerUpdateProfile(listener: UpdateProfileListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ProfilePresenter(context, ProfileRepository())
        checkNetwork = CheckNetwork(context)

        // Android N and later use registerNetworkCallback, and older versions use registerNetwork;
        // onDestroy calls unregisterNetworkCallback in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            checkNetwork.registerNetworkCallback()
        } else {
            checkNetwork.registerNetwork()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Resize mode shrinks the window when the keyboard opens, so the lower fields and the save
        // button stay reachable.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return inflater.inflate(
            R.layout.fragment_profile,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching first means the presenter has a view to answer when getDataEmployee below
        // returns.
        presenter.onAttachView(this)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val tvTitle = requireView().findViewById<TextView>(R.id.toolbarTitle)
        setupToolbar(toolbar, tvTitle, "Personal Details", true)


        // Offline, nothing is fetched and only the network dialog appears; onResume shows it again
        // but does not fetch, and later fetches come only from the success dialogs' OK buttons.
        if (NetworkState.isNetworkConnected) {
            presenter.getDataEmployee()
        } else {
            showNetworkDialog()
        }

        myCalendar = Calendar.getInstance()

        // This saving dialog is separate from the loading indicator driven by onShowLoading and
        // onHideLoading.
        dialog = Dialog(mActivity)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(R.layout.dialog_progress)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(false)
        // Casts are nullable because dialog itself is nullable, so a missing view leaves
        // progressBar or progress null and the text assignment is skipped.
        val progressBar = dialog?.findViewById(R.id.progressBar) as ProgressBar?
        val progress = dialog?.findViewById(R.id.tvProgress) as TextView?
        progress?.text = getString(R.string.saving)

        setColorProgressBarIndeterminate(progressBar)

        dialog?.setCancelable(false)

        // Each editable field gets its own watcher that re-runs that field's validator on every
        // change, so an error clears as soon as text is entered. The setText calls in
        // onGetDataEmployeeSuccess also fire these watchers, so an empty value from the server
        // shows its error right away.
        requireView().findViewById<TextInputEditText>(R.id.etFirstNameProfile)
            .addTextChangedListener(MyTextWatcher(requireView().findViewById(R.id.etFirstNameProfile)))
        requireView().findViewById<TextInputEditText>(R.id.etLastNameProfile)
            .addTextChangedListener(MyTextWatcher(requireView().findViewById(R.id.etLastNameProfile)))
        requireView().findViewById<TextInputEditText>(R.id.etContactProfile)
            .addTextChangedListener(MyTextWatcher(requireView().findViewById(R.id.etContactProfile)))
        requireView().findViewById<TextInputEditText>(R.id.etEmailProfile)
            .addTextChangedListener(MyTextWatcher(requireView().findViewById(R.id.etEmailProfile)))
        requireView().findViewById<TextInputEditText>(R.id.etDOBProfile)
            .addTextChangedListener(MyTextWatcher(requireView().findViewById(R.id.etDOBProfile)))
        requireView().findViewById<TextInputEditText>(R.id.etAddressProfile)
            .addTextChangedListener(MyTextWatcher(requireView().findViewById(R.id.etAddressProfile)))

        // Both branches register this fragment as the upload listener and add the photo screen to
        // main_container under the same tag. Only a known photo passes its URL through
        // newInstance.
        requireView().findViewById<CardView>(R.id.cvImgProfile).setOnClickListener {
            if (filePicture) {
                ChangePhotoFragment()
                    .newInstance(urlPhotoEmployee.toString())
                    .apply {
                        setListenerUploadPicture(this@ProfileFragment)
                        this@ProfileFragment.addFragment(
                            this,
                            "change_picture_fm",
                            R.id.main_container
                        )
                    }
            } else {

                ChangePhotoFragment()
                    .apply {
                        setListenerUploadPicture(this@ProfileFragment)
                        this@ProfileFragment.addFragment(
                            this,
                            "change_picture_fm",
                            R.id.main_container
                        )
                    }
            }
        }


        // Clicking the date of birth field opens the picker, which writes the field text that
        // saveProfile later parses.
        requireView().findViewById<TextInputEditText>(R.id.etDOBProfile).setOnClickListener {
            showDatePicker()
        }

        requireView().findViewById<Button>(R.id.btnSaveProfile).setOnClickListener {
            saveProfile()
        }
    }

    /**
     * Reads all six fields trimmed, validates them, converts the date and sends the update only
     * when online. The keyboard is hidden whether or not a request went out.
     */
    private fun saveProfile() {

        val firstName =
            requireView().findViewById<TextInputEditText>(R.id.etFirstNameProfile).text.toString()
                .trim()
        val lastName =
            requireView().findViewById<TextInputEditText>(R.id.etLastNameProfile).text.toString()
                .trim()
        val contact =
            requireView().findViewById<TextInputEditText>(R.id.etContactProfile).text.toString()
                .trim()
        val email =
            requireView().findViewById<TextInputEditText>(R.id.etEmailProfile).text.toString().trim()

        val dob = requireView().findViewById<TextInputEditText>(R.id.etDOBProfile).text.toString().trim()

        val address =
            requireView().findViewById<TextInputEditText>(R.id.etAddressProfile).text.toString()
                .trim()

        // Validators run in form order and stop at the first failure, so only the first empty
        // field is marked and focused on each save.
        if (!validateFirstName()) {
            return
        }

        if (!validateLastName()) {
            return
        }

        if (!validateContact()) {
            return
        }

        if (!validateEmail()) {
            return
        }

        if (!validateDateOfBirth()) {
            return
        }

        if (!validateAddress()) {
            return
        }

        // Parsed only after validation, so an empty field shows its error instead of failing here.
        // The field holds "dd MMMM yyyy" text, as written by showDatePicker and
        // onGetDataEmployeeSuccess. It is converted to the request's "yyyy-MM-dd" form, e.g. "05
        // March 1990" becomes "1990-03-05".
        val dobDate = SimpleDateFormat("dd MMMM yyyy").parse(dob)

        // The parse above, this format and the picker all use the device's default locale, so
        // month names written on one device parse back on it.
        val newDobFormat = SimpleDateFormat("yyyy-MM-dd").format(dobDate)

        val updateProfileBody =
            UpdateEmployeeBodyMdl(firstName, lastName, contact, email, newDobFormat, address)

        // The saving dialog is shown before the request and closed by
        // onUpdateProfileEmployeeSuccess or onUpdateProfileEmployeeFailed; offline, nothing is
        // sent and the form keeps its values.
        if (NetworkState.isNetworkConnected) {
            dialog?.show()
            presenter.doUpdateProfileEmployeeNow(updateProfileBody)
        } else {
            showNetworkDialog()

        }

        hideSoftKeyboard()

    }

    /**
     * All six validators follow this pattern. Text that is empty after trimming, so spaces alone
     * count, gets a stroke background, an error message, focus and a false result. Otherwise the
     * field gets the filled background, the error is turned off and the result is true.
     */
    private fun validateFirstName(): Boolean {
        val firstName =
            requireView().findViewById<TextInputEditText>(R.id.etFirstNameProfile)
        if (firstName.text.toString().trim().isEmpty()) {
            requireView().findViewById<TextInputLayout>(R.id.txInputFirstNameProfile).error = null
            firstName.setBackgroundResource(R.drawable.shape_stroke_grey)
            requireView().findViewById<TextInputLayout>(R.id.txInputFirstNameProfile).error =
                "First Name must be filled in"
            requestFocus(firstName)
            return false
        } else {
            // Disabling the error removes both the message and the space the layout keeps for it.
            firstName.setBackgroundResource(R.drawable.shape_filled_rounded_grey)
            requireView().findViewById<TextInputLayout>(R.id.txInputFirstNameProfile).isErrorEnabled =
                false
        }

        return true
    }

    /**
     * Same empty check as validateFirstName, applied to the last name.
     */
    private fun validateLastName(): Boolean {
        val lastName =
            requireView().findViewById<TextInputEditText>(R.id.etLastNameProfile)
        if (lastName.text.toString().trim().isEmpty()) {
            requireView().findViewById<TextInputLayout>(R.id.txInputLastNameProfile).error = null
            lastName.setBackgroundResource(R.drawable.shape_stroke_grey)
            requireView().findViewById<TextInputLayout>(R.id.txInputLastNameProfile).error =
                "Last Name must be filled in"
            requestFocus(lastName)
            return false
        } else {
            lastName.setBackgroundResource(R.drawable.shape_filled_rounded_grey)
            requireView().findViewById<TextInputLayout>(R.id.txInputLastNameProfile).isErrorEnabled =
                false
        }

        return true
    }

    /**
     * Same empty check for the contact field; its content is not checked any further.
     */
    private fun validateContact(): Boolean {
        val contact =
            requireView().findViewById<TextInputEditText>(R.id.etContactProfile)
        if (contact.text.toString().trim().isEmpty()) {
            requireView().findViewById<TextInputLayout>(R.id.txInputContactProfile).error = null
            contact.setBackgroundResource(R.drawable.shape_stroke_grey)
            requireView().findViewById<TextInputLayout>(R.id.txInputContactProfile).error =
                "Contact must be filled in"
            requestFocus(contact)
            return false
        } else {
            contact.setBackgroundResource(R.drawable.shape_filled_rounded_grey)
            requireView().findViewById<TextInputLayout>(R.id.txInputContactProfile).isErrorEnabled =
                false
        }

        return true
    }

    /**
     * Same empty check for the email field; no address format is checked here.
     */
    private fun validateEmail(): Boolean {
        val email =
            requireView().findViewById<TextInputEditText>(R.id.etEmailProfile)
        if (email.text.toString().trim().isEmpty()) {
            requireView().findViewById<TextInputLayout>(R.id.txInputEmailProfile).error = null
            email.setBackgroundResource(R.drawable.shape_stroke_grey)
            requireView().findViewById<TextInputLayout>(R.id.txInputEmailProfile).error =
                "Email must be filled in"
            requestFocus(email)
            return false
        } else {
            email.setBackgroundResource(R.drawable.shape_filled_rounded_grey)
            requireView().findViewById<TextInputLayout>(R.id.txInputEmailProfile).isErrorEnabled =
                false
        }

        return true
    }

    /**
     * Only checks that the field is not empty. The dd MMMM yyyy format is relied on later by the
     * parse in saveProfile.
     */
    private fun validateDateOfBirth(): Boolean {
        val dateOfBirth =
            requireView().findViewById<TextInputEditText>(R.id.etDOBProfile)
        if (dateOfBirth.text.toString().trim().isEmpty()) {
            requireView().findViewById<TextInputLayout>(R.id.txInputDOBProfile).error = null
            dateOfBirth.setBackgroundResource(R.drawable.shape_stroke_grey)
            requireView().findViewById<TextInputLayout>(R.id.txInputDOBProfile).error =
                "Date of Birth must be filled in"
            requestFocus(dateOfBirth)
            return false
        } else {
            dateOfBirth.setBackgroundResource(R.drawable.shape_filled_rounded_grey)
            requireView().findViewById<TextInputLayout>(R.id.txInputDOBProfile).isErrorEnabled =
                false
        }

        return true
    }

    /**
     * Same empty check as the other validators, applied to the address.
     */
    private fun validateAddress(): Boolean {
        val address =
            requireView().findViewById<TextInputEditText>(R.id.etAddressProfile)
        if (address.text.toString().trim().isEmpty()) {
            requireView().findViewById<TextInputLayout>(R.id.txInputAddressProfile).error = null
            address.setBackgroundResource(R.drawable.shape_stroke_grey)
            requireView().findViewById<TextInputLayout>(R.id.txInputAddressProfile).error =
                "Address must be filled in"
            requestFocus(address)
            return false
        } else {
            address.setBackgroundResource(R.drawable.shape_filled_rounded_grey)
            requireView().findViewById<TextInputLayout>(R.id.txInputAddressProfile).isErrorEnabled =
                false
        }

        return true
    }

    private fun requestFocus(view: View) {
        // The soft keyboard is forced visible only when the field actually took focus, and the
        // window keeps resizing for it.
        if (view.requestFocus()) {
            activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }
    }

    /**
     * Shows the network dialog again each time the fragment resumes while offline; nothing is
     * refetched here.
     */
    override fun onResume() {
        super.onResume()
        if (!NetworkState.isNetworkConnected) {
            showNetworkDialog()
        }
    }

    /**
     * Restores the light status bar before the view goes, then detaches the presenter so later
     * callbacks no longer reach the destroyed view.
     */
    override fun onDestroyView() {
        setLightStatusBar()
        presenter.onDetachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Pairs with the registration made in onCreate.
        checkNetwork.unregisterNetworkCallback()
        super.onDestroy()
    }

    /**
     * Picks the validator by the id of the view it was built with; for any other id it does
     * nothing.
     */
    private inner class MyTextWatcher(private val view: View) : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            // do-nothing
        }

        /**
         * Both this method and afterTextChanged run the same validator, so each edit validates its
         * field twice.
         */
        override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {

            when (view.id) {
                R.id.etFirstNameProfile -> {
                    validateFirstName()
                }
                R.id.etLastNameProfile -> {
                    validateLastName()
                }
                R.id.etContactProfile -> {
                    validateContact()
                }
                R.id.etEmailProfile -> {
                    validateEmail()
                }
                R.id.etDOBProfile -> {
                    validateDateOfBirth()
                }
                R.id.etAddressProfile -> {
                    validateAddress()
                }
            }
        }

        override fun afterTextChanged(editable: Editable?) {
            when (view.id) {
                R.id.etFirstNameProfile -> {
                    validateFirstName()
                }
                R.id.etLastNameProfile -> {
                    validateLastName()
                }
                R.id.etContactProfile -> {
                    validateContact()
                }
                R.id.etEmailProfile -> {
                    validateEmail()
                }
                R.id.etDOBProfile -> {
                    validateDateOfBirth()
                }
                R.id.etAddressProfile -> {
                    validateAddress()
                }
            }
        }
    }

    /**
     * Opens on myCalendar's date and stores each pick back into it. For example, picking 2 January
     * 1995 arrives as month index 0, which sets dateOfBirth to "1995-01-02" and the field to "02
     * January 1995".
     */
    private fun showDatePicker() {
        val year = myCalendar.get(Calendar.YEAR)
        val month = myCalendar.get(Calendar.MONTH)
        val day = myCalendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(mActivity,
            { _, mYear, mMonth, mDay ->

                myCalendar.set(Calendar.YEAR, mYear)
                myCalendar.set(Calendar.MONTH, mMonth)
                myCalendar.set(Calendar.DAY_OF_MONTH, mDay)

                val dateSimpleDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                dateOfBirth = dateSimpleDate.format(myCalendar.time)

                val dateBirthPlaceHolder = "dd MMMM yyyy"
                val dateSimpleFormat = SimpleDateFormat(dateBirthPlaceHolder, Locale.getDefault())

                requireView().findViewById<TextInputEditText>(R.id.etDOBProfile)
                    .setText(dateSimpleFormat.format(myCalendar.time))

            }, year, month, day
        )

        val datePicker = datePickerDialog.datePicker
        // Capping the date at the current time keeps future birth dates out of the picker.
        datePicker.maxDate = System.currentTimeMillis()

        datePickerDialog.show()
    }

    /**
     * Only runs on Android M and later. It ORs in the light-status-bar flag so other UI flags are
     * kept, then sets the status bar color to colorBgWhite; on older versions it does nothing.
     */
    private fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity?.window?.decorView
            if (decorView != null) {
                decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            activity?.window?.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.colorBgWhite)
        }
    }

    /**
     * Notifies the listener on every successful load, including the reloads after a save or photo
     * upload. A photo file other than "no file" builds the image URL as base, path, a slash and
     * the file name, and Glide loads it into imgProfile.
     */
    override fun onGetDataEmployeeSuccess(employeeMdl: EmployeeMdl) {

        listener?.onUpdateProfileSuccess()

        val dataEmployee = employeeMdl.dataEmployee

        if (dataEmployee.photoFileEmployee != "no file") {
            filePicture = true
            urlPhotoEmployee =
                SpannableStringBuilder()
                    .append("https://app-host.example/uploads/")
                    .append(dataEmployee.pathURLPhoto)
                    .append("/")
                    .append(dataEmployee.photoFileEmployee)

            Glide.with(mActivity)
                .load(urlPhotoEmployee.toString())
                .into(requireView().findViewById<ImageView>(R.id.imgProfile))
        }

        // Company, user name, employee ID, designation and department are shown here but are not
        // part of the update body that saveProfile sends.
        requireView().findViewById<TextInputEditText>(R.id.etCompanyProfile)
            .setText(dataEmployee.companyEmployee)

        requireView().findViewById<TextInputEditText>(R.id.etFirstNameProfile)
            .setText(dataEmployee.firstNameEmployee)

        requireView().findViewById<TextInputEditText>(R.id.etLastNameProfile)
            .setText(dataEmployee.lastNameEmployee)

        requireView().findViewById<TextInputEditText>(R.id.etUserNameProfile)
            .setText(dataEmployee.userNameEmployee)

        requireView().findViewById<TextInputEditText>(R.id.etEmployeeIDProfile)
            .setText(dataEmployee.idEmployee)

        requireView().findViewById<TextInputEditText>(R.id.etContactProfile)
            .setText(dataEmployee.contactEmployee)

        requireView().findViewById<TextInputEditText>(R.id.etEmailProfile)
            .setText(dataEmployee.emailEmployee)

        requireView().findViewById<TextInputEditText>(R.id.etDesignationProfile)
            .setText(dataEmployee.designationEmployee)

        requireView().findViewById<TextInputEditText>(R.id.etDepartmentProfile)
            .setText(dataEmployee.departmentEmployee)

        // Converts the server's yyyy-MM-dd date into the dd MMMM yyyy text the form uses, so
        // "1990-03-05" becomes "05 March 1990". Text in any other form makes parse throw
        // ParseException.
        val dob = SimpleDateFormat("yyyy-MM-dd").parse(dataEmployee.dobEmployee)
        val dobString = SimpleDateFormat("dd MMMM yyyy").format(dob)

        requireView().findViewById<TextInputEditText>(R.id.etDOBProfile)
            .setText(dobString)

        requireView().findViewById<TextInputEditText>(R.id.etAddressProfile)
            .setText(dataEmployee.addressEmployee)
    }

    /**
     * A failed load only shows an info message, and the form stays as it was.
     */
    override fun onGetDataEmployeeFailed(message: String) {
        setInfoMessage(message, "info")
    }

    /**
     * Closes the saving dialog and reuses the add-leave success layout, with the server's message
     * as its title and the subtitle hidden. Pressing OK fetches the record again, which refills
     * the form and notifies the listener.
     */
    override fun onUpdateProfileEmployeeSuccess(updateEmployeeResMdl: UpdateEmployeeResMdl) {

        dialog?.dismiss()

        val successDialog = Dialog(mActivity)
        successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        successDialog.setContentView(R.layout.dialog_success_add_leave)
        successDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        successDialog.setCancelable(false)
        val ok = successDialog.findViewById(R.id.btnOkAddLeave) as Button
        val tvTitle = successDialog.findViewById(R.id.tvTitleSuccessAddLeave) as TextView
        val tvSubTitle =
            successDialog.findViewById(R.id.tvDescriptionSuccessAddLeave) as TextView

        tvTitle.text = updateEmployeeResMdl.message
        tvSubTitle.visibility = View.GONE

        ok.setOnClickListener {
            successDialog.dismiss()

            presenter.getDataEmployee()
        }
        successDialog.show()
    }

    /**
     * Closes the saving dialog and shows the message, and the user's edits stay in the form.
     */
    override fun onUpdateProfileEmployeeFailed(message: String) {
        dialog?.dismiss()
        setInfoMessage(message, "info")
    }

    /**
     * Uses the base fragment's progress helpers, not the saving dialog.
     */
    override fun onShowLoading() {
        showProgressDialog()
    }

    override fun onHideLoading() {
        hideProgressDialog()
    }

    /**
     * Lets the host react each time this fragment loads employee data successfully.
     */
    interface UpdateProfileListener {
        fun onUpdateProfileSuccess()
    }

    /**
     * Shows the same success dialog as an update, titled with the upload message. Pressing OK
     * reloads the record, so a new photo file name yields a new image URL; the saving dialog is
     * not touched because uploads never show it.
     */
    override fun onUploadPictureSuccess(message: String) {
        val successDialog = Dialog(mActivity)
        successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        successDialog.setContentView(R.layout.dialog_success_add_leave)
        successDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        successDialog.setCancelable(false)
        val ok = successDialog.findViewById(R.id.btnOkAddLeave) as Button
        val tvTitle = successDialog.findViewById(R.id.tvTitleSuccessAddLeave) as TextView
        val tvSubTitle =
            successDialog.findViewById(R.id.tvDescriptionSuccessAddLeave) as TextView

        tvTitle.text = message
        tvSubTitle.visibility = View.GONE

        ok.setOnClickListener {
            successDialog.dismiss()

            presenter.getDataEmployee()
        }

        successDialog.show()
    }

}
