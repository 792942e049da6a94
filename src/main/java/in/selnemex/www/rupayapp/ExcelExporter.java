/*
 * Exports a JSON array of flat objects to a single-sheet .xls workbook in the public Downloads
 * directory using JExcelAPI. Writing there needs the storage permission, which
 * verifyStoragePermissions asks the user for from an activity. export then returns true on
 * success, or false after any exception.
 */
package in.selnemex.www.rupayapp;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExcelExporter {

    /**
     * This request code comes back to the activity's onRequestPermissionsResult, where the answer
     * can be matched.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void verifyStoragePermissions(Activity activity) {
        // Only the write permission is checked, but when it is missing both are requested
        // together.
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so the permission may still be missing when this
            // returns.
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    public static boolean export(String fileName, JSONArray rows) {
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }

            // The first object's keys are the header row; every row is written under those keys.
            // An empty array writes an empty sheet.
            ArrayList<String> headers = new ArrayList<String>();
            if (rows.length() > 0) {
                Iterator<String> keys = rows.getJSONObject(0).keys();
                while (keys.hasNext()) {
                    headers.add(keys.next());
                }
            }

            // Nothing reaches the file until write is called, and close releases the workbook.
            WritableWorkbook workbook = Workbook.createWorkbook(new File(dir, fileName));
            WritableSheet sheet = workbook.createSheet("Sheet1", 0);
            for (int c = 0; c < headers.size(); c++) {
                // Label takes column first and then row, so the headers fill row 0.
                sheet.addCell(new Label(c, 0, headers.get(c)));
            }
            for (int r = 0; r < rows.length(); r++) {
                JSONObject row = rows.getJSONObject(r);
                for (int c = 0; c < headers.size(); c++) {
                    // Data rows start one lower; for example, array element 0 goes to sheet row 1.
                    // A missing key gives an empty cell.
                    sheet.addCell(new Label(c, r + 1, row.optString(headers.get(c))));
                }
            }
            workbook.write();
            workbook.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
