/*
 * Receives the record behind a tapped leave-history row.
 */
package com.obroren.payday.features.mainpage.leave.history

import com.obroren.payday.datamodel.DataHistory

interface LeaveHistoryListener {

    fun onItemLeaveHistoryClicked(dataHistory: DataHistory)

}
