/*
 * Shows one inventory item: its name, its code and an image loaded with Glide. The item and an
 * image folder path reach the fragment as arguments set by newInstance. onCreate reads them back,
 * and onViewCreated uses them once the layout exists.
 */
package com.obroren.payday.features.personalmenu.inventory

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.obroren.payday.R
import com.obroren.payday.baseconfig.BaseFragment
import com.obroren.payday.datamodel.ResultDataInventory

class InventoryDetailFragment: BaseFragment() {

    private var dataInventory: ResultDataInventory? = null
    private var pathUrlInventory: String? = null

    /**
     * Called on an existing instance but returns a new fragment that carries the arguments; the
     * Bundle keys must match the ones read in onCreate.
     */
    fun newInstance(pathUrlInventory: String, dataInventory: ResultDataInventory): InventoryDetailFragment {
        return InventoryDetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable("dataInventory", dataInventory)
                putString("pathUrlInventory", pathUrlInventory)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Values come from arguments rather than fields, so they are still there when the system
        // recreates the fragment; without arguments both stay null.
        dataInventory = arguments?.getParcelable("dataInventory")
        pathUrlInventory = arguments?.getString("pathUrlInventory")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_inventory_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val toolbarMain = requireView().findViewById<TextView>(R.id.toolbarTitle)
        setupToolbar(toolbar, toolbarMain, "Inventory Detail", true)

        // Only an empty file name skips the image; a null item or a null name is not equal to the
        // empty string, so it still passes this check.
        if (dataInventory?.imgInventory!= "") {
            // The URL is the base, then the folder, then the file: folder items and file a.png
            // give uploads/items/a.png.
            val pathBuilderImg: SpannableStringBuilder = SpannableStringBuilder()
                .append("https://media.example/uploads/")
                .append(pathUrlInventory)
                .append("/")
                .append(dataInventory?.imgInventory)

            Glide.with(mActivity)
                .load(pathBuilderImg.toString())
                .centerCrop()
                .into(requireView().findViewById<ImageView>(R.id.imgDetailInventory))
        }

        requireView().findViewById<TextView>(R.id.txtDescriptionInventoryNameDetail).text =
            dataInventory?.inventoryName
        requireView().findViewById<TextView>(R.id.txtDescriptionInventoryCodeDetail).text =
            dataInventory?.inventoryCode
    }

}
