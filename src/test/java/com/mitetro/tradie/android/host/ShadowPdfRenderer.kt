/*
 * Robolectric shadows for PdfRenderer and its Page. The shadowed constructor reads the whole file
 * to count pages. openPage builds a real Page object whose shadowed constructor does nothing, and
 * render paints the bitmap white. These shadows take effect only in tests that register them with
 * Robolectric.
 */
package com.mitetro.tradie.android.host

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream

/**
 * Stand-in for Android's PDF renderer, whose engine (PDFium) is native code that Robolectric doesn't
 * carry: it counts the document's pages, and each page renders as a blank white sheet.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    /**
     * The PdfRenderer being shadowed. openPage passes it to each Page it builds.
     */
    @RealObject
    private lateinit var renderer: PdfRenderer
    /**
     * Set once by the constructor; 0 if no page object is found.
     */
    private var pageCount = 0

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // ISO-8859-1 maps each byte to exactly one character, so binary PDF content becomes a
        // string without decoding errors.
        val document = FileInputStream(input.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1)
        // Matches "/Type /Page" but not "/Type /Pages" (page-tree nodes), because of the negative
        // lookahead. For example, one /Pages and three /Page objects give 3.
        pageCount = Regex("/Type\\s*/Page(?!s)").findAll(document).count()
    }

    @Implementation
    protected fun getPageCount() = pageCount

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(PdfRenderer.Page::class.java,
        ClassParameter.from(PdfRenderer::class.java, renderer), ClassParameter.from(Int::class.javaPrimitiveType, index))

    @Implements(PdfRenderer.Page::class)
    class ShadowPage {
        @Implementation
        protected fun __constructor__(renderer: PdfRenderer, index: Int) {
        }

        @Implementation
        protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
            // Clip, transform and render mode are ignored; the whole bitmap is filled.
            destination.eraseColor(Color.WHITE)
        }

        @Implementation
        protected fun close() {
        }
    }
}
