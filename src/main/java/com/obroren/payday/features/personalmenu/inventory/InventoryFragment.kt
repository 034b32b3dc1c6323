/*
 * Lists inventory items in a swipe-to-refresh RecyclerView and opens a detail fragment when one is
 * tapped. It serves as the view of an InventoryPresenter: onResume and pull-to-refresh ask the
 * presenter for data when NetworkState reports a connection, and the presenter answers through the
 * loading, success and failure callbacks. Results are copied into a list that the adapter holds by
 * reference, and the server's path is kept for building detail image URLs. A network callback is
 * registered in onCreate; onDestroy removes it and detaches the presenter.
 */
package com.obroren.payday.features.personalmenu.inventory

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
import com.obroren.payday.datamodel.InventoryMdl
import com.obroren.payday.datamodel.ResultDataInventory
import com.obroren.payday.networkconfig.CheckNetwork
import com.obroren.payday.networkconfig.NetworkState

class InventoryFragment: BaseFragment(),
    InventoryView,
    InventoryListener,
    SwipeRefreshLayout.OnRefreshListener {

    private lateinit var presenter: InventoryPresenter
    private lateinit var inventoryAdapter: InventoryAdapter
    /**
     * Shared with the adapter, which reads it directly, so its contents must be replaced in place;
     * reassigning the field would leave the adapter on the old list.
     */
    private var inventoryList: MutableList<ResultDataInventory> = mutableListOf()
    /**
     * Set on the same non-empty success that fills the list, so it has a value by the time any row
     * can be tapped.
     */
    private lateinit var pathUrlInventory: String
    private lateinit var checkNetwork: CheckNetwork

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adapter and presenter are made in onCreate, not onViewCreated, so they last through view
        // recreation and the adapter keeps the loaded items.
        inventoryAdapter = InventoryAdapter(inventoryList, this)
        presenter = InventoryPresenter(context, InventoryRepository())
        presenter.onAttachView(this)

        checkNetwork = CheckNetwork(context)
        // API 24 and later use callback-based registration; older versions use registerNetwork.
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
    ): View {
        return inflater.inflate(R.layout.fragment_inventory, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val toolbarMain = requireView().findViewById<TextView>(R.id.toolbarTitle)
        setupToolbar(toolbar, toolbarMain, "Inventory", true)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshInventory)
            .setOnRefreshListener(this)

        requireView().findViewById<RecyclerView>(R.id.rvInventoryList).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)
        requireView().findViewById<RecyclerView>(R.id.rvInventoryList).setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(R.id.rvInventoryList).adapter = inventoryAdapter

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshInventory)
            .setColorSchemeColors(ContextCompat.getColor(mActivity, R.color.colorPrimary))
    }

    override fun onResume() {
        super.onResume()
        // Data is fetched on every resume, so the list reloads each time the screen comes back to
        // the foreground.
        if (NetworkState.isNetworkConnected) {
            presenter.getDataInventory()
        } else {
            showNetworkDialog()
        }
    }

    override fun onDestroy() {
        presenter.onDetachView()
        checkNetwork.unregisterNetworkCallback()
        // Restores the status bar before the fragment is destroyed.
        setLightStatusBar()
        super.onDestroy()
    }

    override fun onGetDataInventorySuccess(inventoryMdl: InventoryMdl) {
        val resultInventoryList = inventoryMdl.resultDataInventory
        // Null and empty results both show the empty state, and the list's earlier contents are
        // left untouched.
        if (!resultInventoryList.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvInventoryList).visibility = View.VISIBLE
            showEmptyState(requireView().findViewById(R.id.emptyStateLayout), false)
            inventoryList.clear()
            inventoryList.addAll(resultInventoryList)
            inventoryAdapter.notifyDataSetChanged()
            pathUrlInventory = inventoryMdl.pathUrl
        } else {
            showEmptyState(requireView().findViewById<ConstraintLayout>(R.id.emptyStateLayout),
                resultInventoryList.isNullOrEmpty())
        }
    }

    override fun onGetDataInventoryFailed(message: String?) {
        requireView().findViewById<RecyclerView>(R.id.rvInventoryList).visibility = View.VISIBLE
        // The list is shown again, so earlier items stay visible alongside the message.
        setInfoMessage(message, "info")
    }

    override fun onShowLoading() {
        // The list stays hidden until a non-empty success or a failure makes it visible again.
        requireView().findViewById<RecyclerView>(R.id.rvInventoryList).visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerInventory).apply {
            visibility = View.VISIBLE
            startShimmer()
        }
    }

    override fun onHideLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshInventory)
            .apply { isRefreshing = false }
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerInventory).apply {
            visibility = View.GONE
            stopShimmer()
        }
    }

    override fun onItemInventoryClicked(dataInventory: ResultDataInventory) {
        addFragment(InventoryDetailFragment().newInstance(pathUrlInventory, dataInventory),
            "detail_inventory_fm",
            R.id.main_container)
    }

    override fun onRefresh() {
        if (NetworkState.isNetworkConnected) {
            presenter.getDataInventory()
        } else {
            // With no connection no request is made, so the spinner is stopped here; when a
            // request is made, onHideLoading stops it.
            showNetworkDialog()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshInventory).isRefreshing = false
        }
        // The shimmer is hidden on both branches, after any request has been started.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerInventory).apply {
            visibility = View.GONE
            stopShimmer()
        }
    }

    /**
     * ORs the light-status-bar flag into the current flags, keeping the others, and sets the
     * colorBgWhite bar colour; this runs only on API 23 and later, where that flag exists.
     */
    private fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = activity?.window
            val decorView = window?.decorView
            val flags = decorView?.systemUiVisibility
            flags?.or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)?.let {
                activity?.window?.decorView?.systemUiVisibility = it
            }
            activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorBgWhite)
        }
    }
}
