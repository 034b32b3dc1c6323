/*
 * Runs the screen for adding a leave request, and also shows an existing request read-only when a
 * history item is passed in. onCreate reads that item and builds the presenter. onViewCreated
 * either locks the form and fills it from the item, or wires the date pickers, the validators, the
 * attachment picker and submit. The presenter calls back through the AddDetailLeaveView methods.
 * The leave-type callback fills two parallel lists that back the spinner and map a chosen position
 * to an id. The date pickers and onActivityResult fill the fields that submitAddLeave packs into a
 * LeaveBodyMdl.
 */
package com.obroren.payday.features.mainpage.leave.adddetail

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.google.android.material.textfield.TextInputEditText
import com.obroren.payday.MainActivity
import com.obroren.payday.R
import com.obroren.payday.baseconfig.BaseFragment
import com.obroren.payday.datamodel.DataHistory
import com.obroren.payday.datamodel.LeaveBodyMdl
import com.obroren.payday.datamodel.LeaveResMdl
import com.obroren.payday.datamodel.LeaveTypeMdl
import com.obroren.payday.networkconfig.CheckNetwork
import com.obroren.payday.networkconfig.NetworkState
import com.obroren.payday.utilities.Tools

import kotlinx.android.synthetic.main.dialog_success_add_leave.*
import kotlinx.android.synthetic.main.fragment_leave.view.*

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Acts as the presenter's view and as the spinner's selection listener, so onItemSelected keeps
 * idLeaveType in step with the chosen row.
 */
