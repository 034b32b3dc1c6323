/*
 * Shows a fixed list of HomeMenuMdl entries as item_home rows and reports taps to a
 * HomeMenuListener. onCreateViewHolder inflates a row, keeps the parent's context and attaches one
 * click handler per holder. onBindViewHolder fills the two texts and loads the image with Glide
 * through that stored context.
 */
package com.obroren.payday.features.mainpage.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obroren.payday.R
import com.obroren.payday.datamodel.HomeMenuMdl

class HomeMenuAdapter(
    private val listMenu: List<HomeMenuMdl>,
    private val homeMenuListener: HomeMenuListener
) :
    RecyclerView.Adapter<HomeMenuViewHolder>() {

    /**
     * This is set only in onCreateViewHolder, so binding depends on RecyclerView creating a holder
     * before it binds one; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeMenuViewHolder {
        context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_home, parent, false)
        val viewHolder = HomeMenuViewHolder(view)
        viewHolder.itemView.setOnClickListener {
            // The position is read when the click happens rather than when the handler is
            // attached, so a recycled holder reports the item it shows now.
            homeMenuListener.onItemMenuClicked(listMenu[viewHolder.adapterPosition])
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return listMenu.size
    }

    override fun onBindViewHolder(holder: HomeMenuViewHolder, position: Int) {
        holder.tvTitleMenu.text = listMenu[position].titleMenu
        holder.tvSubtitleMenu.text = listMenu[position].subtitleMenu
        Glide.with(context).load(listMenu[position].imageMenu).into(holder.imgMenu)
    }
}
