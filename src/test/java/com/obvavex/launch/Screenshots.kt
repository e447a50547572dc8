package com.obvavex.launch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File

object Screenshots {
    /** Draws [view] (e.g. window.decorView) into a bitmap and writes it as PNG; returns the file. */
    @JvmStatic
    fun save(view: View, name: String): File {
        val dir = File(System.getProperty("app.out") ?: "target/screenshots").apply { mkdirs() }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(dir, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
