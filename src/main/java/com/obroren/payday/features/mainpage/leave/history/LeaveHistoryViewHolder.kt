/*
 * Holds one row of the leave history list, looking up its five text views once when the row view
 * is created so binding can set them without searching the layout again.
 */
package com.obroren.payday.features.mainpage.leave.history

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obroren.payday.R

class LeaveHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvLeaveApplied: TextView = itemView.findViewById(R.id.tvLeaveApplied)
    val tvLeaveStatus: TextView = itemView.findViewById(R.id.tvLeaveStatus)
    val tvLeaveStart: TextView = itemView.findViewById(R.id.tvLeaveStartDetail)
    val tvLeaveEnd: TextView = itemView.findViewById(R.id.tvLeaveEndDetail)
    val tvLeaveReason: TextView = itemView.findViewById(R.id.tvLeaveReasonDetail)

}
