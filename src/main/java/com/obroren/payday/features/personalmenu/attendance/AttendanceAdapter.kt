/*
 * Shows a fixed list of attendance records in a RecyclerView. Each row inflates item_attendance,
 * and its six text fields are filled from the record at that position. The list is set once at
 * construction, so the row count changes only with a new adapter.
 */
package com.obroren.payday.features.personalmenu.attendance

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obroren.payday.R
import com.obroren.payday.datamodel.DataAttendance

class AttendanceAdapter (private val listAttendances: List<DataAttendance>) : RecyclerView.Adapter<AttendanceViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendanceViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return AttendanceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_attendance, parent, false))
    }

    override fun getItemCount(): Int {
        return listAttendances.size
    }

    override fun onBindViewHolder(holder: AttendanceViewHolder, position: Int) {
        holder.tvAttendanceDate.text = listAttendances[position].dateAttendance
        holder.tvAttendanceStatus.text = listAttendances[position].statusAttendance
        holder.tvClockIn.text = listAttendances[position].clockInTime
        holder.tvClockOut.text = listAttendances[position].clockOutTime
        holder.tvLateDuration.text = listAttendances[position].lateDuration
        holder.tvWorkDuration.text = listAttendances[position].workDuration
    }

}
