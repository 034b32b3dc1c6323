package com.obroren.payday.features.mainpage.inbox

import com.obroren.payday.datamodel.ResultDataInbox

/**
 * Implemented by InboxFragment; InboxAdapter calls it with the tapped row's item.
 */
interface InboxListener {
    fun onItemInboxClicked(dataInbox: ResultDataInbox)
}
