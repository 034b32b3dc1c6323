/*
 * Screen callbacks for inbox results: the loaded InboxMdl or a failure message.
 */
package com.obroren.payday.features.mainpage.inbox

import com.obroren.payday.baseconfig.BaseView
import com.obroren.payday.datamodel.InboxMdl

interface InboxView: BaseView {
    fun onGetDataInboxSuccess(inboxMdl: InboxMdl)
    fun onGetDataInboxFailed(message: String?)
}
