/*
 * Holds the image and two text views of one item_home row, found by id once when the holder is
 * built, so each bind skips the lookup.
 */
package com.obroren.payday.features.mainpage.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obroren.payday.R

class HomeMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imgMenu: ImageView = itemView.findViewById(R.id.imgMenu)
    val tvTitleMenu: TextView = itemView.findViewById(R.id.tvTitleMenu)
    val tvSubtitleMenu: TextView = itemView.findViewById(R.id.tvSubTitleMenu)
}
