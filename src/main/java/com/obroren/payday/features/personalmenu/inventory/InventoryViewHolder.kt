/*
 * Looks up an inventory row's title, subtitle and image views once, when the holder is created.
 */
package com.obroren.payday.features.personalmenu.inventory

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obroren.payday.R

class InventoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitleInventory: TextView = itemView.findViewById(R.id.tvTitleInventory)
    /**
     * Bound to the subtitle id.
     */
    val tvDescriptionInventory: TextView = itemView.findViewById(R.id.tvSubTitleInventory)
    val imgInventory: ImageView = itemView.findViewById(R.id.imgInventory)
}
