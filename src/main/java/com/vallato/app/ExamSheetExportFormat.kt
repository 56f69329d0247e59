/*
 * Lists the formats an exam sheet can be exported to, each with its file extension and MIME type.
 */
package com.vallato.app

enum class ExamSheetExportFormat(val extension: String, val mimeType: String) {
    Pdf("pdf", "application/pdf"),
    Png("png", "image/png")
}
