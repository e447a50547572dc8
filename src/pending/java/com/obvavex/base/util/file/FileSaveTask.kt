/*
 * Copies a path into a file in the background, then reports the file's absolute path, or null if
 * the copy failed, unless the task was cancelled.
 */
package com.obvavex.base.util.file

import java.io.File
import appcore.BackgroundTask
import appcore.ResultCallback

class FileSaveTask(
    private val path: String,
    private val file: File,
    private val callback: ResultCallback<String>?
) : BackgroundTask<String> {
    private var cancelled = false
    override fun cancel() {
        cancelled = true
    }

    override fun runInBackground(): String? {
        return if (FileUtil.copyToFile(path, file, null)) file.absolutePath else null
    }

    override fun onComplete(result: String?) {
        // Cancelling only suppresses the callback; the copy itself still runs to the end.
        if (!cancelled) callback?.onResult(result)
    }
}
