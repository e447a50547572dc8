/*
 * Resolves the app's cache, files and external directories once, when the object is first used,
 * and uses them to save bitmaps, copy asset or remote sources, download into typed cache folders
 * and add images to the system album. Album saving first writes a MediaStore row, replacing any
 * matching row, then fills the returned URI inside an AsyncSingle through saveAlbumImage. It fills
 * the URI directly from a bitmap, by copying, or through the activity's image loader and
 * SaveBitmapTarget. Cache sizing and clearing share one cacheDisposable, so starting either
 * disposes a run of the other still in progress. Results return through ResultCallback.
 */
package com.obvavex.base.util.file

import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.obvavex.base.R
import com.obvavex.base.model.AdWatchPrefs
import com.obvavex.base.util.BitmapProcessor
import com.obvavex.base.util.CommUtil
import com.obvavex.base.util.PathHelper
import io.reactivex.disposables.Disposable
import appcore.BackgroundTask
import appcore.ResultCallback
import appcore.AppGlobals
import app.rx.RxTransformer
import reactive.AsyncSingle
import reactive.ResultEmitter
import consumer.ValueConsumer
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 文件工具类
 */
object FileUtil {
    /**
     * APP缓存路径
     */
    val cacheDirPath: String = AppGlobals.context().cacheDir.path
    /**
     * APP文件路径
     */
    private val filesDirPath: String? = AppGlobals.context().filesDir?.path

    /**
     * APP外部缓存路径
     */
    private val externalCacheDirPath: String? = AppGlobals.context().externalCacheDir?.path

    /**
     * APP外部文件路径
     */
    private val externalFilesDirPath: String? = AppGlobals.context().getExternalFilesDir(null)?.path

    /**
     * 下载文件根目录
     */
    private var rootDirPath: String? = externalFilesDirPath ?: filesDirPath

    /**
     * 主要用于保存照片等图像，区别于外部缓存
     */
    private val dcimDirPath: String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path

    /**
     * nim 目录
     */
    private val nimDirPath: String? = if (rootDirPath.isNullOrEmpty()) null else "${rootDirPath}/nim"

    /**
     * Shared by clearAllCache and getTotalCacheSize; each call disposes whatever the previous call
     * left running before replacing it.
     */
    private var cacheDisposable: Disposable? = null

    /**
     * 存储Bitmap到文件
     */
    fun saveBitmapToFile(
        bmp: Bitmap?,
        file: File? = null,
        uri: Uri? = null,
        quality: Int = 80,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    ): Boolean {
        if (bmp == null) return false

        var result = false
        try {
            // Destination priority: a content URI wins over a file. With neither, a new
            // timestamped .jpg is created under the photo cache folder, whatever format is
            // requested.
            val out = when {
                uri != null -> AppGlobals.context().contentResolver.openOutputStream(uri)
                file != null -> {
                    // The !! throws for a file with no parent, and the catch below turns that into
                    // false; mkdirs is needed because FileOutputStream fails when the parent
                    // folder is missing.
                    if (!file.parentFile!!.exists()) file.parentFile!!.mkdirs()
                    FileOutputStream(file)
                }
                else -> getCacheFile("IMG_${System.currentTimeMillis()}.jpg", "photo", true)?.let { FileOutputStream(it) }
            }

            // If no stream could be opened, for example because there is no cache root, result
            // stays false.
            out?.let { outputStream ->
                result = bmp.compress(format, quality, outputStream)
                outputStream.flush()
                outputStream.close()
            }
        } catch (e: Exception) {
            // Any I/O or permission failure is only logged; the caller just sees false.
            e.printStackTrace()
        }
        return result
    }

