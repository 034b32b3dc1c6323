/*
 * Shows the user's leave history as a pull-to-refresh list and acts as the presenter's view and
 * the adapter's row-click listener. The adapter is built once over this fragment's own list, so
 * each result is copied into that list and the adapter is then notified. A fetch runs on every
 * resume and on every swipe; loading hides the list behind a shimmer, and the success, empty and
 * failure callbacks decide what becomes visible again. The presenter is attached and detached with
 * the view, while the network callback is registered in onCreate and unregistered in onDestroy.
 */
package com.obroren.payday.features.mainpage.leave.history

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.obroren.payday.R
import com.obroren.payday.baseconfig.BaseFragment
import com.obroren.payday.datamodel.DataHistory
import com.obroren.payday.datamodel.LeaveHistoryMdl
import com.obroren.payday.features.mainpage.leave.adddetail.AddDetailLeaveFragment
import com.obroren.payday.networkconfig.CheckNetwork
import com.obroren.payday.networkconfig.NetworkState

class HistoryLeaveFragment : BaseFragment(), HistoryLeaveView, LeaveHistoryListener, SwipeRefreshLayout.OnRefreshListener {

    private lateinit var presenter: HistoryLeavePresenter
    private lateinit var checkNetwork: CheckNetwork
    private lateinit var leaveHistoryAdapter: HistoryLeaveAdapter
    /**
     * The adapter keeps a reference to this same list, so its contents are replaced in place and
     * the adapter notified afterwards.
     */
    private val leaveHistoryList : MutableList<DataHistory> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built in onCreate, not with the view, so the adapter and its rows outlive a destroyed
        // and recreated view.
        leaveHistoryAdapter = HistoryLeaveAdapter(leaveHistoryList, this)

        // Every view callback below goes through requireView(), which throws without a view, so
        // the presenter gets this fragment as its view only between onViewCreated and
        // onDestroyView.
        presenter = HistoryLeavePresenter(context, HistoryLeaveRepository())

        checkNetwork = CheckNetwork(context)
        // From API 24 the callback-based registration is used, and registerNetwork below that;
        // onDestroy undoes either one through unregisterNetworkCallback.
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
        return inflater.inflate(R.layout.fragment_leave_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before any fetch can start: onResume, the first caller of getDataHistoryLeave,
        // runs after onViewCreated.
        presenter.onAttachView(this)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = requireView().findViewById<TextView>(R.id.toolbarTitle)
        setupToolbar(toolbar, toolbarTitle,"My Leave History", true)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLeaveHistory).setOnRefreshListener(this)

        requireView().findViewById<RecyclerView>(R.id.rvLeaveHistory).layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        requireView().findViewById<RecyclerView>(R.id.rvLeaveHistory).setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(R.id.rvLeaveHistory).adapter = leaveHistoryAdapter

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLeaveHistory).setColorSchemeColors(
            ContextCompat.getColor(
                mActivity,
                R.color.colorPrimary
            )
        )
    }

    /**
     * With no network, only the dialog is shown, the spinner stops and the current rows stay as
     * they are.
     */
    override fun onRefresh() {
        // With a connection, getDataHistoryLeave has already run onShowLoading by the time the
        // lines below run, so a swipe hides the shimmer again, the list stays hidden, and only the
        // swipe spinner shows until the result arrives.
        if (NetworkState.isNetworkConnected) {
            presenter.getDataHistoryLeave()
        } else {
            showNetworkDialog()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLeaveHistory).isRefreshing = false
        }

        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLeaveHistory).visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLeaveHistory).stopShimmer()
    }

    override fun onResume() {
        super.onResume()

        // Fetches again on each resume; offline, only the dialog appears, since no spinner or
        // shimmer has been started.
        if (NetworkState.isNetworkConnected) {
            presenter.getDataHistoryLeave()
        } else {
            showNetworkDialog()
        }
    }

    override fun onDestroyView() {
        // Detached before super.onDestroyView so the presenter's view is released while the old
        // view still exists.
        presenter.onDetachView()
        setLightStatusBar()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Paired with the registration in onCreate, so it follows the fragment's lifetime, not the
        // view's.
        checkNetwork.unregisterNetworkCallback()
        super.onDestroy()
    }

    override fun onGetDataHistoryLeaveSuccess(historyMdl: LeaveHistoryMdl) {
        // Only a non-null, non-empty dataHistory replaces the rows; otherwise the previous rows
        // stay in leaveHistoryList.
        if (!historyMdl.resultHistory.dataHistory.isNullOrEmpty()){
            requireView().findViewById<RecyclerView>(R.id.rvLeaveHistory).visibility = View.VISIBLE
            showEmptyState(requireView().findViewById(R.id.emptyStateLayout), false)

            // A whole-list swap: three old rows and five new ones leave exactly five, and
            // notifyDataSetChanged redraws them all.
            leaveHistoryList.clear()
            leaveHistoryList.addAll(historyMdl.resultHistory.dataHistory)

            leaveHistoryAdapter.notifyDataSetChanged()
        } else {
            // The flag passed here is always true, since only a null or empty dataHistory reaches
            // this branch; the list keeps the GONE that onShowLoading gave it.
            showEmptyState(requireView().findViewById<ConstraintLayout>(R.id.emptyStateLayout), historyMdl.resultHistory.dataHistory.isNullOrEmpty())
        }

    }

    override fun onGetDataHistoryLeaveFailed(message: String) {
        // The list is shown again with its last rows, and the message comes from the presenter.
        requireView().findViewById<RecyclerView>(R.id.rvLeaveHistory).visibility = View.VISIBLE
        setInfoMessage(message, "info")
    }

    override fun onShowLoading() {
        // Hides the list so the shimmer stands in for it; the success or failure handler decides
        // whether it comes back.
        requireView().findViewById<RecyclerView>(R.id.rvLeaveHistory).visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLeaveHistory).visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLeaveHistory).startShimmer()
    }

    override fun onHideLoading() {
        // Stops both the swipe spinner and the shimmer, whichever one the fetch started.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLeaveHistory).isRefreshing = false
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLeaveHistory).visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerLeaveHistory).stopShimmer()
    }

    override fun onItemLeaveHistoryClicked(dataHistory: DataHistory) {
        // The tapped row's record goes to the detail fragment, added on main_container under the
        // tag "leave_fm".
        addFragment(AddDetailLeaveFragment().newInstance(dataHistory), "leave_fm", R.id.main_container)
    }

    /**
     * On API 23 and up, the light-status-bar flag is ORed into the current flags, keeping the
     * others, and the bar turns colorBgWhite; below that, nothing changes.
     */
    private fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val flags = activity?.window?.decorView?.systemUiVisibility?.or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            if (flags != null) {
                activity?.window?.decorView?.systemUiVisibility = flags
            }
            activity?.window?.apply {
                statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorBgWhite)
            }
        }
    }

}
