/*
 * Exports a list of JSON ledger records into a landscape A4 PDF named Ledger.pdf in the shared
 * Downloads folder. ExportPdf creates the file and writer, opens the document, then adds metadata,
 * a centred title block and one table built from the records before closing. The title block reads
 * the company name and GSTIN from static fields on Home. The table's columns come from the first
 * record's keys, and each record fills one row with its values in key order.
 */
package in.selnemex.www.rupayapp;

import android.os.Environment;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.List;
import com.itextpdf.text.ListItem;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Section;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirstPdf {

    private static String PDFFILES = "Ledger.pdf";
    private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, BaseColor.RED);
    private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
    private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);

    public static boolean ExportPdf(String LedName, String FD, String TD, JSONArray result){
        // step 1
        try {
            // The document is rotated to landscape with 10-point margins on every side, which
            // leaves room for wide ledger tables.
            Document document = new Document(PageSize.A4.rotate(), 10, 10, 10, 10);

            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String fileName = PDFFILES;
            File dir = new File(path.getAbsolutePath());

            if (!dir.isDirectory()){
                dir.mkdirs();
            }

            File file = new File(dir,fileName);
            // An existing Ledger.pdf is not removed here, but the FileOutputStream below truncates
            // it, so each export replaces the previous one.
            if (!file.exists()){
                file.createNewFile();
            }

            // step 2
            PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile()));

            // step 3
            document.open();

            // step 4
            addMetaData(document);
            addTitlePage(document,LedName,FD,TD);
            addContent(document,result);


            // step 5
            document.close();
            // True only means no exception reached this method; addContent catches its own
            // failures, so a missing table still returns true.
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

    }

    public static void addMetaData(Document document) {
        document.addTitle("RuPay Generated PDF");
        document.addSubject("RuPay Software Pdf Generator");
        document.addAuthor("RuPay Accounting App");
        document.addCreator("RuPay Accounting Team");
    }


    public static void addTitlePage(Document document,String LedName,String FD,String TD)
            throws DocumentException {
        Paragraph preface = new Paragraph();
        // We add one empty line
        addEmptyLine(preface, 1);
        // Lets write a big header
        preface.add(new Paragraph(in.selnemex.www.rupayapp.Home.CoName, catFont));
        preface.setAlignment(Element.ALIGN_CENTER);
        preface.add(new Paragraph("GSTIN : "+ Home.GSTIN, smallBold));
        Chunk chunk = new Chunk(LedName, smallBold);
        chunk.setUnderline(0.1f, -2f);
        preface.add(chunk);
        addEmptyLine(preface, 1);
        // When FD is null, no duration line is written and TD is ignored; otherwise TD is printed
        // as given, even if it is null. Both branches add the same two blank lines.
        if (FD != null){
            preface.add(new Chunk("Duration : From "+ FD + " to "+TD, smallBold));
            addEmptyLine(preface, 2);
        }else {
            addEmptyLine(preface, 2);
        }
        document.add(preface);
    }

    /**
     * Expects every record to have the same keys in the same iteration order as the first; cells
     * fill the table row by row, so a record with a different key count shifts all later cells.
     */
    private static void addContent(Document document,JSONArray result) throws DocumentException {
        try {
            // An empty array makes this call throw; the outer catch prints the error and the
            // document gets no table.
            JSONObject jObj = result.getJSONObject(0);
            Iterator<String> keys = jObj.keys();
            // Counts the first record's keys to fix the column count. For example, keys Date,
            // Particulars and Amount give c = 3, three grey header cells, and three cells per
            // record.
            Integer c = 0 ;
            while (keys.hasNext()){
                keys.next();
                c = c +1;
            }
            // A second iterator is needed because the counting loop has already used up the first
            // one.
            Iterator<String> Hd = jObj.keys();
            PdfPTable myTable = new PdfPTable(c);
            while (Hd.hasNext()){
                    String key = Hd.next().toString();
                    PdfPCell cell = new PdfPCell(new Phrase(key));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBackgroundColor(BaseColor.GRAY);
                    myTable.addCell(cell);
            }
            // Marks the grey key row as the header, which iText repeats at the top of each page
            // the table spans.
            myTable.setHeaderRows(1);
            for (int j = 0; j < result.length(); j++) {
                try {
                    JSONObject jObj1 = result.getJSONObject(j);
                    Iterator<String> k = jObj1.keys();
                    while (k.hasNext()){
                            String data = k.next().toString();
                            myTable.addCell(jObj1.getString(data));

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            document.add(myTable);


        }catch (Exception e){
            e.printStackTrace();
        }



    }

    private static void createTable() throws BadElementException {
        //table 1
        PdfPTable t1 = new PdfPTable(3);
        PdfPCell c1 = new PdfPCell(new Phrase("Table Header 1"));
        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
        t1.addCell(c1);
        PdfPCell c2 = new PdfPCell(new Phrase("Table Header 2"));
        c2.setHorizontalAlignment(Element.ALIGN_CENTER);
        t1.addCell(c2);
        PdfPCell c3 = new PdfPCell(new Phrase("Table Header 3"));
        c3.setHorizontalAlignment(Element.ALIGN_CENTER);
        t1.addCell(c3);
        t1.setHeaderRows(1);
        t1.addCell("1.0");
        t1.addCell("1.1");
        t1.addCell("1.2");
        t1.addCell("2.1");
        t1.addCell("2.2");
        t1.addCell("2.3");
        //end table1

    }

    private static void createList(Section subCatPart) {
        List list = new List(true, false, 10);
        list.add(new ListItem("First point"));
        list.add(new ListItem("Second point"));
        list.add(new ListItem("Third point"));
        subCatPart.add(list);
    }

    /**
     * Adds number paragraphs, each holding a single space, to act as blank lines; zero or a
     * negative number adds nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }
}
