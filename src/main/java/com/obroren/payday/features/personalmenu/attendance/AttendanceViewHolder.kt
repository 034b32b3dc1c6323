/*
 * Holds the six text views of one attendance row, looked up once when the holder is created so
 * that each bind can fill them without searching the layout again.
 */
package com.obroren.payday.features.personalmenu.attendance

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obroren.payday.R

class AttendanceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val tvAttendanceDate: TextView = itemView.findViewById(R.id.tvAttendanceDate)
    val tvAttendanceStatus: TextView = itemView.findViewById(R.id.tvAttendanceStatus)
    val tvClockIn: TextView = itemView.findViewById(R.id.tvClockInDetail)
    val tvClockOut: TextView = itemView.findViewById(R.id.tvClockOutDetail)
    val tvLateDuration: TextView = itemView.findViewById(R.id.tvLateDurationDetail)
    val tvWorkDuration: TextView = itemView.findViewById(R.id.tvWorkDurationDetail)
}
