// Replacement for the iText 5 PDF API (com.itextpdf.text), whose licence keeps it out of this app:
// it hands the work on to OpenPDF (com.github.librepdf:openpdf, package com.lowagie.text).
package com.itextpdf.text;

public class PageSize {
    public static final com.lowagie.text.Rectangle A4 = com.lowagie.text.PageSize.A4;
}
