/*
 * Loads the inbox for an InboxView. getDataInbox shows the loader, passes the value of
 * getAuthorizationCode to InboxRepository, and turns each callback into one success or failure
 * call on the view. Error outcomes hide the loader at once, but a loaded response is handled only
 * after a delay.
 */
package com.obroren.payday.features.mainpage.inbox

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.obroren.payday.baseconfig.BasePresenter
import com.obroren.payday.baseconfig.BaseRepositoryCallback
import com.obroren.payday.datamodel.DataErrorMdl
import com.obroren.payday.datamodel.InboxMdl

class InboxPresenter(private val context: Context?, private val inboxRepository: InboxRepository): BasePresenter<InboxView>(){

    fun getDataInbox(){
        view?.onShowLoading()
        inboxRepository.getDataInbox(getAuthorizationCode(context), object: BaseRepositoryCallback<InboxMdl>{
            override fun onDataLoaded(data: InboxMdl?) {
                // Posts to the main looper 1250 ms later. The view is read when the Runnable runs,
                // so a view detached by then gets nothing.
                Handler(Looper.getMainLooper()).postDelayed(object: Runnable{
                    override fun run() {
                        view?.onHideLoading()
                        if (data != null && data.success){
                            view?.onGetDataInboxSuccess(data)
                        }else{
                            // A null body gives the text "null".
                            view?.onGetDataInboxFailed(data?.message.toString())
                        }
                    }
                },1250)
            }

            override fun onDataError(dataErrorMdl: DataErrorMdl) {
                view?.onHideLoading()
                view?.onGetDataInboxFailed(dataErrorMdl.message)
            }

            override fun onServerError() {
                view?.onHideLoading()
                view?.onGetDataInboxFailed("Failed to connect to server")
            }

        })
    }
}
