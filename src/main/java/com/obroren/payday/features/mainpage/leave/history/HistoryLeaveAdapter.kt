package com.obroren.payday.features.mainpage.leave.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obroren.payday.R
import com.obroren.payday.datamodel.DataHistory
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Keeps the list it is given and reads it on every bind, so the owner refills that same list and
 * then notifies this adapter.
 */
class HistoryLeaveAdapter (
    private val listLeaveHistory : MutableList<DataHistory>,
    private val leaveHistoryListener: LeaveHistoryListener
): RecyclerView.Adapter<LeaveHistoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaveHistoryViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val viewHolder = LeaveHistoryViewHolder(layoutInflater.inflate(R.layout.item_leave_history, parent, false))
        viewHolder.itemView.setOnClickListener {
            // The position is read when the row is tapped, not when it is bound, so the item
            // passed on matches the list as it is now.
            // A row being rebound after the data changed has no position yet, and its tap is dropped.
            if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) leaveHistoryListener.onItemLeaveHistoryClicked(listLeaveHistory[viewHolder.adapterPosition])
        }

        return viewHolder
    }

    override fun getItemCount(): Int = listLeaveHistory.size

    override fun onBindViewHolder(holder: LeaveHistoryViewHolder, position: Int) {
        holder.tvLeaveApplied.text = listLeaveHistory[position].dateLeaveApplied.formatDate()
        holder.tvLeaveStatus.text = listLeaveHistory[position].dataLeaveInfo.statusLeave
        holder.tvLeaveStart.text = listLeaveHistory[position].dateLeaveStart.formatDate()
        holder.tvLeaveEnd.text = listLeaveHistory[position].dateLeaveEnd.formatDate()
        holder.tvLeaveReason.text = listLeaveHistory[position].dataLeaveInfo.reasonLeave
    }
}

/**
 * Turns day-month-year digits into day, short month name and year. The month name follows the
 * default locale. Input in any other pattern makes parse throw.
 */
fun String.formatDate(): String {
    val sourceDateFormat = "dd-MM-yyyy"
    val targetDateFormat = "dd MMM yyyy"

    val sdf = SimpleDateFormat(sourceDateFormat)
    val date: Date = sdf.parse(this)

    val sdf2 = SimpleDateFormat(targetDateFormat)
    return sdf2.format(date)
}
