/*
 * Runs the home screen: it loads the employee header and clock status through HomePresenter, lists
 * the Inbox, Leave and Payslip menu, and sends clock-in and clock-out requests tagged with the
 * device's coordinates. A fused location callback, rebuilt in onResume and removed in onPause,
 * keeps latitude, longitude and isMock current, and the clock buttons read those fields when
 * pressed. An asynchronous settings check sets locationServiceEnabled; if it needs user action,
 * the system dialog's answer returns through onActivityResult, and fromActivityResult makes the
 * next onResume skip a second check. The presenter calls back through the HomeView methods to
 * drive the shimmer placeholders, fill the header and show the clock result dialog.
 */
package com.obroren.payday.features.mainpage.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.obroren.payday.R
import com.obroren.payday.baseconfig.BaseFragment
import com.obroren.payday.datamodel.ClockBodyMdl
import com.obroren.payday.datamodel.ClockResMdl
import com.obroren.payday.datamodel.EmployeeMdl
import com.obroren.payday.datamodel.HomeMenuMdl
import com.obroren.payday.features.mainpage.inbox.InboxFragment
import com.obroren.payday.features.mainpage.leave.adddetail.AddDetailLeaveFragment
import com.obroren.payday.features.mainpage.leave.history.HistoryLeaveFragment
import com.obroren.payday.features.mainpage.profile.ProfileFragment
import com.obroren.payday.features.personalmenu.attendance.AttendanceFragment
import com.obroren.payday.features.personalmenu.inventory.InventoryFragment
import com.obroren.payday.networkconfig.CheckNetwork
import com.obroren.payday.networkconfig.NetworkState
import com.obroren.payday.utilities.dialog.BaseDialog

/**
 * One instance serves as the presenter's view, the menu adapter's click listener and the profile
 * screen's update listener, so all three call back into it.
 */
class HomeFragment : BaseFragment(), HomeView, HomeMenuListener, ProfileFragment.UpdateProfileListener{
    private lateinit var presenter: HomePresenter
    /**
     * Built once in onCreate and shown again from onActivityResult when the user declines to turn
     * location on; its Yes button opens the system location settings.
     */
    private var dialogLocationService: Dialog? = null
    /**
     * Built in onViewCreated and shown when a location permission is denied. A permission result
     * that arrives before then finds it null, and only the toast appears.
     */
    private var dialogPermissionGrant: Dialog? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback
    private lateinit var locationManager: LocationManager
    private lateinit var locationRequest: LocationRequest

    /**
     * Both stay null until the first fix arrives, and the clock buttons refuse to send while
     * either is null. They are kept as text and passed to ClockBodyMdl unchanged.
     */
    private var latitude : String? = null
    private var longitude : String? = null

    /**
     * Set only by the success listener of the settings check, so it stays false until a check has
     * passed. The clock buttons and onResume read whatever value the last completed check left.
     */
    private var locationServiceEnabled : Boolean = false
    /**
     * Re-read from LocationManager on every clock button press. If that read throws, the previous
     * value is kept.
     */
    private var gpsEnabled : Boolean = false
    /**
     * Overwritten by each fix, so the most recent location alone decides whether a clock request
     * is blocked.
     */
    private var isMock: Boolean = false
    /**
     * Set in onActivityResult, which runs before the fragment resumes, and cleared in onPause.
     * This lets the following onResume skip the settings check that produced the result.
     */
    private var fromActivityResult: Boolean = false

    /**
     * Asks for updates every 1000 ms and accepts them as often as every 500 ms. Both values are
     * applied in initCreateLocationRequest.
     */
    private val updateIntervalInMilliseconds: Long = 1000
    private val fastestUpdateIntervalInMilliseconds: Long = updateIntervalInMilliseconds / 2

    //Multiple Permission
    private var multipleRequestPermissions = 200
    //Location Permission
    private var fineLocationRequestPermissions = 201
    private var coarseLocationRequestPermissions = 202

