/*
 * Init task that starts an embedded HTTP debug server, guarded by NeoDebugger's shared server and
 * started flags so that repeated calls do nothing.
 */
package com.kwai.network.core

import android.content.Context
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket

class DebugInitTask : InitTask() {
    override fun getVersion(): Int = 1002010

    override fun getName(): String = "DebugInitTask"

    override fun start2(context: Context?) {
        Logger2.logInfo("NeoDebuggerService", "start")
        if (NeoDebugger.server == null) {
            NeoDebugger.server = EmbedHttpServer(DebugSession.getInstance(), 6666)
        }
        if (!NeoDebugger.started) {
            Logger2.logInfo("NeoDebuggerService", "real started")
            val server = NeoDebugger.server!!
            try {
                if (server.serverSocket == null) {
                    // Binding to the loopback address makes the port reachable only from the
                    // device itself; the server then runs on its own named thread.
                    server.serverSocket = ServerSocket(server.port, 0, InetAddress.getLoopbackAddress())
                    Thread(server, "embed-http-server").start()
                }
                val session = server.session
                session.httpServer = server
                session.dispatcher.register(server.handler)
            } catch (e: IOException) {
                // started is set even when binding threw, so a later call will not try again.
                e.printStackTrace()
            }
            NeoDebugger.started = true
        }
    }

    override fun getErrorMessage(tr: Throwable?): String {
        return "Debug Task Error enableInitCrash:false enableInitTaskError:false"
    }

}
