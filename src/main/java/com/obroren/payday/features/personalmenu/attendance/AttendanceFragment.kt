/*
 * Shows one day's attendance record, starting with today and letting the user pick any day up to
 * today. When the view is created, the fragment attaches itself to an AttendancePresenter and
 * formats the chosen day twice: yyyy-MM-dd for the request and dd MMMM yyyy for the date field. It
 * then requests that day's data if the device is online. The presenter drives the screen through
 * the loading, success and failure callbacks, which swap a shimmer placeholder for the detail card
 * and fill its text views. myCalendar holds the selected day and is shared by the first load and
 * the date picker.
 */
package com.obroren.payday.features.personalmenu.attendance

import android.app.DatePickerDialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.textfield.TextInputEditText
import com.obroren.payday.R
import com.obroren.payday.baseconfig.BaseFragment
import com.obroren.payday.datamodel.AttendanceMdl
import com.obroren.payday.networkconfig.CheckNetwork
import com.obroren.payday.networkconfig.NetworkState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AttendanceFragment : BaseFragment(), AttendanceView{

    private lateinit var presenter: AttendancePresenter
    private lateinit var checkNetwork: CheckNetwork
    private lateinit var myCalendar: Calendar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created once per fragment instance, in onCreate, and attached to each
        // view in onViewCreated.
        presenter = AttendancePresenter(context, AttendanceRepository())
        // Network monitoring is registered here for the whole fragment lifetime and unregistered
        // in onDestroy. API 24 and up use a network callback; older versions use registerNetwork.
        checkNetwork = CheckNetwork(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            checkNetwork.registerNetworkCallback()
        } else {
            checkNetwork.registerNetwork()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_attendance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching here pairs with onDetachView in onDestroyView, which ties the presenter's view
        // to the fragment's view lifetime.
        presenter.onAttachView(this)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = requireView().findViewById<TextView>(R.id.toolbarTitle)
        setupToolbar(toolbar, toolbarTitle, "Attendance", true)

        // Get current date
        myCalendar = Calendar.getInstance()
        // The request uses yyyy-MM-dd with a zero-padded month. Calendar counts months from 0, so
        // Calendar month 2 formats as 03.
        val myFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val attendanceDate = myFormat.format(myCalendar.time)

        // get data attendance of current date
        if (NetworkState.isNetworkConnected) {
            presenter.getDataAttendance(attendanceDate)
        } else {
            showNetworkDialog()
        }

        // show current date in the date field
        val sdfSetDate = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
        // With the default locale, MMMM gives the month's full name in the device language.
        val dateSetNow = sdfSetDate.format(myCalendar.time)
        val etAttendanceDate = requireView().findViewById<TextInputEditText>(R.id.etAttendanceDate)
        etAttendanceDate.setText(dateSetNow)

        // open date picker when the date field is clicked
        val etEventDate = requireView().findViewById<TextInputEditText>(R.id.etAttendanceDate)
        // etEventDate is the same field as etAttendanceDate, so a click on the date field opens
        // the picker.
        etEventDate.setOnClickListener {
            showDatePicker()
        }
    }

    /**
     * Opens a picker preset to myCalendar's day, so onViewCreated must have set myCalendar first.
     * Calendar and DatePickerDialog both count months from 0, so values pass straight through in
     * both directions. On a pick, the day is written back into myCalendar, shown as dd MMMM yyyy
     * and requested as yyyy-MM-dd. Unlike the first load, this request does not check
     * NetworkState.
     */
    private fun showDatePicker() {
        val year = myCalendar.get(Calendar.YEAR)
        val month = myCalendar.get(Calendar.MONTH)
        val day = myCalendar.get(Calendar.DAY_OF_MONTH)
        val dpd = DatePickerDialog(
            mActivity,
            { _, myear, mmonth, mday ->
                myCalendar.set(Calendar.YEAR, myear)
                myCalendar.set(Calendar.MONTH, mmonth)
                myCalendar.set(Calendar.DAY_OF_MONTH, mday)
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val sdfSetDate = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
                val dateSetNow = sdfSetDate.format(myCalendar.time)
                val etEventDate = requireView().findViewById<TextInputEditText>(R.id.etAttendanceDate)
                etEventDate.setText(dateSetNow)
                val eventDateAPI = dateFormat.format(myCalendar.time)

                // get data attendance of select date
                presenter.getDataAttendance(eventDateAPI)
            },
            year,
            month,
            day
        )
        val datePicker = dpd.datePicker
        // maxDate is the current moment, so days after today cannot be chosen.
        datePicker.maxDate = System.currentTimeMillis()
        dpd.show()
    }

    /**
     * Shows the network dialog each time the fragment resumes while offline. It does not reload
     * the data.
     */
    override fun onResume() {
        super.onResume()
        if (!NetworkState.isNetworkConnected) {
            showNetworkDialog()
        }
    }

    override fun onDestroyView() {
        // Detaches the presenter before the view goes away and sets a light status bar on the
        // hosting activity's window.
        presenter.onDetachView()
        setLightStatusBar()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Pairs with the network registration in onCreate.
        checkNetwork.unregisterNetworkCallback()
        super.onDestroy()
    }

    /**
     * The server date must be in dd-MM-yyyy form; SimpleDateFormat.parse throws ParseException
     * otherwise. It is re-shown as dd MMMM yyyy, so day 05 of month 03 becomes 05 followed by the
     * third month's full name. Both formats use the default locale.
     */
    override fun onGetDataAttendanceSuccess(attendanceMdl: AttendanceMdl) {
        val dataAttendance = attendanceMdl.dataAttendance
        val currentDateInput = dataAttendance.dateAttendance
        val format1 = SimpleDateFormat("dd-MM-yyyy")
        val date = format1.parse(currentDateInput)
        val format2 = SimpleDateFormat("dd MMMM yyyy")
        val formattedDate = format2.format(date!!)
        requireView().findViewById<TextView>(R.id.tvAttendanceDate).text = formattedDate
        requireView().findViewById<TextView>(R.id.tvAttendanceStatus).text = dataAttendance.statusAttendance
        requireView().findViewById<TextView>(R.id.tvClockInDetail).text = dataAttendance.clockInTime
        requireView().findViewById<TextView>(R.id.tvClockOutDetail).text = dataAttendance.clockOutTime
        requireView().findViewById<TextView>(R.id.tvLateDurationDetail).text = dataAttendance.lateDuration
        requireView().findViewById<TextView>(R.id.tvWorkDurationDetail).text = dataAttendance.workDuration
    }

    override fun onGetDataAttendanceFailed(message: String) {
        // Failures only show an info message. The card keeps whatever values it already had.
        setInfoMessage(message, "info")
    }

    /**
     * Hides the card and runs the shimmer while a request is in flight. onHideLoading reverses
     * each step.
     */
    override fun onShowLoading() {
        requireView().findViewById<CardView>(R.id.cvAttendance).visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerAttendances).visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerAttendances).startShimmer()
    }

    override fun onHideLoading() {
        requireView().findViewById<CardView>(R.id.cvAttendance).visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerAttendances).visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerAttendances).stopShimmer()
    }

    /**
     * ORs the light-status-bar flag into the current system UI flags, keeping the others set, and
     * sets the status bar to colorBgWhite. It does nothing below API 23.
     */
    private fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.window?.decorView?.systemUiVisibility?.or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                ?.let { activity?.window?.decorView?.systemUiVisibility = it }
            activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorBgWhite)
        }
    }
}
