package com.obroren.payday.features.mainpage.inbox

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obroren.payday.R

/**
 * Each holder looks up the three rows once, so binding reuses them. A cast fails when the holder
 * is built if the item layout lacks one of these ids.
 */
class InboxViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val tvTitleInbox = itemView.findViewById<TextView>(R.id.tvTitleInbox) as TextView
    val tvDateInbox = itemView.findViewById<TextView>(R.id.tvDateInbox) as TextView
    val tvDescriptionInbox = itemView.findViewById<TextView>(R.id.tvDescriptionInbox) as TextView
}
