/*
 * Callback through which HomeMenuAdapter passes on the tapped menu item.
 */
package com.obroren.payday.features.mainpage.home

import com.obroren.payday.datamodel.HomeMenuMdl

interface HomeMenuListener {
    fun onItemMenuClicked(menuMdl: HomeMenuMdl)
}
