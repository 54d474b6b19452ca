// Stand-in for Anko Commons' doAsync (org.jetbrains.anko): runs the block, with the caller as receiver, on a
// background thread; an exception it throws is printed, as Anko's default handler does.
package org.jetbrains.anko

import java.util.concurrent.Future
import java.util.concurrent.FutureTask

fun <T> T.doAsync(task: T.() -> Unit): Future<Unit> {
    val future = FutureTask {
        try {
            task()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
    Thread(future, "doAsync").apply { isDaemon = true }.start()
    return future
}