class AddDetailLeaveFragment : BaseFragment(), AddDetailLeaveView,
    AdapterView.OnItemSelectedListener {

    /**
     * A non-null value puts the screen in read-only mode, both in onViewCreated and when
     * onDestroyView decides whether to restore the light status bar.
     */
    private var dataHistory: DataHistory? = null
    private lateinit var presenter: AddDetailLeavePresenter
    /**
     * Local path of the chosen image, set in onActivityResult and sent as-is in the request body;
     * it stays null when nothing was attached.
     */
    private var pathDocAttachment: String? = null
    /**
     * Starts at 0, the same id the placeholder row gets, until onItemSelected sets it.
     */
    private var idLeaveType = 0
    /**
     * Set only by the start-date picker, in yyyy-MM-dd form for the request; the field shows a
     * different, readable format.
     */
    private lateinit var startDateLeave: String
    /**
     * Set only by the end-date picker, in the same yyyy-MM-dd form as the start date.
     */
    private lateinit var endDateLeave: String

    private lateinit var checkNetwork: CheckNetwork
    /**
     * Progress dialog shown while a submission is in flight and dismissed by both add-leave
     * callbacks.
     */
    private var dialog: Dialog? = null

    /**
     * Shared by both date pickers, so the end picker opens on whatever date was last picked in
     * either one.
     */
    private lateinit var myCalendar: Calendar

    //Image
    private var photoFilePath: String? = null

    /**
     * FileProvider URI handed to the camera as its output target; it is only assigned when an
     * image file could be created.
     */
    private lateinit var photoURI: Uri

    /**
     * Packs the history item under the "dataHistory" key, the same key onCreate reads back.
     */
    fun newInstance(dataHistory: DataHistory): AddDetailLeaveFragment {
        //Pass the history item as an argument
        val args = Bundle()
        args.putParcelable("dataHistory", dataHistory)
        val fragment = AddDetailLeaveFragment()
        fragment.arguments = args
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The network watcher is registered here and unregistered in onDestroy, so both calls span
        // the whole fragment lifetime rather than the view's.
        checkNetwork = CheckNetwork(context)
        // Picks the callback-based registration on API 24 and above, and the older registration
        // path below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            checkNetwork.registerNetworkCallback()
        } else checkNetwork.registerNetwork()

        arguments?.let {
            dataHistory = it.getParcelable("dataHistory")
        }

        //Presenter
        presenter = AddDetailLeavePresenter(context, AddDetailLeaveRepository())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With adjust-resize, the window shrinks for the keyboard, so the lower fields and the
        // submit button can still be reached.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return inflater.inflate(R.layout.fragment_leave, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before any presenter call below, so the leave-type callbacks have a view to
        // report to; onDestroyView detaches it.
        presenter.onAttachView(this)

        //Set Toolbar
        setupToolbar(requireView().toolbar, requireView().toolbarTitle, "Add New Leave", true)

        // The leave-type list is fetched only when online; otherwise the network dialog is shown
        // and the spinner stays empty.
        if (NetworkState.isNetworkConnected) {
            presenter.getDataLeaveTypeNow()
        } else showNetworkDialog()


        // Arguments are set only by newInstance, so this branch is the read-only mode: inputs are
        // disabled, fields are filled from the item, and the attachment and submit controls are
        // hidden.
        if (arguments != null) {
            requireView().spinner_leave_type.isEnabled = false
            requireView().etStartDateLeave.isEnabled = false
            // The stored dates arrive as dd-MM-yyyy and are reformatted to dd MMMM yyyy for
            // display; these are locals, so the startDateLeave and endDateLeave fields are not set
            // here.
            val dateStartLeave: Date =
                SimpleDateFormat("dd-MM-yyyy").parse(dataHistory?.dateLeaveStart)
            val formatterStartDate = SimpleDateFormat("dd MMMM yyyy")
            val startDateLeave = formatterStartDate.format(dateStartLeave)
            requireView().etStartDateLeave.setText(startDateLeave)
            requireView().etEndDateLeave.isEnabled = false
            val dateEndLeave: Date =
                SimpleDateFormat("dd-MM-yyyy").parse(dataHistory?.dateLeaveEnd)
            val formatterEndDate = SimpleDateFormat("dd MMMM yyyy")
            val endDateLeave = formatterEndDate.format(dateEndLeave)
            requireView().etEndDateLeave.setText(endDateLeave)
            requireView().etRemarksLeave.isEnabled = false
            requireView().etReasonLeave.isEnabled = false
            requireView().etReasonLeave.setText(dataHistory?.dataLeaveInfo?.reasonLeave)
            requireView().tvDocTitle.visibility = View.GONE
            requireView().txInputAttachmentLeave.visibility = View.GONE
            requireView().tvDescriptionDoc.visibility = View.GONE
            requireView().lineLeave.visibility = View.GONE
            requireView().btnSubmitLeave.visibility = View.GONE
        }

        //Init Calendar
        myCalendar = Calendar.getInstance()

        //Progress Dialog
        dialog = Dialog(mActivity)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(R.layout.dialog_progress)

        //Transparent background
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(false)

        //Set Color Progress Bar
        val bar: ProgressBar? = dialog?.findViewById(R.id.progressBar)
        val tvProgress: TextView? = dialog?.findViewById(R.id.tvProgress)
        // The shared progress layout is relabelled with the submitting text, because this dialog
        // is only shown by submitAddLeave.
        tvProgress?.text = getString(R.string.submitting)
        setColorProgressBarIndeterminate(bar)

        dialog?.setCancelable(false)

        //Validation
        requireView().etStartDateLeave.addTextChangedListener(
            MyTextWatcher(
                requireView().etStartDateLeave
            )
        )

        // The same watcher class serves all three fields and branches on the view id it was built
        // with.
        requireView().etEndDateLeave.addTextChangedListener(MyTextWatcher(requireView().etEndDateLeave))

        requireView().etReasonLeave.addTextChangedListener(
            MyTextWatcher(
                requireView().etReasonLeave
            )
        )

        // The date fields take no typed input; a tap opens a picker, and the picker writes both
        // the display text and the request value.
        requireView().etStartDateLeave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showStartDatePicker()
            }

        })

        requireView().etEndDateLeave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showEndDatePicker()
            }

        })

        requireView().btnSubmitLeave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                submitAddLeave()
            }

        })

        // The keyboard is hidden after the chooser is launched, because the attachment field only
        // opens the picker.
        requireView().etAttachmentLeave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectImage()
                hideSoftKeyboard()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Shows the network dialog again when the user comes back to the screen while still
        // offline.
        if (!NetworkState.isNetworkConnected) {
            showNetworkDialog()
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, so only one field is
     * flagged and focused per tap.
     */
    private fun submitAddLeave() {
        val remarks: String = requireView().etRemarksLeave.text.toString().trim()
        val reason: String = requireView().etReasonLeave.text.toString().trim()

        if (!validateLeaveType()) {
            return
        }
        if (!validateStartDate()) {
            return
        }
        if (!validateEndDate()) {
            return
        }
        if (!validateReason()) {
            return
        }

        // The date fields here are the picker's yyyy-MM-dd values, not the text shown in the
        // fields; the id is sent as a string.
        val leaveBodyMdl = LeaveBodyMdl(
            idLeaveType.toString(),
            startDateLeave,
            endDateLeave,
            remarks,
            reason,
            pathDocAttachment
        )

        // The progress dialog is shown before the request so onAddLeaveSuccess or onAddLeaveFailed
        // can dismiss it.
        if (NetworkState.isNetworkConnected) {
            dialog?.show()
            presenter.doAddLeaveNow(leaveBodyMdl)
        } else showNetworkDialog()
        hideSoftKeyboard()
    }

    /**
     * Opens on the date held in myCalendar and writes the chosen date back into it before
     * formatting.
     */
    private fun showStartDatePicker() {
        val year = myCalendar[Calendar.YEAR]
        val month = myCalendar[Calendar.MONTH]
        val day = myCalendar[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(
            mActivity,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker, yearDate: Int, monthDate: Int, dayDate: Int) {
                    // The picker's month is zero-based, as Calendar.MONTH is, so it is stored
                    // without adjustment.
                    myCalendar[Calendar.YEAR] = yearDate
                    myCalendar[Calendar.MONTH] = monthDate
                    myCalendar[Calendar.DAY_OF_MONTH] = dayDate
                    val myFormat1 = "yyyy-MM-dd"
                    val sdf = SimpleDateFormat(myFormat1, Locale.getDefault())
                    // Setting the field text below fires MyTextWatcher, which clears any
                    // start-date error.
                    startDateLeave = sdf.format(myCalendar.time)
                    val myFormat = "dd MMMM yyyy"
                    val dateFormatDate = SimpleDateFormat(myFormat, Locale.getDefault())
                    requireView().etStartDateLeave.setText(dateFormatDate.format(myCalendar.time))
                }

            }, year, month, day
        )
        val view: DatePicker = datePickerDialog.datePicker
        // Dates before the current moment cannot be chosen.
        view.minDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    /**
     * Same flow as showStartDatePicker, but it fills endDateLeave and the end field; nothing here
     * compares the end date with the start date.
     */
    private fun showEndDatePicker() {
        val year = myCalendar[Calendar.YEAR]
        val month = myCalendar[Calendar.MONTH]
        val day = myCalendar[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(
            mActivity,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker, yearDate: Int, monthDate: Int, dayDate: Int) {
                    myCalendar[Calendar.YEAR] = yearDate
                    myCalendar[Calendar.MONTH] = monthDate
                    myCalendar[Calendar.DAY_OF_MONTH] = dayDate
                    val myFormat1 = "yyyy-MM-dd"
                    val sdf = SimpleDateFormat(myFormat1, Locale.getDefault())
                    endDateLeave = sdf.format(myCalendar.time)
                    val myFormat = "dd MMMM yyyy"
                    val dateFormatDate = SimpleDateFormat(myFormat, Locale.getDefault())
                    requireView().etEndDateLeave.setText(dateFormatDate.format(myCalendar.time))
                }

            }, year, month, day
        )
        val view: DatePicker = datePickerDialog.datePicker
        // Only the current time bounds the end date from below.
        view.minDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    override fun onDestroyView() {
        //Detach presenter
        presenter.onDetachView()

        // The light status bar is restored only when leaving add mode.
        if (dataHistory == null) setLightStatusBar()
        super.onDestroyView()
    }

    override fun onDestroy() {
        checkNetwork.unregisterNetworkCallback()
        super.onDestroy()
    }

    /**
     * Re-validates its field on every edit, so an error appears or clears as the text changes.
     */
    private inner class MyTextWatcher(val view: View) : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        /**
         * The same check also runs in afterTextChanged, so each edit validates the field twice;
         * the checks only set error state and focus.
         */
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            when (view.id) {
                R.id.etStartDateLeave -> validateStartDate()
                R.id.etEndDateLeave -> validateEndDate()
                R.id.etReasonLeave -> validateReason()
            }
        }

        override fun afterTextChanged(p0: Editable?) {
            when (view.id) {
                R.id.etStartDateLeave -> validateStartDate()
                R.id.etEndDateLeave -> validateEndDate()
                R.id.etReasonLeave -> validateReason()
            }
        }
    }

    /**
     * Detects the placeholder by its display text, which must match the string added in
     * onGetDataLeaveTypeSuccess.
     */
    private fun validateLeaveType(): Boolean {
        return if (requireView().spinner_leave_type.selectedItem == "Select Leave Type") {
            // The error is drawn on the spinner's selected row view, since a spinner has no error
            // field of its own.
            val errorText: TextView =
                requireView().spinner_leave_type.selectedView as TextView
            // An empty error string still shows the error icon, and the red hint text replaces the
            // row label.
            errorText.error = ""
            errorText.setTextColor(ContextCompat.getColor(mActivity, R.color.colorRed))
            errorText.text = getString(R.string.leave_type_warning)
            false
        } else {
            true
        }
    }

    /**
     * An empty or blank field gets the stroke background and an error message and takes focus; a
     * filled field gets the filled background and its error is switched off.
     */
    private fun validateStartDate(): Boolean {
        val editTextStartDate: TextInputEditText = requireView().etStartDateLeave
        if (editTextStartDate.text.toString().trim().isEmpty()) {
            // The error is cleared first, so setting the message again shows it afresh.
            requireView().txInputStartDateLeave.error = null
            requireView().etStartDateLeave.setBackgroundResource(R.drawable.shape_stroke_grey)
            requireView().txInputStartDateLeave.error = "Start Date must be filled in"
            requestFocus(editTextStartDate)
            return false
        } else {
            requireView().etStartDateLeave.setBackgroundResource(R.drawable.shape_filled_rounded_grey)
            requireView().txInputStartDateLeave.isErrorEnabled = false
        }
        return true
    }

    /**
     * Same rule as validateStartDate, applied to the end-date field.
     */
    private fun validateEndDate(): Boolean {
        val editTextEndDate: TextInputEditText = requireView().etEndDateLeave
        if (editTextEndDate.text.toString().trim().isEmpty()) {
            requireView().txInputEndDateLeave.error = null
            requireView().etEndDateLeave.setBackgroundResource(R.drawable.shape_stroke_grey)
            requireView().txInputEndDateLeave.error = "End Date must be filled in"
            requestFocus(editTextEndDate)
            return false
        } else {
            requireView().etEndDateLeave.setBackgroundResource(R.drawable.shape_filled_rounded_grey)
            requireView().txInputEndDateLeave.isErrorEnabled = false
        }
        return true
    }

    /**
     * Same rule as the date checks, applied to the reason text.
     */
    private fun validateReason(): Boolean {
        val editTextReason: TextInputEditText = requireView().etReasonLeave
        if (editTextReason.text.toString().trim().isEmpty()) {
            requireView().txInputReasonLeave.error = null
            requireView().etReasonLeave.setBackgroundResource(R.drawable.shape_stroke_grey)
            requireView().txInputReasonLeave.error = "Reason must be filled in"
            requestFocus(editTextReason)
            return false
        } else {
            requireView().etReasonLeave.setBackgroundResource(R.drawable.shape_filled_rounded_grey)
            requireView().txInputReasonLeave.isErrorEnabled = false
        }
        return true
    }

    /**
     * The keyboard is forced visible only when the focus request succeeds. The window keeps
     * resizing for it.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    /**
     * Dismisses the progress dialog and then shows a separate, non-cancellable success dialog;
     * this local dialog shadows the field.
     */
    override fun onAddLeaveSuccess(leaveResMdl: LeaveResMdl) {
        dialog?.dismiss()

        val dialog = Dialog(mActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_success_add_leave)

        //Transparent background
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        // OK closes the popup and asks the hosting MainActivity to open the history page, so this
        // fragment must be hosted by MainActivity.
        dialog.btnOkAddLeave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                (activity as MainActivity).goToHistoryPage()
            }

        })
        dialog.show()
    }

    /**
     * Dismisses the progress dialog and shows the server's message as an info message.
     */
    override fun onAddLeaveFailed(message: String?) {
        dialog?.dismiss()
        setInfoMessage(message, "info")
    }

    /**
     * Builds the parallel lists with a placeholder at index 0 (id 0), then one entry per leave
     * type in response order; for types (3, "Annual") and (5, "Sick") the ids become [0, 3, 5] and
     * the names become ["Select Leave Type", "Annual", "Sick"].
     */
    override fun onGetDataLeaveTypeSuccess(leaveTypeMdl: LeaveTypeMdl) {
        idLeaveTypeList.add(0)
        nameLeaveTypeList.add("Select Leave Type")
        for (i in leaveTypeMdl.resultLeaveType.indices) {
            idLeaveTypeList.add(leaveTypeMdl.resultLeaveType[i].leaveTypeId)
            nameLeaveTypeList.add(leaveTypeMdl.resultLeaveType[i].leaveTypeName)
        }
        initSpinner()
    }

    /**
     * Failure is only logged, so the spinner is left without an adapter.
     */
    override fun onGetDataLeaveTypeFailed(message: String?) {
        Log.e("ErrorLeaveType", message)
    }

    /**
     * Row 0 is drawn in the hint colour and cannot be picked, and every other row uses the regular
     * font colour; all rows use the Roboto font loaded from assets.
     */
    private fun initSpinner() {
        val font = Typeface.createFromAsset(
            context?.assets,
            "fonts/Roboto-Regular.ttf"
        )
        val adapter: ArrayAdapter<String> =
            object : ArrayAdapter<String>(
                requireActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                nameLeaveTypeList
            ) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view: TextView = super.getView(position, convertView, parent) as TextView
                    view.typeface = font
                    if (position > 0) {
                        view.setTextColor(ContextCompat.getColor(context, R.color.colorBlackFont))
                    } else {
                        view.setTextColor(ContextCompat.getColor(context, R.color.colorHintFont))
                    }
                    return view;
                }

                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {
                    val view: TextView =
                        super.getDropDownView(position, convertView, parent) as TextView
                    view.typeface = font
                    if (position > 0) {
                        view.setTextColor(ContextCompat.getColor(context, R.color.colorBlackFont))
                    } else {
                        view.setTextColor(ContextCompat.getColor(context, R.color.colorHintFont))
                    }
                    return view;
                }

                // Disables the placeholder row in the dropdown, so the user can only land on it as
                // the initial selection.
                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }


            }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().spinner_leave_type.adapter = adapter
        requireView().spinner_leave_type.onItemSelectedListener = this
        // In read-only mode, the spinner is moved to the row whose name matches the stored leave
        // type; if no name matches, indexOf returns -1.
        if (dataHistory != null) requireView().spinner_leave_type.setSelection(
            nameLeaveTypeList.indexOf(
                dataHistory?.dataLeaveInfo?.leaveType
            )
        )
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position indexes both lists alike; in the example above, position 2 gives idLeaveType 5,
        // and position 0 gives 0.
        idLeaveType = idLeaveTypeList[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        //Do nothing
    }

    /**
     * Parallel lists: the entry at each index in one list matches the entry at the same index in
     * the other, and both are filled only by onGetDataLeaveTypeSuccess.
     */
    private var idLeaveTypeList: MutableList<Int> = arrayListOf()
    private var nameLeaveTypeList: MutableList<String> = arrayListOf()
    /**
     * These use the base class's progress display, which is separate from the submission dialog
     * field.
     */
    override fun onShowLoading() {
        showProgressDialog()
    }

    override fun onHideLoading() {
        hideProgressDialog()
    }

    /**
     * On API 23 and above, it adds the light-status-bar flag to the existing UI flags, so status
     * icons are drawn dark, and sets a white status bar colour; nothing changes on older versions.
     */
    private fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity?.window?.decorView
            var flags = decorView?.systemUiVisibility
            flags = flags?.or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            if (flags != null) {
                activity?.window?.decorView?.systemUiVisibility = flags
            }
            activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorBgWhite)
        }
    }

    /**
     * Offers up to three sources in one chooser: the custom pick action when it resolves, the
     * standard image content picker, and the camera.
     */
    private fun selectImage() {
        val intentGetContent = Intent(Intent.ACTION_GET_CONTENT)
        intentGetContent.type = "image/*"
        intentGetContent.addCategory(Intent.CATEGORY_OPENABLE)
        val intentSamsung = Intent("com.sec.android.app.myfiles.PICK_DATA")
        intentSamsung.putExtra("CONTENT_TYPE", "image/*")
        intentSamsung.addCategory(Intent.CATEGORY_DEFAULT)
        val intentCapture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // A camera output file is prepared only when some app can take the capture intent.
        if (intentCapture.resolveActivity(
                mActivity.packageManager
            ) != null
        ) {
            var photoFile: File? = null
            try {
                // If file creation throws, photoFile stays null, photoFilePath becomes null, and
                // the camera intent gets no output target.
                photoFile = Tools.createImageFile(mActivity)
            } catch (ex: IOException) {
                // Error occurred while creating the File
            }
            photoFilePath = photoFile?.absolutePath
            if (photoFile != null) {
                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile throws.
                photoURI = FileProvider.getUriForFile(
                    mActivity,
                    "com.obroren.payday.fileprovider",
                    photoFile
                )
                intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            }
        }
        // When the custom pick action resolves, it heads the chooser, with the content picker and
        // camera added as extra choices.
        if (activity?.packageManager?.resolveActivity(intentSamsung, 0) != null) {
            val chooserIntent = Intent.createChooser(intentSamsung, "Select Image")
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                arrayOf(intentGetContent, intentCapture)
            )
            try {
                // Request code 100 is the value onActivityResult checks to recognise this result.
                startActivityForResult(chooserIntent, 100)
            } catch (exception: ActivityNotFoundException) {
                snackBar("Can't open Gallery.")
            }
        } else {
            // Otherwise the standard content picker heads the chooser, with the camera as the
            // extra choice.
            val chooserIntent = Intent.createChooser(intentGetContent, "Select Image")
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                arrayOf<Parcelable>(intentCapture)
            )
            try {
                startActivityForResult(chooserIntent, 100)
            } catch (exception: ActivityNotFoundException) {
                snackBar("Can't open Gallery.")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request 100 is handled; any other result falls through to
        // the superclass call.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            try {
                val fileUri = data?.data
                Log.e("File Uri", "-> $fileUri")

                // A picked file comes back as a data URI and is resolved to a path; a camera
                // capture written to EXTRA_OUTPUT usually returns no URI, so the path saved in
                // selectImage is used instead.
                if (fileUri != null) {
                    pathDocAttachment = Tools.getPath(context, fileUri)
                    val file = File(pathDocAttachment)
                    requireView().etAttachmentLeave.setText(file.name)
                } else {
                    pathDocAttachment = photoFilePath
                    val file = File(pathDocAttachment)
                    requireView().etAttachmentLeave.setText(file.name)
                }

                Log.e("File Path", "-> $pathDocAttachment")
            } catch (e: Exception) {
                val toast: Toast = Toast.makeText(
                    requireActivity(),
                    "Please try again from another folder!",
                    Toast.LENGTH_SHORT
                )
                toast.show()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }
}
