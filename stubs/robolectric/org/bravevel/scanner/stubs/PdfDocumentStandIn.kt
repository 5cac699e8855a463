// Stand-in for the device's PDF renderer, android.graphics.pdf.PdfDocument, whose native code Robolectric lacks: a shadow
// (registered in src/test/resources/robolectric.properties) where each page's Canvas draws into a Bitmap of the page size and
// writeTo writes a small PDF, one page per finished page, showing its bitmap as a JPEG image. The rest stays Android's.
package org.bravevel.scanner.stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(PdfDocument::class)
class PdfDocumentStandIn {
    private val open = HashMap<PdfDocument.Page, Bitmap>()
    private val finished = ArrayList<Bitmap>()

    @Implementation
    fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        // Several pages may be open at once here, while Android's PdfDocument throws
        // IllegalStateException when a page is started before the current one is finished.
        val bitmap = Bitmap.createBitmap(pageInfo.pageWidth, pageInfo.pageHeight, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        val constructor = PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
        constructor.isAccessible = true
        return constructor.newInstance(Canvas(bitmap), pageInfo).also { open[it] = bitmap }
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        // A page that is unknown here or already finished is silently ignored, whereas Android's
        // PdfDocument throws IllegalStateException for a page that is not the current one.
        open.remove(page)?.let { finished += it }
    }

    @Implementation
    fun writeTo(out: OutputStream) {
        val pdf = ByteArrayOutputStream()
        val offsets = ArrayList<Int>()
        fun obj(dictionary: String, stream: ByteArray? = null) {
            offsets += pdf.size()
            val length = if (stream == null) "" else " /Length ${stream.size}"
            pdf.write("${offsets.size} 0 obj\n<< $dictionary$length >>\n".toByteArray())
            if (stream != null) { pdf.write("stream\n".toByteArray()); pdf.write(stream); pdf.write("\nendstream\n".toByteArray()) }
            pdf.write("endobj\n".toByteArray())
        }
        pdf.write("%PDF-1.4\n".toByteArray())
        obj("/Type /Catalog /Pages 2 0 R")
        obj("/Type /Pages /Kids [${finished.indices.joinToString(" ") { "${3 + 3 * it} 0 R" }}] /Count ${finished.size}")
        finished.forEachIndexed { i, bitmap ->
            val (w, h, page) = Triple(bitmap.width, bitmap.height, 3 + 3 * i)
            obj("/Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Im0 ${page + 1} 0 R >> >> /Contents ${page + 2} 0 R")
            val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
            obj("/Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode", jpeg)
            obj("", "q $w 0 0 $h 0 0 cm /Im0 Do Q".toByteArray())
        }
        val xref = pdf.size()
        pdf.write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { pdf.write("%010d 00000 n \n".format(it).toByteArray()) }
        pdf.write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        pdf.writeTo(out)
    }

    @Implementation
    fun close() {
        finished.clear()
    }
}