    /**
     * Read from the arguments in onCreate; in onViewCreated, "inbox" or "history" opens that
     * screen on top of home.
     */
    private var action : String? = null

    /**
     * Progress dialog, shown just before a clock request is sent and dismissed by
     * onClockActionSuccess or onClockActionFailed.
     */
    private var dialog: Dialog? = null
    /**
     * Assigned right before each clock request and read in onClockActionSuccess to pick the
     * clocked-in or clocked-out wording.
     */
    private lateinit var clockTag: String

    /**
     * Slugs that onItemMenuClicked matches; they must equal the first argument given to each
     * HomeMenuMdl in onViewCreated.
     */
    private val menuInbox = "Menu Inbox"
    private val menuLeave = "Menu Leave"
    private val menuPayslip = "Menu Payslip"

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives as long as the fragment
     * instance does.
     */
    private lateinit var checkNetwork: CheckNetwork

    //get Argument
    fun newInstance(action: String?): HomeFragment {
        // Supply input as an argument.
        val args = Bundle()
        // This key must match the one read in onCreate.
        args.putString("ACTION", action)
        // Builds and returns a new fragment; the instance this is called on is left unchanged.
        val fragment = HomeFragment()
        fragment.arguments = args

        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        action = arguments?.getString("ACTION")
        // Created here so it exists before onViewCreated attaches the view and onResume asks for
        // employee data.
        presenter = HomePresenter(context, HomeRepository())

        // Asks for storage and camera access at startup; the Boolean result is not used here.
        checkAndRequestPermissions()
        // Built before any settings check can fail, so onActivityResult always has a dialog to
        // show.
        initDialogLocationService()

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mActivity)
        locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // The request must exist before startLocationUpdates or the settings check uses it.
        initCreateLocationRequest()

        // Runs only when location permission is already held. Otherwise a permission request is
        // launched, and the first-fix seeding and the device token fetch are skipped for this
        // creation.
        if (checkAndRequestLocationPermissions()) {
            if (locationServiceEnabled) {
                initLocationCallback()
                Log.e("Cek", "Here is")
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
                fusedLocationClient.lastLocation
                        .addOnSuccessListener { location : Location ->
                            isMock = location.isFromMockProvider
                            latitude = location.latitude.toString()
                            longitude = location.longitude.toString()
                        }
            }

            // Fetches the messaging token asynchronously and stores it under "DeviceToken".
            // onViewCreated reads that preference synchronously, so it may send a value stored
            // earlier if this listener has not finished yet.
            FirebaseApp.initializeApp(mActivity)
            FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener{ task ->
                        if (!task.isSuccessful) {
                            Log.w(tag, "getInstanceId failed", task.exception)
                            return@addOnCompleteListener
                        }
                        val token = task.result?.token
                        putDataPreferences("DeviceToken", token)
                        // Logs only whether a token came back, never the token itself.
                        Log.e("TOKEN DEVICE SAVED", "${token != null}")
                    }
        }

