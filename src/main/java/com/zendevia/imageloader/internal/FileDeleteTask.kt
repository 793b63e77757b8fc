/*
 * Deletes one file and ignores whether that succeeded; it is used for downloaded temp files.
 */
package com.zendevia.imageloader.internal

import java.io.File

internal class FileDeleteTask(private val file: File) : () -> Unit {

    override fun invoke() {
        file.delete()
    }
}