    /**
     * 保存图片到系统相册
     */
    fun saveSystemAlbum(
        path: String? = null,
        bitmap: Bitmap? = null,
        compress: Boolean = false,
        callback: ResultCallback<Boolean>? = null
    ): Disposable? {

        // A call needs either a non-blank path or a live bitmap; otherwise the callback gets false
        // at once and no Disposable is returned.
        if (path.isNullOrBlank() && (bitmap == null || bitmap.isRecycled)) {
            callback?.onResult(false)
            return null
        }

        val isQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        // The display name is the path's last segment, e.g. dir/sub/b.png gives b.png; with only a
        // bitmap, a timestamped JPEG name is made.
        val name =
            if (path.isNullOrBlank()) "IMG_${System.currentTimeMillis()}.jpg" else path.substring(
                path.lastIndexOf('/') + 1
            )

        // From Q on, the entry is located by RELATIVE_PATH "DCIM/<app name>/". Before Q, it uses
        // DATA with the album file's absolute path, and getAlbumFile also creates that empty file.
        val uriImage = MediaStore.Images.Media.getContentUri(if (isQ) MediaStore.VOLUME_EXTERNAL_PRIMARY else MediaStore.VOLUME_EXTERNAL)
        val imageProtocol =
            arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, if (isQ) MediaStore.Images.Media.RELATIVE_PATH else MediaStore.Images.Media.DATA)

        // imageArgs pairs index by index with imageProtocol, so the where clause and the inserted
        // values below come from the same three column/value pairs.
        val imageArgs = arrayOf(name, PathHelper.getMimeType(name),
            if (isQ) Environment.DIRECTORY_DCIM + "/${AppGlobals.getString(R.string.splash_app_name)}/" else getAlbumFile(name)?.absolutePath ?: ""
        )

        // 单引号转义，避免文件名破坏查询语句
        val where = "${imageProtocol[0]} = '${imageArgs[0].toString().replace("'", "''")}' and " +
                "${imageProtocol[1]} = '${imageArgs[1].toString().replace("'", "''")}' and " +
                "${imageProtocol[2]} = '${imageArgs[2].toString().replace("'", "''")}'"
        // A row that matches all three columns is deleted first, so the insert below does not add
        // a second entry for the same name and location.
        val query =
            AppGlobals.context().contentResolver.query(uriImage, imageProtocol, where, null, null)
        if (query != null && query.moveToFirst()) {
            AppGlobals.context().contentResolver.delete(uriImage, where, null)
        }
        query?.close()

        val values = ContentValues()
        values.put(imageProtocol[0], imageArgs[0])
        values.put(imageProtocol[1], imageArgs[1])
        values.put(imageProtocol[2], imageArgs[2])
        // insert returns the new row's URI, which the background step writes the image bytes into;
        // a null URI means the row could not be created and is reported as false.
        val uri = AppGlobals.context().contentResolver.insert(uriImage, values)

        if (uri == null) {
            callback?.onResult(false)
            return null
        }

        // Both flags come from PathHelper on the possibly null path; saveAlbumImage ignores them
        // when a bitmap is given.
        val remote = PathHelper.isRemoteUrl(path)
        val local = PathHelper.isLocalFile(path)


