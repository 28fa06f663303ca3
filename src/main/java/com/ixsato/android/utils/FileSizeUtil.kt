/*
 * Measures and clears cache folders: sizes are summed recursively over all files, and deletion
 * walks the tree bottom-up.
 */
package com.ixsato.android.utils

import java.io.File

/**
 * 缓存文件：计算大小、删除
 */
object FileSizeUtil {
    /** 大小单位：1 B，2 KB，3 MB，4 GB */
    const val SIZETYPE_B = 1
    const val SIZETYPE_KB = 2
    const val SIZETYPE_MB = 3
    const val SIZETYPE_GB = 4

    /**
     * 文件或文件夹的大小，按 sizeType 的单位换算，保留两位小数
     */
    fun getFileOrFilesSize(filePath: String, sizeType: Int): Double {
        // A missing path counts as 0 bytes.
        val bytes = sizeOf(File(filePath)).toDouble()
        val value = when (sizeType) {
            SIZETYPE_KB -> bytes / 1024
            SIZETYPE_MB -> bytes / (1024 * 1024)
            SIZETYPE_GB -> bytes / (1024 * 1024 * 1024)
            else -> bytes
        }
        // Rounds to two decimals. For example, 1536 bytes in KB is 1.5, and unknown sizeType
        // values return plain bytes.
        return Math.round(value * 100) / 100.0
    }

    private fun sizeOf(file: File): Long {
        if (!file.exists()) return 0
        if (file.isFile) return file.length()
        // A directory that cannot be listed counts as 0.
        return file.listFiles()?.sumOf { sizeOf(it) } ?: 0
    }

    /**
     * 删除文件，文件夹则删除其中所有内容（保留文件夹本身），返回是否全部删除
     */
    fun deleteFile(file: File): Boolean {
        if (!file.exists()) return true
        if (file.isFile) return file.delete()
        var success = true
        file.listFiles()?.forEach {
            if (it.isDirectory) {
                // Children are emptied before their directory is deleted. && stops at the first
                // failure, and once success is false it stays false.
                success = deleteFile(it) && it.delete() && success
            } else {
                success = it.delete() && success
            }
        }
        return success
    }

    /**
     * 删除分享时保存的临时图片（整个 share 文件夹）
     */
    fun deleteShareFile(file: File) {
        // The folder itself is removed only when every entry inside it was deleted.
        if (deleteFile(file) && file.isDirectory) {
            file.delete()
        }
    }
}
