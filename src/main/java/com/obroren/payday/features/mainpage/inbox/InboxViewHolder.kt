/*
 * Caches one inbox row's title, date and description TextViews, found by id once at creation so
 * binding skips repeated lookups.
 */
package com.obroren.payday.features.mainpage.inbox

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obroren.payday.R

class InboxViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val tvTitleInbox: TextView = itemView.findViewById(R.id.tvTitleInbox)
    val tvDateInbox: TextView = itemView.findViewById(R.id.tvDateInbox)
    val tvDescriptionInbox: TextView = itemView.findViewById(R.id.tvDescriptionInbox)
}
