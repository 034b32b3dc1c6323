/*
 * Binds a list of inventory items into rows that show the name, a 1-based label and an image
 * loaded with Glide, and passes row taps to an InventoryListener. The list is held by reference,
 * so the owner can change its contents and then notify the adapter. Positions index straight into
 * that list, both when binding and when a row is clicked.
 */
package com.obroren.payday.features.personalmenu.inventory

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.obroren.payday.R
import com.obroren.payday.datamodel.ResultDataInventory

class InventoryAdapter(
    private val listInventory: List<ResultDataInventory>,
    private val inventoryListener: InventoryListener
): RecyclerView.Adapter<InventoryViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder and used by Glide when binding; RecyclerView
     * creates a holder before it binds one, so this is set by then.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InventoryViewHolder {
        context = parent.context
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_inventory, parent, false)
        val viewHolder = InventoryViewHolder(itemView)
        viewHolder.itemView.setOnClickListener {
            // Position is read at click time, not at creation, because the holder is reused for
            // different rows.
            // A row being rebound after the data changed has no position yet, and its tap is dropped.
            if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) inventoryListener.onItemInventoryClicked(listInventory[viewHolder.adapterPosition])
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: InventoryViewHolder, position: Int) {
        holder.tvTitleInventory.text = listInventory[position].inventoryName
        // The label counts from one, so position 0 shows Inventory 1.
        holder.tvDescriptionInventory.text = String.format("Inventory ${position + 1}")

        val pathBuilderImg: SpannableStringBuilder = SpannableStringBuilder()
            .append("https://media.example/uploads/")
            .append("asset_image")
            .append("/")
            .append(listInventory[position].imgInventory)
        Glide.with(context)
            .load(pathBuilderImg.toString())
            .centerCrop()
            .into(holder.imgInventory)
    }

    override fun getItemCount(): Int {
        return listInventory.size
    }
}