        checkNetwork = CheckNetwork(context)
        // Devices on API 24 and up register a network callback; older ones use the other
        // registration path.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            checkNetwork.registerNetworkCallback()
        } else {
            checkNetwork.registerNetwork()
        }
    }

    private fun initLocationCallback() {
        // A new callback object is made on every onResume. stopLocationUpdates removes whichever
        // object the field holds at that moment.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                locationResult ?: return
                // Each batch can hold several locations; the loop keeps overwriting, so the last
                // one wins. For example, with fixes A then B, B's coordinates and mock flag are
                // stored.
                for (location in locationResult.locations){
                    isMock = location.isFromMockProvider
                    this@HomeFragment.latitude = location.latitude.toString()
                    this@HomeFragment.longitude = location.longitude.toString()
                }
            }
        }
    }

    private fun initCreateLocationRequest() {
        // High accuracy at a 1000 ms interval with a 500 ms floor. onResume rebuilds this on every
        // resume.
        locationRequest = LocationRequest.create()
        locationRequest.interval = updateIntervalInMilliseconds
        locationRequest.fastestInterval = fastestUpdateIntervalInMilliseconds
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Checks the device settings against locationRequest. Success records whether location is
     * present and starts updates. A resolvable failure launches the system dialog through the
     * fragment with request code 203, which onActivityResult matches. Any other failure leaves
     * locationServiceEnabled unchanged.
     */
    private fun initLocationSettingRequest() {
        val builder = LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
        val client  = LocationServices.getSettingsClient(mActivity)
        val task : Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())
        task.addOnSuccessListener {
            // Taken from the settings states rather than set to true, so a passing check can still
            // leave the flag false.
            locationServiceEnabled = it.locationSettingsStates.isLocationPresent
            startLocationUpdates()
        }
        task.addOnFailureListener {
            if (it is ResolvableApiException){
                try {
                    // Resolve through the fragment so the result comes back to onActivityResult here
                    startIntentSenderForResult(it.resolution.intentSender, 203, null, 0, 0, 0, null)
                } catch (ee : IntentSender.SendIntentException){
                    //Ignore the error
                }
            }
        }
    }

    /**
     * Sets the flag first so the onResume that follows skips a repeat check. For request 203, OK
     * runs the settings check again, which should now pass and start updates, and Cancel offers
     * the location settings dialog. Other request codes only reach super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        fromActivityResult = true
        when (requestCode){
            203 -> when(resultCode){
                Activity.RESULT_OK -> {
                    initLocationSettingRequest()
                }
                Activity.RESULT_CANCELED -> {
                    if (dialogLocationService != null){
                        dialogLocationService?.show()
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The light status bar is applied whenever this view is created; the screens opened on top
        // clear it before they are added.
        setLightStatusBar()
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before any presenter call in this method or in onResume, so presenter callbacks
        // have a view to update.
        presenter.onAttachView(this)
        // A non-empty action opens one screen over home; any value other than "inbox" or "history"
        // opens nothing.
        if (!action.isNullOrEmpty()){
            clearLightStatusBar()
            if(action == "inbox") {
                addFragment(InboxFragment(), "inbox_fm", R.id.main_container)
            } else if (action == "history") {
                addFragment(HistoryLeaveFragment(), "history_fm", R.id.main_container)
            }
        }
        // Sends the stored token each time the view is created, including a token saved on an
        // earlier launch.
        presenter.doSaveDeviceTokenNow(getDataPreferences("DeviceToken"))
        // Non-cancelable, so it stays up until a clock callback dismisses it.
        dialog = Dialog(mActivity)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(R.layout.dialog_progress)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(false)
        val progress = dialog?.findViewById<ProgressBar>(R.id.progressBar)
        dialog?.findViewById<TextView>(R.id.tvProgress)?.text = getString(R.string.please_wait)
        setColorProgressBarIndeterminate(progress)
        dialog?.setCancelable(false)

        // The list order, Inbox then Leave then Payslip, is the order shown; the slug in each
        // entry routes its click.
        val listMenuHome = ArrayList<HomeMenuMdl>()
        listMenuHome.add(HomeMenuMdl(menuInbox, "Inbox", "Please check periodically", R.drawable.inboxicon))
        listMenuHome.add(HomeMenuMdl(menuLeave, "Leave", "Manage your absence", R.drawable.leaveicon))
        listMenuHome.add(HomeMenuMdl(menuPayslip, "Payslip", "Generate your payslip", R.drawable.payslipicon))
        val adapter = HomeMenuAdapter(listMenuHome, this)
        requireView().findViewById<RecyclerView>(R.id.rvHomeMenu)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvHomeMenu)?.isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvHomeMenu)?.setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(R.id.rvHomeMenu)?.adapter = adapter

        requireView().findViewById<ImageView>(R.id.imgLogoutHome)?.setOnClickListener {
            alertLogout()
        }

        // Built here so the permission buttons can show it after this point.
        initDialogLocationPermission()

        // A press passes through these gates in order: permission held, settings check started,
        // GPS provider on, location service flag set, no mock fix, coordinates present, network
        // up. Only then does it show progress and send the request.
        requireView().findViewById<Button>(R.id.btnClockIn)?.setOnClickListener {
            if (checkAndRequestLocationPermissions()){
                // The check completes asynchronously, so the flag tested below reflects an earlier
                // check, usually the one from onResume, and not this one.
                initLocationSettingRequest()

                try {
                    // isProviderEnabled can throw; on failure gpsEnabled keeps its old value.
                    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                } catch (e: Exception){
                    e.printStackTrace()
                }
                // When either flag is false, the press does nothing visible here, apart from any
                // resolution dialog the settings check may open.
                if (locationServiceEnabled && gpsEnabled) {
                    startLocationUpdates()

                    // A mock fix blocks the request until a later, non-mock fix replaces it.
                    if (!isMock){
                        clockTag = "clock_in"
                        // Local copies let the null check smart-cast. The fields are mutable and
                        // can be rewritten by the location callback.
                        val latitude = latitude
                        val longitude = longitude
                        if (latitude != null && longitude != null) {
                            //do clock in now
                            if (NetworkState.isNetworkConnected) {
                                dialog?.show()
                                presenter.doClockActionNow(ClockBodyMdl(clockTag, latitude, longitude))
                            } else {
                                showNetworkDialog()
                            }
                        } else {
                            Toast.makeText(requireActivity(), "Waiting for gps signal, please try again", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(requireActivity(), "Please disable mock location first", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // Follows the same gates as clock-in and differs only in the tag it sends and in the toast
        // wording.
        requireView().findViewById<Button>(R.id.btnClockOut)?.setOnClickListener {
            if (checkAndRequestLocationPermissions()){
                initLocationSettingRequest()

                try {
                    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                } catch (e: Exception){
                    e.printStackTrace()
                }
                if (locationServiceEnabled && gpsEnabled) {
                    startLocationUpdates()

                    if (!isMock){
                        clockTag = "clock_out"
                        val latitude = latitude
                        val longitude = longitude
                        if (latitude != null && longitude != null) {
                            //do clock out now
                            if (NetworkState.isNetworkConnected) {
                                dialog?.show()
                                presenter.doClockActionNow(ClockBodyMdl(clockTag, latitude, longitude))
                            } else {
                                showNetworkDialog()
                            }
                        } else {
                            Toast.makeText(requireActivity(), "Waiting for GPS signal, please try again", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(requireActivity(), "Please disable mock location first", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // Registering this fragment as the listener means a profile update calls
        // onUpdateProfileSuccess, which reloads the header.
        requireView().findViewById<ImageView>(R.id.imgProfileHome)?.setOnClickListener {
            clearLightStatusBar()
            val profile = ProfileFragment()
            profile.setListenerUpdateProfile(this)
            addFragment(profile, "profile_fm", R.id.main_container)
        }

        requireView().findViewById<ImageView>(R.id.imgMenuList)?.setOnClickListener {
            // Only "inventory" and "attendance" open a screen; the other known flags show a toast,
            // and unknown flags do nothing. The status bar is cleared for every flag, including
            // the toast-only ones.
            val dialog = BaseDialog().newInstance("personal_menu", "My Personal Menu")
            dialog.setListener(object : BaseDialog.BaseDialogListener{
                override fun onItemBaseDialogSelected(flag: String) {
                    clearLightStatusBar()
                    when(flag) {
                        "hr" -> Toast.makeText(requireActivity(), "Coming soon", Toast.LENGTH_SHORT).show()
                        "leave" -> Toast.makeText(requireActivity(), "Coming soon", Toast.LENGTH_SHORT).show()
                        "salary" -> Toast.makeText(requireActivity(), "Coming soon", Toast.LENGTH_SHORT).show()
                        "inventory" -> addFragment(InventoryFragment(), "inventory_fm", R.id.main_container)
                        "general" -> Toast.makeText(requireActivity(), "Coming soon", Toast.LENGTH_SHORT).show()
                        "payslip" -> Toast.makeText(requireActivity(), "Coming soon", Toast.LENGTH_SHORT).show()
                        "project" -> Toast.makeText(requireActivity(), "Coming soon", Toast.LENGTH_SHORT).show()
                        "attendance" -> addFragment(AttendanceFragment(), "attendance_fm", R.id.main_container)
                    }
                }
            })
            // Not cancelable, so the dialog closes only through its own item handling.
            dialog.isCancelable = false
            dialog.show(mActivity.supportFragmentManager, "dialog_status")
        }
    }

    /**
     * Reuses the logout dialog layout with its title and subtitle replaced. No only dismisses it,
     * and Yes dismisses it and opens the system location settings.
     */
    private fun initDialogLocationService() {
        dialogLocationService = Dialog(mActivity)
        dialogLocationService?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogLocationService?.setContentView(R.layout.dialog_logout)
        dialogLocationService?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogLocationService?.setCancelable(false)
        dialogLocationService?.findViewById<TextView>(R.id.tvTitleLogout)?.text = getString(R.string.information)
        dialogLocationService?.findViewById<TextView>(R.id.tvSubTitleLogout)?.text = getString(R.string.location_service_info)
        val btnNo = dialogLocationService?.findViewById<Button>(R.id.btnLogoutNo)
        val btnYes = dialogLocationService?.findViewById<Button>(R.id.btnLogoutYes)

        btnNo?.setOnClickListener {
            if (dialogLocationService != null){
                dialogLocationService?.dismiss()
            }
        }

        btnYes?.setOnClickListener {
            if (dialogLocationService != null){
                dialogLocationService?.dismiss()
            }
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    /**
     * Same layout as above. Yes re-runs the permission check, which issues a new request when
     * permission is still missing.
     */
    private fun initDialogLocationPermission() {
        dialogPermissionGrant = Dialog(mActivity)
        dialogPermissionGrant?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogPermissionGrant?.setContentView(R.layout.dialog_logout)
        dialogPermissionGrant?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogPermissionGrant?.setCancelable(false)
        dialogPermissionGrant?.findViewById<TextView>(R.id.tvTitleLogout)?.text = getString(R.string.information)
        dialogPermissionGrant?.findViewById<TextView>(R.id.tvSubTitleLogout)?.text = getString(R.string.grant_clock_in)
        val btnNo = dialogPermissionGrant?.findViewById<Button>(R.id.btnLogoutNo)
        val btnYes = dialogPermissionGrant?.findViewById<Button>(R.id.btnLogoutYes)

        btnNo?.setOnClickListener {
            if (dialogPermissionGrant != null){
                dialogPermissionGrant?.dismiss()
            }
        }

        btnYes?.setOnClickListener {
            if (dialogPermissionGrant != null){
                dialogPermissionGrant?.dismiss()
            }
            checkAndRequestLocationPermissions()
        }
    }

    /**
     * Returns true only when both permissions are granted. Otherwise it requests a permission and
     * returns false, so callers stop and the answer arrives in onRequestPermissionsResult. Fine is
     * checked first; if fine is missing, coarse is not looked at during that call. Every request
     * here uses the fine request code.
     */
    private fun checkAndRequestLocationPermissions(): Boolean {
        val permissionFineLocationCheck = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
        val permissionCoarseLocationCheck = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)

        if (permissionFineLocationCheck != PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)){
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), fineLocationRequestPermissions)
            } else {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), fineLocationRequestPermissions)
            }
            return false
        }

        if (permissionCoarseLocationCheck != PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)){
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), fineLocationRequestPermissions)
            } else {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), fineLocationRequestPermissions)
            }
            return false
        }

        return true
    }

    /**
     * For the fine request code, only grantResults[0] is read. An empty array, as from an
     * interrupted request, counts as denial and shows the permission dialog and a toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == fineLocationRequestPermissions){
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startLocationUpdates()
            } else {
                if(dialogPermissionGrant != null) {
                    dialogPermissionGrant?.show()
                }
                Toast.makeText(mActivity, "Location Service Permission Denied", Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == coarseLocationRequestPermissions){
            if (grantResults.isNotEmpty() && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                startLocationUpdates()
            } else {
                if(dialogPermissionGrant != null) {
                    dialogPermissionGrant?.show()
                }
                Toast.makeText(context, "Location Service Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Rebuilds the request and callback on every resume, after removing the callback built before,
     * which a permission grant may have registered. onPause removes the callback built most
     * recently, which is the one registered after this point.
     */
    override fun onResume() {
        super.onResume()
        // Employee data is reloaded on each resume, so the header and buttons reflect changes made
        // on screens opened over home.
        if (NetworkState.isNetworkConnected) {
            presenter.getDataEmployee()
        } else {
            showNetworkDialog()
        }

        initCreateLocationRequest()
        // The isInitialized guard covers the first resume, when no callback has been built yet.
        if (::locationCallback.isInitialized) stopLocationUpdates()
        initLocationCallback()
        // onActivityResult has already handled a resolution, so checking again here would repeat
        // that work.
        if (!fromActivityResult){
            initLocationSettingRequest()
        }
        // Uses the flag left by an earlier check; the check started just above finishes later and
        // starts updates itself.
        if (locationServiceEnabled) {
            startLocationUpdates()
        }
    }

    /**
     * Updates start if either permission is held and are skipped only when both are missing. They
     * are delivered on the calling thread's looper, and every caller here runs on the main thread.
     */
    private fun startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
    }

    override fun onPause() {
        super.onPause()
        // Cleared so the next ordinary resume runs the settings check again.
        fromActivityResult = false
        // Updates are removed only when the flag is set; onResume removes any previous callback
        // regardless.
        if (locationServiceEnabled){
            stopLocationUpdates()
        }
    }

    private fun stopLocationUpdates() {
        // Removes the callback object held in the field at the moment of the call.
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    override fun onDestroyView() {
        // Pairs with the attach in onViewCreated, so the presenter's view reference lasts only as
        // long as the view.
        presenter.onDetachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Pairs with the registration made in onCreate.
        checkNetwork.unregisterNetworkCallback()
        super.onDestroy()
    }

    private fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // OR keeps every other visibility flag and adds the light flag; applied only on API 23
            // and up, with a white status bar.
            val flags = activity?.window?.decorView?.systemUiVisibility?.or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            if (flags != null) {
                activity?.window?.decorView?.systemUiVisibility = flags
            }
            activity?.window?.statusBarColor = ContextCompat.getColor (requireContext(), R.color.colorBgWhite)
        }
    }

    /**
     * Clears the flag, so it stays cleared no matter how often this is called.
     */
    fun clearLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // AND with the inverse removes only the light bit. For example, flags 0x2004 become
            // 0x0004 while the other bits stay set.
            val flags = activity?.window?.decorView?.systemUiVisibility?.and(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
            if (flags != null) {
                activity?.window?.decorView?.systemUiVisibility = flags
            }
            activity?.window?.statusBarColor = ContextCompat.getColor (requireContext(), R.color.colorPrimary)
        }
    }

    override fun onItemMenuClicked(menuMdl: HomeMenuMdl) {
        // Routes by slug; a slug that matches none of the three does nothing.
        when(menuMdl.slug){
            menuInbox -> {
                clearLightStatusBar()
                addFragment(InboxFragment(), "inbox_fm", R.id.main_container)
            }
            menuLeave -> {
                val dialog = BaseDialog().newInstance("leave", "Leave")
                dialog.setListener(object : BaseDialog.BaseDialogListener{
                    override fun onItemBaseDialogSelected(flag: String) {
                        clearLightStatusBar()
                        // Any flag other than "add" opens the leave history.
                        if(flag == "add") {
                            addFragment(AddDetailLeaveFragment(), "leave_fm", R.id.main_container)
                        } else {
                            addFragment(HistoryLeaveFragment(), "history_fm", R.id.main_container)
                        }
                    }
                })
                dialog.isCancelable = false
                dialog.show(mActivity.supportFragmentManager, "dialog_leave")
            }
            menuPayslip -> snackBar("Coming soon")
        }
    }

    /**
     * Reveals the content hidden by onShowLoading and fills the header.
     */
    override fun onGetDataEmployeeSuccess(employeeMdl: EmployeeMdl) {
        requireView().findViewById<ConstraintLayout>(R.id.layoutHome)?.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rvHomeMenu)?.visibility = View.VISIBLE
        val data = employeeMdl.dataEmployee

        // A non-empty file name builds a photo URL from the photo path and file name. An empty one
        // loads the "avatar" drawable, looked up by name.
        if (data.photoFileEmployee != ""){
            val url = SpannableStringBuilder().append("https://photos.example/uploads/").append(data.pathURLPhoto).append("/").append(data.photoFileEmployee)
            Glide.with(mActivity)
                    .load(url.toString())
                    .centerCrop()
                    .into(requireView().findViewById(R.id.imgProfileHome))
        } else {
            Glide.with(mActivity)
                    .load(resources.getIdentifier("avatar", "drawable", mActivity.packageName))
                    .centerCrop()
                    .into(requireView().findViewById(R.id.imgProfileHome))
        }

        val info = SpannableStringBuilder().append(data.firstNameEmployee).append(" ").append(data.lastNameEmployee)
        requireView().findViewById<TextView>(R.id.tvEmployeeNameHome)?.text = info
        requireView().findViewById<TextView>(R.id.tvTimeOffice)?.text = data.shiftEmployee
        // Only the exact text "clocked in" enables clock-out; any other status enables clock-in.
        // The buttons' colours and the indicator follow the same choice.
        if (data.presentStatus == "clocked in"){
            requireView().findViewById<Button>(R.id.btnClockIn)?.isEnabled = false
            requireView().findViewById<Button>(R.id.btnClockOut)?.isEnabled = true

            requireView().findViewById<Button>(R.id.btnClockIn)?.background = ContextCompat.getDrawable(mActivity, R.drawable.bg_btn_grey)
            requireView().findViewById<Button>(R.id.btnClockIn)?.setTextColor(ContextCompat.getColor(mActivity, R.color.colorHintFont))
            requireView().findViewById<Button>(R.id.btnClockOut)?.background = ContextCompat.getDrawable(mActivity, R.drawable.bg_btn_red)
            requireView().findViewById<Button>(R.id.btnClockOut)?.setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhiteFont))

            requireView().findViewById<ImageView>(R.id.imgStatusHome)?.setImageResource(R.drawable.greenindicator)
        } else {
            requireView().findViewById<Button>(R.id.btnClockIn)?.isEnabled = true
            requireView().findViewById<Button>(R.id.btnClockOut)?.isEnabled = false

            requireView().findViewById<Button>(R.id.btnClockIn)?.background = ContextCompat.getDrawable(mActivity, R.drawable.bg_btn_green)
            requireView().findViewById<Button>(R.id.btnClockIn)?.setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhiteFont))
            requireView().findViewById<Button>(R.id.btnClockOut)?.background = ContextCompat.getDrawable(mActivity, R.drawable.bg_btn_grey)
            requireView().findViewById<Button>(R.id.btnClockOut)?.setTextColor(ContextCompat.getColor(mActivity, R.color.colorHintFont))

            requireView().findViewById<ImageView>(R.id.imgStatusHome)?.setImageResource(R.drawable.red_indicator)
        }

        requireView().findViewById<TextView>(R.id.tvEmployeeDesignationHome)?.text = data.designationEmployee
    }

    override fun onGetDataEmployeeFailed(message: String) {
        // Content stays hidden after loading, and the message is shown in its place.
        requireView().findViewById<ConstraintLayout>(R.id.layoutHome)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvHomeMenu)?.visibility = View.GONE
        setInfoMessage(message, "info")
    }

    @SuppressLint("InflateParams")
    override fun onClockActionSuccess(clockResMdl: ClockResMdl) {
        dialog?.dismiss()
        val dialogSuccess = Dialog(mActivity)
        dialogSuccess.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogSuccess.setContentView(R.layout.dialog_success_clocked)
        dialogSuccess.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogSuccess.setCancelable(false)
        val imgClose = dialogSuccess.findViewById<ImageView>(R.id.imgCloseSuccess)
        val imgSuccess = dialogSuccess.findViewById<ImageView>(R.id.imgSuccessClocked)
        val tvTitle = dialogSuccess.findViewById<TextView>(R.id.tvTitleSuccess)
        val tvDescription = dialogSuccess.findViewById<TextView>(R.id.tvDescriptionSuccessClocked)

        // Any tag other than "clock_in" gets the clock-out wording.
        if (clockTag == "clock_in"){
            imgSuccess.setImageResource(R.drawable.clockedin)
            tvTitle.text = getString(R.string.your_are_clocked_in)
            tvDescription.text = getString(R.string.let_s_do_the_best_today)
        } else {
            imgSuccess.setImageResource(R.drawable.clockout)
            tvTitle.text = getString(R.string.your_are_clocked_out)
            tvDescription.text = getString(R.string.thanks_for_today)
        }

        imgClose.setOnClickListener {
            dialogSuccess.dismiss()
            presenter.getDataEmployee()
        }

        dialogSuccess.show()
    }

    override fun onClockActionFailed(message: String) {
        // The progress dialog is dismissed before the message appears, so the failure text is not
        // hidden behind it.
        dialog?.dismiss()
        setInfoMessage(message, "info")
    }

    /**
     * Hides the content and starts both shimmer placeholders; onGetDataEmployeeSuccess shows the
     * content again.
     */
    override fun onShowLoading() {
        requireView().findViewById<ConstraintLayout>(R.id.layoutHome)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvHomeMenu)?.visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerHome)?.startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerHome)?.visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerItemHome)?.visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerItemHome)?.startShimmer()
    }

    override fun onHideLoading() {
        // Stops and hides both placeholders without touching the content, which success or failure
        // handling sets.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerHome)?.stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerHome)?.visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerItemHome)?.visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerItemHome)?.stopShimmer()
    }

    /**
     * Gathers the missing storage and camera permissions into one request, and asks only when at
     * least one is missing. It asks through the activity, so the answer goes to the activity's
     * onRequestPermissionsResult and not this fragment's.
     */
    private fun checkAndRequestPermissions(): Boolean {
        val permissionWriteCheck = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val permissionReadCheck = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
        val permissionCameraCheck = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)

        val listPermissionsNeeded : MutableList<String> = ArrayList()
        if (permissionWriteCheck != PackageManager.PERMISSION_GRANTED){
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (permissionReadCheck != PackageManager.PERMISSION_GRANTED){
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        if (permissionCameraCheck != PackageManager.PERMISSION_GRANTED){
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        if (!listPermissionsNeeded.isEmpty()){
            ActivityCompat.requestPermissions(mActivity, listPermissionsNeeded.toTypedArray(), multipleRequestPermissions)
            return false
        }
        return true
    }

    override fun onUpdateProfileSuccess() {
        // Reloads the header after the profile screen reports a change.
        presenter.getDataEmployee()
    }
}
