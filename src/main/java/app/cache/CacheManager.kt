/*
 * Measures and clears the app's cache and file directories on an RxJava io thread and reports the
 * result to a ResultCallback on the Android main thread. It also copies a media Uri into a local
 * file on the caller's thread. clearCache and getCacheSize share one disposable, so starting
 * either one cancels whichever job is still running. A successful clear stores zero through
 * PublicInfo, and a successful measure stores the megabyte total.
 */
package app.cache

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import io.reactivex.SingleEmitter
import io.reactivex.Single
import app.common.AppUtils
import app.common.ResultCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.obvavex.base.module.PublicInfo
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileOutputStream

/**
 * Cache size calculation and clearing, plus a helper that resolves a [Uri] to a local [File].
 */
object CacheManager {

    /**
     * Holds the one active job; each new call disposes the previous subscription before it
     * replaces it.
     */
    private var disposable: Disposable? = null
    private val cacheDirPath: String = AppUtils.getApp().cacheDir.path
    private val filesDirPath: String? = AppUtils.getApp().filesDir?.path
    private val externalCachePath: String? = AppUtils.getApp().externalCacheDir?.path
    private val externalFilesPath: String? = AppUtils.getApp().getExternalFilesDir(null)?.path
    /**
     * Prefers the external files dir and falls back to the internal filesDir; imPath is derived
     * from this value.
     */
    private var rootPath: String? = externalFilesPath ?: filesDirPath
    // Public DCIM folder.
    private val dcimPath: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path
    // "nim" subfolder under the root storage path, or null when there is no root path.
    private val imPath: String? = rootPath?.takeIf { it.isNotEmpty() }?.let { "$it/nim" }

    /**
     * The callback receives null after both a successful clear and a thrown error, and only the
     * success path resets the stored size to zero.
     */
    fun clearCache(callback: ResultCallback<Void>) {
        disposable?.dispose()
        disposable = Single.create<Boolean> { emitter: SingleEmitter<Boolean> ->
            deletePath(cacheDirPath)
            deletePath(filesDirPath)
            if (!externalCachePath.isNullOrBlank()) deletePath(externalCachePath)
            if (!externalFilesPath.isNullOrBlank()) deletePath(externalFilesPath)
            emitter.onSuccess(true)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ result: Boolean? ->
            disposable?.dispose()
            PublicInfo.setLastCheckedCacheSize(0f)
            callback.onResult(null)
        }, { throwable: Throwable ->
            disposable?.dispose()
            callback.onResult(null)
        })
    }

    /** Best-effort recursive delete of a path (file or directory). */
    fun deletePath(path: String?) {
        // A null or blank path does nothing, and the Boolean returned by deleteRecursively is not
        // checked.
        if (path.isNullOrBlank()) return
        val file = File(path)
        if (file.exists()) {
            file.deleteRecursively()
        }
    }

    /** Absolute path of the app cache dir. */
    fun getCacheDirPath(): String = cacheDirPath

    fun getCacheSize(callback: ResultCallback<Float>) {
        disposable?.dispose()
        disposable = Single.create<Float> { emitter: SingleEmitter<Float> ->
            var size: Long = 0
            size += calculateSize(File(cacheDirPath))
            // If filesDirPath is null, the non-null assertion throws inside Single.create, so the
            // error branch delivers 0f.
            size += calculateSize(File(filesDirPath!!))
            if (!externalCachePath.isNullOrBlank()) {
                size += calculateSize(File(externalCachePath))
            }
            if (!externalFilesPath.isNullOrBlank()) {
                size += calculateSize(File(externalFilesPath))
            }
            // The Long is first divided by 1024 as an integer and then by 1024f, so 3,670,016
            // bytes becomes 3584 and then 3.5 MB.
            val sizeInMb = size / 1024 / 1024f
            emitter.onSuccess(sizeInMb)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ size: Float ->
            disposable?.dispose()
            callback.onResult(size)
            PublicInfo.setLastCheckedCacheSize(size)
        }, { throwable: Throwable ->
            disposable?.dispose()
            callback.onResult(0f)
        })
    }

    /** Best-effort recursive size of a file/directory in bytes. */
    fun calculateSize(file: File): Long {
        var total = 0L
        try {
            // listFiles returns null for a plain file or an unreadable directory, so the non-null
            // assertion throws. The catch then makes that call contribute only what it had summed
            // so far, which is zero for a plain file.
            for (f in file.listFiles()!!) {
                total += if (f.isDirectory) calculateSize(f) else f.length()
            }
        } catch (ignored: Exception) {
        }
        return total
    }

    /**
     * Resolves a media [Uri] (content/file) to a readable local [File] so it can be uploaded.
     * Content URIs are copied into the app cache. Returns null if it cannot be read.
     */
    fun uriToFile(context: Context, uri: Uri?): File? {
        if (uri == null) return null
        // File Uris are wrapped directly, with no copy and no existence check.
        if (uri.scheme == android.content.ContentResolver.SCHEME_FILE) {
            return uri.path?.let { File(it) }
        }
        return try {
            val resolver = context.contentResolver
            val ext = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(resolver.getType(uri)) ?: "jpg"
            val out = File(context.cacheDir, "upload_${System.currentTimeMillis()}.$ext")
            // A null stream returns before the output file is opened, so no empty file is created.
            val input = resolver.openInputStream(uri) ?: return null
            val output = FileOutputStream(out)
            // The nested use blocks close both streams even when copyTo throws.
            input.use { stream ->
                output.use { stream.copyTo(it) }
            }
            out
        } catch (e: Exception) {
            // Any failure returns null.
            e.printStackTrace()
            null
        }
    }
}
