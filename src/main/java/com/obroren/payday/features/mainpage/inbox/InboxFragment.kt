/*
 * Runs the inbox screen: it fetches messages through InboxPresenter, lists them with InboxAdapter
 * and opens InboxDetailFragment when a row is tapped. The adapter holds the same inboxList object
 * the fragment refills, so each successful load clears the list, refills it and then notifies the
 * adapter. The presenter is attached in onViewCreated and detached in onDestroyView. Data is
 * requested on every onResume and every pull-to-refresh while NetworkState reports a connection.
 * Results come back through the InboxView callbacks, which switch between the list, the shimmer
 * placeholder, the refresh spinner and the empty-state layout.
 */
package com.obroren.payday.features.mainpage.inbox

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
import com.obroren.payday.datamodel.InboxMdl
import com.obroren.payday.datamodel.ResultDataInbox
import com.obroren.payday.networkconfig.CheckNetwork
import com.obroren.payday.networkconfig.NetworkState

class InboxFragment : BaseFragment(), InboxView, InboxListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * This is registered in onCreate, using the callback form on API 24 and up, and unregistered
     * in onDestroy. Its lifetime therefore spans the whole fragment, not just its view.
     */
    private lateinit var checkNetwork: CheckNetwork
    private lateinit var presenter: InboxPresenter
    private val inboxList: MutableList<ResultDataInbox> = mutableListOf()
    private lateinit var inboxAdapter: InboxAdapter
    /**
     * This is set only by a non-empty successful load. Rows exist only after such a load, so a tap
     * never reads it before it is assigned.
     */
    private lateinit var pathUrlInbox: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inboxAdapter = InboxAdapter(inboxList, this)
        presenter = InboxPresenter(context, InboxRepository())

        checkNetwork = CheckNetwork(context)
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
        return inflater.inflate(R.layout.fragment_inbox, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching happens here, before onResume makes the first request.
        presenter.onAttachView(this)

        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        val toolbarTitle: TextView = requireView().findViewById(R.id.toolbarTitle)
        setupToolbar(toolbar, toolbarTitle, "Inbox", true)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshInbox)
            .setOnRefreshListener(this)

        requireView().findViewById<RecyclerView>(R.id.rvInboxList).apply {
            layoutManager =
                LinearLayoutManager(this@InboxFragment.context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(false)
            adapter = inboxAdapter
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshInbox).setColorSchemeColors(
            ContextCompat.getColor(mActivity, R.color.colorPrimary)
        )
    }

    override fun onResume() {
        super.onResume()
        // hit data inbox api
        if (NetworkState.isNetworkConnected) {
            // This runs on every resume, not only the first, so each return to the foreground
            // reloads the list.
            presenter.getDataInbox()
        } else {
            showNetworkDialog()
        }
    }

    override fun onDestroyView() {
        presenter.onDetachView()
        setLightStatusBar()
        super.onDestroyView()
    }

    override fun onDestroy() {
        checkNetwork.unregisterNetworkCallback()
        super.onDestroy()
    }

    // restore light status bar with white background
    private fun setLightStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, which is why the level is checked.
        // OR-ing keeps the visibility flags already set on the decor view. With no activity, flags
        // is null and nothing is written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var flags = activity?.window?.decorView?.systemUiVisibility
            flags = flags?.or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            if (flags != null) {
                activity?.window?.decorView?.systemUiVisibility = flags
            }
            activity?.window?.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.colorBgWhite)
        }
    }

    /**
     * callback from presenter
     */
    override fun onGetDataInboxSuccess(inboxMdl: InboxMdl) {
        // A null or empty result shows the empty state and leaves inboxList and the adapter as
        // they were.
        if (inboxMdl.resultDataInbox == null || inboxMdl.resultDataInbox.isEmpty()) {
            val layoutEmptyState: ConstraintLayout = requireView().findViewById(R.id.emptyStateLayout)
            showEmptyState(layoutEmptyState, inboxMdl.resultDataInbox == null || inboxMdl.resultDataInbox.isEmpty())
        } else {
            requireView().findViewById<RecyclerView>(R.id.rvInboxList).visibility = View.VISIBLE
            showEmptyState(requireView().findViewById(R.id.emptyStateLayout), false)
            // Clearing before addAll replaces the items instead of appending to them.
            // notifyDataSetChanged is needed because the adapter reads this same list object and
            // has no other way to learn it changed.
            inboxList.clear()
            inboxList.addAll(inboxMdl.resultDataInbox)
            inboxAdapter.notifyDataSetChanged()

            pathUrlInbox = inboxMdl.pathUrl
        }
    }

    /**
     * This makes the list visible again after onShowLoading hid it, so previously loaded rows stay
     * on screen alongside the message.
     */
    override fun onGetDataInboxFailed(message: String?) {
        requireView().findViewById<RecyclerView>(R.id.rvInboxList).visibility = View.VISIBLE
        setInfoMessage(message, "info")
    }

    override fun onShowLoading() {
        // The list is hidden during loading and shown again on a non-empty success or a failure.
        requireView().findViewById<RecyclerView>(R.id.rvInboxList).visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerInbox).visibility =
            View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerInbox).startShimmer()
    }

    override fun onHideLoading() {
        // This also clears the spinner that a pull-to-refresh turned on.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshInbox).isRefreshing = false
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerInbox).visibility =
            View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerInbox).stopShimmer()
    }

    override fun onItemInboxClicked(dataInbox: ResultDataInbox) {
        // The detail screen gets the path segment from the last successful load together with the
        // tapped item.
        addFragment(
            InboxDetailFragment().newInstance(pathUrlInbox, dataInbox), "detail_inbox_fm",
            R.id.main_container
        )
    }

    override fun onRefresh() {
        if (NetworkState.isNetworkConnected) {
            presenter.getDataInbox()
        } else {
            showNetworkDialog()
            // Offline, no request is made, so nothing else would stop the spinner that the swipe
            // started.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshInbox).isRefreshing = false
        }
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerInbox).visibility =
            View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerInbox).stopShimmer()
    }
}