        // The returned Disposable lets the caller stop the save; an error from the single reaches
        // the callback as false. The MediaStore row stays inserted whatever the save's outcome.
        return AsyncSingle.create { e -> saveAlbumImage(bitmap, compress, uri, path, remote, local, name, e) }
            .compose(RxTransformer())
            .subscribe(ValueConsumer { data -> callback?.onResult(data) }, ValueConsumer { callback?.onResult(false) })
    }

    /**
     * A given bitmap always wins over the path. A copyable remote path streams into the URI, and a
     * copyable local one is copied into the album file. Other remote or local paths are decoded by
     * the image loader into SaveBitmapTarget. Every other case emits false, and each branch either
     * calls onSuccess once or hands the emitter on.
     */
    private fun saveAlbumImage(
        bitmap: Bitmap?,
        compress: Boolean,
        uri: Uri?,
        path: String?,
        remote: Boolean,
        local: Boolean,
        filename: String,
        e: ResultEmitter<Boolean>
    ) {
        if (bitmap != null) {
            var bitmap1 = bitmap
            // Processing is applied only when compress is set, before writing to the URI.
            if (compress) bitmap1 = BitmapProcessor.process(bitmap1)
            e.onSuccess(saveBitmapToFile(bitmap1, null, uri))
        } else {
            if (PathHelper.isCopyable(path)) {
                if (remote) {
                    e.onSuccess(copyToFile(path!!, null, uri))
                } else if (local) {
                    // Local copies go to the album file by its absolute path, not the URI. copyTo
                    // with overwrite replaces the empty file getAlbumFile may have created, and
                    // success is judged only by the target existing.
                    e.onSuccess(
                        getAlbumFile(filename)
                            ?.let { file ->
                                File(stripFileScheme(path ?: "")).copyTo(target = file, overwrite = true)
                                file.exists()
                            } ?: false)
                } else {
                    e.onSuccess(false)
                }
            } else if (remote || local) {
                // The loader comes from the current activity; with no activity the save reports
                // false instead of waiting.
                val loader = AppGlobals.currentActivity()?.requestManager
                if (loader != null) {
                    // Remote images are requested through PathHelper.compressImage at quality 90;
                    // SaveBitmapTarget completes the emitter when loading ends.
                    loader.asBitmap().load(if (remote) PathHelper.compressImage(path, quality = 90) else path).into(SaveBitmapTarget(compress, uri, e))
                } else {
                    e.onSuccess(false)
                }
            } else {
                e.onSuccess(false)
            }
        }
    }

    /**
     * Deletes the four app directories in the background. On success it stores a cache size of 0
     * in AdWatchPrefs; on failure it skips that, yet both outcomes call back with null.
     */
    fun clearAllCache(callback: ResultCallback<Void>) {
        cacheDisposable?.dispose()
        cacheDisposable = AsyncSingle.create { e -> clearCacheFiles(e) }
            .compose(RxTransformer())
            .subscribe(ValueConsumer {
                cacheDisposable?.dispose()
                AdWatchPrefs.setCacheSize(0f)
                callback.onResult(null)
            }, ValueConsumer {
                cacheDisposable?.dispose()
                callback.onResult(null)
            })
    }

    /**
     * 计算缓存大小(MB)
     */
    fun getTotalCacheSize(callback: ResultCallback<Float>) {
        // Cancels any pending clear or size run. On success the value is both returned and saved
        // in AdWatchPrefs; a failure reports 0 and saves nothing.
        cacheDisposable?.dispose()
        cacheDisposable = AsyncSingle.create { e -> computeCacheSize(e) }
            .compose(RxTransformer())
            .subscribe(ValueConsumer { value ->
                cacheDisposable?.dispose()
                callback.onResult(value)
                AdWatchPrefs.setCacheSize(value)
            }, ValueConsumer {
                cacheDisposable?.dispose()
                callback.onResult(0f)
            })
    }

    /**
     * 清理缓存
     */
    private fun clearCacheFiles(e: ResultEmitter<Boolean>) {
        // Removes the directories themselves, not just their contents. This includes the files
        // root that downloads under rootDirPath also use, so downloaded files are cleared too.
        deleteFile(cacheDirPath)
        deleteFile(filesDirPath)
        deleteFile(externalCacheDirPath)
        deleteFile(externalFilesDirPath)
        e.onSuccess(true)
    }

    /**
     * 删除文件
     */
    fun deleteFile(path: String?) {
        // Null or blank paths are ignored; deleteRecursively removes a single file, or a directory
        // with everything under it.
        if (!path.isNullOrBlank()) {
            File(path).apply {
                if (exists()) deleteRecursively()
            }
        }
    }

    fun copyToFile(path: String, file: File?, uri: Uri?): Boolean {
        var openedOut: OutputStream? = null
        var openedIn: InputStream? = null
        var response: Response? = null
        return try {
            val out: OutputStream = when {
                file != null -> FileOutputStream(file)
                uri != null -> AppGlobals.context().contentResolver.openOutputStream(uri)
                else -> null
            } ?: return false
            openedOut = out

            val ist = if (path.startsWith("assets://")) {
                val fd = AppGlobals.context().assets.openFd(path.replace("assets://", ""))
                fd.createInputStream()
            } else {
                val request: Request = Request.Builder().url(path).build()
                val resp = OkHttpClient().newCall(request).execute()
                response = resp
                // A non-2xx response becomes an exception, so the catch deletes the partial file
                // and returns false.
                if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")
                resp.body!!.byteStream()
            }
            openedIn = ist

            val bis = BufferedInputStream(ist)
            val arr = ByteArray(1024)
            var len = 0
            // apply stores the read count in len and yields it for the -1 end-of-stream check. For
            // example, a 2500-byte body is written as 1024, 1024 and 452 bytes, though read may
            // return fewer.
            while (bis.read(arr).apply { len = this } != -1) {
                out.write(arr, 0, len)
            }
            out.flush()
            // Closed here so that true is reported only after the data is flushed. finally closes
            // again, and runCatching swallows any error from the repeated close.
            out.close()
            bis.close()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            // Only a file target is deleted on failure; a URI target keeps whatever was already
            // written.
            file?.delete()
            false
        } finally {
            runCatching { openedOut?.close() }
            runCatching { openedIn?.close() }
            // Closing the Response releases its connection even when the body was never read.
            runCatching { response?.close() }
        }
    }

    /**
     * Always sums the internal cache and files folders, and the external ones only when present,
     * then converts bytes to MB. The first /1024 is integer division, so the remainder under 1 KB
     * is dropped: 3,145,728 bytes gives 3072, then 3.0.
     */
    private fun computeCacheSize(e: ResultEmitter<Float>) {
        var size = getDirectorySize(File(cacheDirPath)) + getDirectorySize(File(filesDirPath))
        if (!externalCacheDirPath.isNullOrBlank()) size += getDirectorySize(File(externalCacheDirPath))
        if (!externalFilesDirPath.isNullOrBlank()) size += getDirectorySize(File(externalFilesDirPath))
        e.onSuccess(size / 1024 / 1024f)
    }

    /**
     * 下载文件(缓存)
     */
    fun downloadFile(url: String?, fileType: String, fileName: String? = null, callback: ResultCallback<String>? = null): BackgroundTask<*>? {
        // A blank URL reports null at once.
        if (url.isNullOrBlank()) {
            callback?.onResult(null)
            return null
        }
        // Without fileName, the URL's last segment is used, query string included, e.g. …/v/a.mp4
        // gives a.mp4.
        val name = if (fileName.isNullOrBlank()) url.substring(url.lastIndexOf('/') + 1) else fileName
        // With no cache root this returns null without calling the callback.
        val file = getCacheFile(name, fileType) ?: return null
        // An existing file counts as already downloaded: its path is reported and no task runs, so
        // a file of that name is never fetched again.
        if (file.exists()) {
            callback?.onResult(file.absolutePath)
            return null
        }
        if (file.parentFile?.exists() != true) file.parentFile?.mkdirs()

        // The returned task can be cancelled, which only silences the callback.
        return CommUtil.runOnWorkThread(FileSaveTask(url, file, callback))
    }

    /**
     * Recurses into subfolders and adds up file lengths. A plain file or unreadable folder makes
     * listFiles return null; the exception that follows yields 0 for that level only, because each
     * nested call catches its own.
     */
    fun getDirectorySize(file: File): Long {
        return try {
            var size = 0L
            file.listFiles().forEach {
                size += if (it.isDirectory) getDirectorySize(it) else it.length()
            }
            size
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Builds root/fileType/name from the last segment of filename, e.g. ("a/b.jpg", "photo") gives
     * root/photo/b.jpg. It creates the folder, and the empty file only when create is set, and
     * returns null when there is no root or creation throws.
     */
    fun getCacheFile(filename: String, fileType: String, create: Boolean = false): File? {
        var name = filename
        if (name.contains('/')) name = name.substring(name.lastIndexOf('/') + 1)
        return if (rootDirPath.isNullOrEmpty()) null else try {
            val dir = File(rootDirPath, fileType)
            if (!dir.exists()) dir.mkdirs()
            val f = File(dir, name)
            if (create && !f.exists()) f.createNewFile()
            f
        } catch (e: Exception) {
            null
        }
    }

    fun stripFileScheme(path: String): String {
        return if (path.startsWith("file://")) path.replace("file://", "") else path
    }

    /**
     * Places files in DCIM/<app name> on shared storage and makes the folder if needed. By default
     * it also creates an empty file, so the path exists for the DATA column and for copying. The
     * return inside apply exits getAlbumFile itself with null when creation fails.
     */
    fun getAlbumFile(filename: String, create: Boolean = true): File? {
        val albumDir = File(dcimDirPath, AppGlobals.getString(R.string.splash_app_name)).apply {
            if (!exists()) mkdirs()
        }

        return File(albumDir, filename).apply {
            if (!exists() && create) {
                try {
                    createNewFile()
                } catch (e: Exception) {
                    return null
                }
            }
        }
    }
}
