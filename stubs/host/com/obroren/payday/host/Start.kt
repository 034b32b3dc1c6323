// The start: Payday on the device stand-in, as a user starts it from the launcher, talking to the
// API stand-in server on this machine (or to the server that the setting payday.api.url names).
// Each line read from standard input is a user's action; the screen it leads to is printed.
package com.obroren.payday.host

import com.obroren.payday.server.ApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        if (System.getProperty("payday.api.url") == null) {
            System.setProperty("payday.api.url", ApiServer().start().url)
        }
        val device = Device()
        device.launch()
        println(device.screen())
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val line = input.readLine()?.takeIf { it.trim() != "quit" } ?: break
            println(runCatching { device.command(line) }.getOrElse { "error: ${it.message}" })
        }
    }
}
