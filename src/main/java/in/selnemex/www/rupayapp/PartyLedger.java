/*
 * Shows a ledger-style table from server rows and lets the user drill down, export or share it.
 * onCreate reads the company, date range, filter, method and column list from the launching
 * intent, then ExecuteNetworkOperation fetches the rows in the background. Its onPostExecute
 * stores them in Result and draws a header row and data rows. Menu items and row taps then reuse
 * Result to build Excel or PDF files in Downloads, or to start another PartyLedger with a narrower
 * filter. For document rows, ExecuteNetworkOperation2 fetches one full invoice and renders it to a
 * PDF.
 */
package in.selnemex.www.rupayapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyLedger extends AppCompatActivity {
    /**
     * Last array loaded by ExecuteNetworkOperation; exports and row taps read it, and a row's view
     * id is its index here, so it must not be replaced while rows from an older load are still
     * shown.
     */
    JSONArray Result;
    private String fromdate;
    private String todate;
    private String CoCode;
    private String CoName;
    private String CoYear;
    private String UserName;
    TableLayout tl;
    ProgressDialog pd;
    Menu menu;
    TableRow tr;
    /**
     * Passed as an int extra and handed unchanged to every ApiAuthenticationClient this screen
     * builds.
     */
    private int Password;
    /**
     * Id of the currently highlighted row, or -1 when none is selected; addData resets it because
     * every reload rebuilds the rows.
     */
    private int Selectedrow;
    /**
     * OriginalFilter keeps the filter as received, while Filter is rebuilt from it on each
     * account-master load so toggled conditions never pile up. typ picks which menu items appear
     * and how a row tap is handled.
     */
    private String Title,Filter,OriginalFilter,MethodName,Cols,typ;
    /**
     * Menu-driven filters, used only when typ is accountmaster; each toggle triggers a fresh load.
     */
    boolean ShowOnlyHavingBal,ShowOnlydebtors,ShowOnlycreditors;

    public PartyLedger() {
        this.Selectedrow = 0;
        this.ShowOnlyHavingBal = false;
        this.ShowOnlydebtors = false;
        this.ShowOnlycreditors = false;
    }

    // Escapes a value for use inside a single-quoted SQL literal.
    private static String sqlText(String value) {
        // Backslashes are doubled and single quotes are doubled, so a value like it's becomes
        // it''s and a\b becomes a\\b inside the quotes the callers wrap around it.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    void showdialog() {
        // The dialog cannot be dismissed by the user, so every path that shows it must reach
        // removedialog. Each call replaces pd, so only the latest dialog is tracked.
        pd = ProgressDialog.show(PartyLedger.this, "", "Loading. Please wait...", true);
        pd.setCancelable(false);
    }

    void removedialog(){
        // Null check covers the case where no dialog has been shown yet.
        if(pd!=null) {
            pd.cancel();
        }
    }

   @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem  showHavBal = menu.findItem(R.id.action_showHavBal);
       MenuItem  action_debitorsonly = menu.findItem(R.id.action_debitorsonly);
       MenuItem  action_creditorsonly = menu.findItem(R.id.action_creditorsonly);

       // The balance and debtor or creditor filters only make sense for the account list, so they
       // are hidden for every other typ.
       if(typ.equalsIgnoreCase("accountmaster")){
           showHavBal.setVisible(true);
           action_debitorsonly.setVisible(true);
           action_creditorsonly.setVisible(true);
       }else {
           showHavBal.setVisible(false);
           action_debitorsonly.setVisible(false);
           action_creditorsonly.setVisible(false);
       }
       return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu reference is kept in a field once it has been inflated from R.menu.export.
        getMenuInflater().inflate(R.menu.export, menu);
        this.menu = menu;
        return true;
    }

    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf(".") + 1);
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }

    private boolean ExportToExcel() {
        // Storage permission is requested before writing. Returns whether ExcelExporter managed to
        // write Ledger.xls from the current Result.
        ExcelExporter.verifyStoragePermissions(PartyLedger.this);
        return ExcelExporter.export("Ledger.xls", Result);
    }

    private void OpenExcel() {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File f = new File(downloads.getAbsolutePath());
            File file = new File(f, "Ledger.xls");
            // Only opens the file when it exists. The chooser intent carries the read-grant flag
            // and starts in a fresh task. Any failure is only logged.
            if (file.exists()) {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
                Intent intent2 = Intent.createChooser(intent, "Choose an application to open with:");
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Openpdf(String fname) {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File f = new File(downloads.getAbsolutePath());
        File file = new File(f, fname);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        Intent intent2 = Intent.createChooser(intent, "Open File");
        try {
            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent2);
        } catch (ActivityNotFoundException e) {

        }
    }

    private void ShareFile(String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
            File file = new File(path);
            if(file.exists()) {
                share.setType("application/vnd.ms-excel");
                share.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + path));
                share.putExtra("android.intent.extra.SUBJECT" ,"Sharing File...");
                share.putExtra("android.intent.extra.TEXT" ,"Sharing File...");
                startActivity(Intent.createChooser(share, "Share File"));
            }
    }

    private void ShareFile1(String path) {
        Intent share = new Intent(Intent.ACTION_SEND);

        File file = new File(path);
        if(file.exists()) {
            // Same as ShareFile but with a PDF type; it is used both for the ledger export and for
            // per-invoice PDFs.
            share.setType("application/pdf");
            share.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + path));
            share.putExtra("android.intent.extra.SUBJECT", "Sharing File...");
            share.putExtra("android.intent.extra.TEXT", "Sharing File...");
            startActivity(Intent.createChooser(share, "Share File"));
        }
    }

    private void SharepdfFile(String fname) {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Uri uri = Uri.fromFile(new File(downloads, fname));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra("android.intent.extra.SUBJECT" ,"Sharing File...");
        intent.putExtra("android.intent.extra.TEXT" ,"Sharing File...");
        intent.setPackage("com.whatsapp");
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_creditorsonly:
                try {
                    // Flips the checkmark and copies it into the flag that doInBackground reads
                    // when it rebuilds Filter.
                    item.setChecked(!item.isChecked());
                    ShowOnlycreditors = item.isChecked();
                    // addHeaders and addData only append, so the old rows are cleared before the
                    // reload or they would stack under the new ones.
                    tl.removeAllViews();
                    ApiAuthenticationClient apiAuthenticationClient = new ApiAuthenticationClient("s", UserName, Password);
                    ExecuteNetworkOperation executeNetworkOperation = new ExecuteNetworkOperation(apiAuthenticationClient);
                    executeNetworkOperation.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.action_debitorsonly:
                try {
                    item.setChecked(!item.isChecked());
                    ShowOnlydebtors = item.isChecked();
                    tl.removeAllViews();
                    ApiAuthenticationClient apiAuthenticationClient = new ApiAuthenticationClient("s", UserName, Password);
                    ExecuteNetworkOperation executeNetworkOperation = new ExecuteNetworkOperation(apiAuthenticationClient);
                    executeNetworkOperation.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.action_showHavBal:
                try {
                    item.setChecked(!item.isChecked());
                    // Adds the non-zero-balance condition to the next load and clears the table so
                    // it can be redrawn from scratch.
                    ShowOnlyHavingBal = item.isChecked();
                    tl.removeAllViews();
                    ApiAuthenticationClient apiAuthenticationClient = new ApiAuthenticationClient("s", UserName, Password);
                    ExecuteNetworkOperation executeNetworkOperation = new ExecuteNetworkOperation(apiAuthenticationClient);
                    executeNetworkOperation.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.action_search:
                try {
                    // Show search menu
                    EditText search = (EditText)findViewById(R.id.search);
                    if(search.getVisibility() == View.VISIBLE){
                        search.getText().toString().equalsIgnoreCase("");
                    } else{
                        search.setVisibility(View.VISIBLE);
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.action_exportpdf:
                // The PDF is built from the Title, the date range and the rows already in Result;
                // nothing is fetched again. The name opened next must match the file ExportPdf
                // writes into Downloads.
                ExcelExporter.verifyStoragePermissions(PartyLedger.this);
                if (FirstPdf.ExportPdf(Title, fromdate, todate, Result)) {
                    Openpdf("Ledger.pdf");
                }
                return true;
            case R.id.action_exportexcel:
                // OpenExcel runs only when the export reports success, so a failed write never
                // opens a stale file.
                if (ExportToExcel()) {
                    OpenExcel();
                }
                return true;
            case R.id.action_shareexcel:
                if (ExportToExcel()) {
                    // Rebuilds the same Downloads path that OpenExcel reads, so the shared file is
                    // the one just written.
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Ledger.xls";
                    ShareFile (path);
                }
                return true;
            case R.id.action_sharepdf:
                ExcelExporter.verifyStoragePermissions(PartyLedger.this);
                // Regenerates Ledger.pdf before sharing so the attachment reflects the current
                // filters.
                if (FirstPdf.ExportPdf(Title, fromdate, todate,  Result)) {
                    String pdfpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Ledger.pdf";
                    ShareFile1 (pdfpath);
                }
                return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_ledger);
        tl = (TableLayout)findViewById(R.id.ledger);
        try{
            // Reset the VM policy so file:// URIs can be handed to other apps
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

                Intent i = getIntent();
                // These extras are dereferenced with toString, so a missing one throws, the catch
                // below logs it, and no load is started. The extras read without toString may be
                // null.
                UserName = i.getStringExtra("username").toString();
                Password = i.getIntExtra("password", 0);
                i.getStringExtra("baseUrl").toString();
                Title = i.getStringExtra("title").toString();
                Filter = i.getStringExtra("filter").toString();
                // Read from the same extra as Filter but never changed afterwards, so it serves as
                // the base for rebuilding filters.
                OriginalFilter = i.getStringExtra("filter").toString();
                CoCode = i.getStringExtra("CoCode").toString();
                CoName = i.getStringExtra("CoName").toString();
                CoYear = i.getStringExtra("CoYear");
                fromdate = i.getStringExtra("fromdate");
                todate = i.getStringExtra("todate");
                MethodName = i.getStringExtra("MethodName");
                Cols = i.getStringExtra("Cols");
                // typ must be present, because onPrepareOptionsMenu, the load task and every row
                // tap compare it without a null check.
                typ = i.getStringExtra("typ");

                // Set ToolBar Title
                Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
                // Sets the Toolbar to act as the ActionBar for this Activity window.
                setSupportActionBar(toolbar);
                setTitle(Title);

            // The dialog opened here is dismissed in the load task's onPostExecute on every
            // outcome, or by its catch blocks.
            showdialog();
            ApiAuthenticationClient apiAuthenticationClient = new ApiAuthenticationClient("s", UserName, Password);
            ExecuteNetworkOperation executeNetworkOperation = new ExecuteNetworkOperation(apiAuthenticationClient);
            executeNetworkOperation.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openorshareinvoice(final String fname, final JSONObject val) {
        // Choice menu for a single fetched invoice. val is the first row of the invoice array and
        // fname is the PDF written for it.
        final String[] Supportwith = {"Ledger", "Open Pdf", "Share Pdf",};
        AlertDialog.Builder builder = new AlertDialog.Builder(PartyLedger.this);
        builder.setTitle("Select any one");
        builder.setItems(Supportwith, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Branches are picked by the label text at the tapped index, so a label edited in
                // Supportwith must also be edited in these comparisons.
                if (Supportwith[which] == "Ledger") {
                    try {
                        // Opens another PartyLedger on the ledger of the invoice's party, using
                        // its escaped ACCOUNTCODE as the filter.
                        goToLedgerActivity(val.getString("ACCOUNTNAME") + " Ledger", "l.AccountCode = '" + sqlText(val.getString("ACCOUNTCODE")) + "'", "GetLedger", "", "ledger");
                    }catch (Exception e) {e.printStackTrace();}
                } else if (Supportwith[which] == "Open Pdf") {
                    try {
                        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        File f = new File(downloads.getAbsolutePath());
                        File file = new File(f, fname);
                            // Opens the PDF only if it exists. Errors, including a missing viewer,
                            // are dropped silently.
                            if(file.exists()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                Intent intent2 = Intent.createChooser(intent, "Open File");
                                try {
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent2);
                                } catch (ActivityNotFoundException e) {
                                }
                            }

                    }catch (Exception e) {}
                } else if (Supportwith[which] == "Share Pdf") {
                    try {
                        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        File f = new File(downloads.getAbsolutePath());
                        File file = new File(f, fname);
                        // Existence is checked here even though ShareFile1 checks it too.
                        if(file.exists()) {
                            ShareFile1(file.getPath());
                        }
                    }catch (Exception e) {e.printStackTrace();}
                }
            }
        });
        builder.show();
    }

    public void addHeaders(JSONArray oJsonArrayItems) {
            // The header row is built from the keys of the first object only, so every later
            // object must list its keys in the same order for the columns to line up.
            tr = new TableRow(PartyLedger.this);
            tr.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.FILL_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            try {
                // The loop runs once, for index 0; an empty array makes getJSONObject throw, the
                // catch dismisses the dialog, and an empty header row is still added.
                for (int i = 0; i < 1; i++) {
                    JSONObject jsonObject = oJsonArrayItems.getJSONObject(i);
                    if (i == 0) {
                        Iterator<?> keys = jsonObject.keys();
                        while (keys.hasNext()) {

                            String key = keys.next().toString();
                            // ID and ACCOUNTCODE are dropped here just as addData drops them, so
                            // header and data columns stay aligned.
                            if (key.equalsIgnoreCase("ID")) {
                            }else if (key.equalsIgnoreCase("ACCOUNTCODE")) {

                            }else{
                                TextView label = new TextView(PartyLedger.this);
                                label.setText(key);
                                label.setTextColor(Color.BLUE);
                                label.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                                label.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
                                label.setPadding(5, 5, 5, 0);

                                tr.addView(label);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                removedialog();
            }
        // Added outside the try, so a header row always exists, even when it has no cells.
        tl.addView(tr, new TableLayout.LayoutParams(
                TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));
    }

    public void addData(JSONArray oJsonArrayItems)
    {
        TextView label1;
        // Running balance carried from row to row; the Balance column shows the total so far, not
        // a per-row value.
        double Balance = 0;
        int rownum = 0;
        // The rows are new, so no earlier selection stands
        Selectedrow = -1;
        // Rows are drawn in the order the server returned them, and the running balance depends on
        // that order.
        for (int i = 0; i < oJsonArrayItems.length(); i++)
        {
            try {
                JSONObject jsonObject = oJsonArrayItems.getJSONObject(i);
                Iterator<?> keys = jsonObject.keys();
                // Account lists stop when rownum reaches 4000. Since it is incremented before the
                // test, rows 0 to 3998 are drawn, which is 3999 rows.
                if(MethodName.equalsIgnoreCase("GetAccounts")){
                    rownum++;
                    if (rownum == 4000){
                        return;
                    }
                }

                tr = new TableRow(PartyLedger.this);
                tr.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.FILL_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                final int id = i;
                // The view id equals the index into Result, which is how the tap handler finds the
                // row's data again.
                tr.setId(id);

                while( keys.hasNext() )
                {
                    String key = keys.next().toString();
                    // Key columns are kept in the data but never shown.
                    if (key.equalsIgnoreCase("ID")) {
                        continue;
                    }else if (key.equalsIgnoreCase("ACCOUNTCODE")) {
                        continue;
                    }

                    if (key.equalsIgnoreCase("Balance")) {
                        // Empty credit or Debit strings count as 0. Example: Debit 100 then credit
                        // 150 gives 100 after the first row and -50 after the second.
                        double credit = jsonObject.getString("credit").toString().equalsIgnoreCase("") ? 0 : jsonObject.getDouble("credit");
                        double Debit = jsonObject.getString("Debit").toString().equalsIgnoreCase("") ? 0 : jsonObject.getDouble("Debit");
                        Balance = Balance + (Debit - credit);
                    }

                    label1 = new TextView(PartyLedger.this);
                    if (key.equalsIgnoreCase("Balance")) {
                        // No grouping separators and at most two decimals, with trailing zeros
                        // dropped: 1234.5 stays 1234.5 and 100.0 prints as 100.
                        DecimalFormat df = new DecimalFormat("############.##");
                        // Positive totals print as DB. Zero and negative totals print as CR with
                        // the sign removed, so -50 shows as 50 CR.
                        if(Balance > 0){
                            label1.setText(df.format(Math.abs(Balance)) + " DB");
                        }else{
                            label1.setText(df.format(Math.abs(Balance)) + " CR");
                        }

                        label1.setGravity(Gravity.RIGHT);
                        label1.setTextColor(Color.parseColor("#00afff"));
                        label1.setBackgroundColor(Color.parseColor("#ffffff"));

                        // The running total is written back into the same object held in Result,
                        // so PDF and Excel exports carry the cumulative balance instead of the
                        // server value.
                        jsonObject.putOpt(key, Balance);
                    }else{
                        if (key.equalsIgnoreCase("BalanceAmt")) {
                            DecimalFormat df = new DecimalFormat("############.##");
                            // BalanceAmt uses the opposite sign rule: -250 prints as 250 DB and
                            // 250 prints as 250 CR.
                            Balance  = jsonObject.getDouble("BalanceAmt");
                            if(Balance < 0){
                                label1.setText(df.format(Math.abs(Balance)) + " DB");
                            }else{
                                label1.setText(df.format(Math.abs(Balance)) + " CR");
                            }
                            label1.setGravity(Gravity.RIGHT);
                            label1.setTextColor(Color.parseColor("#00afff"));
                            label1.setBackgroundColor(Color.parseColor("#ffffff"));
                        }else {
                            // Every other column is shown as the raw string value in grey.
                            label1.setText(jsonObject.getString(key));
                            label1.setTextColor(Color.GRAY);
                        }
                    }
                    label1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    label1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
                    label1.setPadding(5, 5, 5, 0);
                    tr.addView(label1);
                }

                tr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)  {
                        int id = v.getId();
                        // On the first tap only the new row turns blue; after that the previous
                        // row is looked up by its id, reset to white, and the tapped row is
                        // highlighted.
                        if (Selectedrow == -1) {
                            v.setBackgroundColor(Color.BLUE);
                            Selectedrow = id;
                        } else {
                            tr = (TableRow) findViewById(Selectedrow);
                            tr.setBackgroundColor(Color.WHITE);
                            v.setBackgroundColor(Color.BLUE);
                            Selectedrow = id;
                        }

                        JSONObject val;
                        // What a tap does depends on typ: account rows open a choice menu,
                        // document types fetch a full invoice, and ledger-like types look up the
                        // contra account.
                        if (typ.equalsIgnoreCase("accountmaster")) {
                            try {
                                val = Result.getJSONObject(id);
                                onclick (val);
                            } catch (Exception e) { }
                        }else if (typ.equalsIgnoreCase("sales")) {
                            // The dialog is shown before the fetch and dismissed in
                            // ExecuteNetworkOperation2's onPostExecute.
                            try {
                                val = Result.getJSONObject(id);
                                showdialog();
                                ApiAuthenticationClient apiAuthenticationClient = new ApiAuthenticationClient("s", UserName, Password);
                                ExecuteNetworkOperation2 executeNetworkOperation2 = new ExecuteNetworkOperation2(apiAuthenticationClient, val, typ);
                                executeNetworkOperation2.execute();
                            } catch (Exception e) { }
                        }else if (typ.equalsIgnoreCase("SRETURN")) {
                            try {
                                val = Result.getJSONObject(id);
                                showdialog();
                                ApiAuthenticationClient apiAuthenticationClient = new ApiAuthenticationClient("s", UserName, Password);
                                ExecuteNetworkOperation2 executeNetworkOperation2 = new ExecuteNetworkOperation2(apiAuthenticationClient, val, typ);
                                executeNetworkOperation2.execute();
                            } catch (Exception e) { }
                        }else if (typ.equalsIgnoreCase("purchase")) {
                            // equalsIgnoreCase lets the Purchase typ sent by the account menu land
                            // in this branch.
                            try {
                                val = Result.getJSONObject(id);
                                showdialog();
                                ApiAuthenticationClient apiAuthenticationClient = new ApiAuthenticationClient("s", UserName, Password);
                                ExecuteNetworkOperation2 executeNetworkOperation2 = new ExecuteNetworkOperation2(apiAuthenticationClient, val, typ);
                                executeNetworkOperation2.execute();
                            } catch (Exception e) { }
                        }else if (typ.equalsIgnoreCase("PRETURN")) {
                            try {
                                val = Result.getJSONObject(id);
                                showdialog();
                                ApiAuthenticationClient apiAuthenticationClient = new ApiAuthenticationClient("s", UserName, Password);
                                ExecuteNetworkOperation2 executeNetworkOperation2 = new ExecuteNetworkOperation2(apiAuthenticationClient, val, typ);
                                executeNetworkOperation2.execute();
                            } catch (Exception e) { }
                        }else if ((typ.equalsIgnoreCase("ledger")) || (typ.equalsIgnoreCase("cash")) || (typ.equalsIgnoreCase("bank"))) {
                            try {
                                val = Result.getJSONObject(id);
                                JSONObject row;
                                boolean Found = false;
                                // A contra account counts as a sales account only when its name
                                // matches, ignoring case, and its GLGROUPCODE is S. On a match the
                                // document is fetched by daybook, number and date.
                                for(int i=0; i < Home.SalesAccList.length(); i++){
                                    row = Home.SalesAccList.getJSONObject(i);
                                    if (row.getString("Name").equalsIgnoreCase(val.getString("ContraAccountName"))) {
                                        if(row.getString("GLGROUPCODE").equalsIgnoreCase("S")) {
                                            Found = true;
                                            break;
                                        }
                                    }
                                }
                                if(Found){
                                    showdialog();
                                    ApiAuthenticationClient apiAuthenticationClient = new ApiAuthenticationClient("s", UserName, Password);
                                    ExecuteNetworkOperation2 executeNetworkOperation2 = new ExecuteNetworkOperation2(apiAuthenticationClient, val, "sales2");
                                    executeNetworkOperation2.execute();
                                }

                                // The purchase list is searched even after a sales match, so a
                                // name present in both lists starts two fetches.
                                Found = false;
                                for(int i=0; i < Home.PrchAccList.length(); i++){
                                    row = Home.PrchAccList.getJSONObject(i);
                                    if (row.getString("Name").equalsIgnoreCase(val.getString("ContraAccountName"))) {
                                        if(row.getString("GLGROUPCODE").equalsIgnoreCase("P")) {
                                            Found = true;
                                            break;
                                        }
                                    }
                                }
                                if(Found) {
                                    showdialog();
                                    ApiAuthenticationClient apiAuthenticationClient = new ApiAuthenticationClient("s", UserName, Password);
                                    ExecuteNetworkOperation2 executeNetworkOperation2 = new ExecuteNetworkOperation2(apiAuthenticationClient, val, "purchase2");
                                    executeNetworkOperation2.execute();
                                    return;
                                }

                            } catch (Exception e) { }
                        }
                    }
                });

                // Each row is added once all its cells and the tap listener are set; a JSON error
                // skips only that row.
                tl.addView(tr, new TableLayout.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            } catch (JSONException e) {
                e.printStackTrace();
                removedialog();
            }
        }
    }
    private  void onclick(final JSONObject val) {
        try {
            final String[] Supportwith;
            // Admin users get an extra AMC Reminder entry at the end of the menu.
            if(MainActivity.isadmin){
                Supportwith = new String[]{"Ledger", "O/S", "Sales", "Purchase", "Credit Note/Sale Return", "Debit Note/Purchase Return", "Payment In/Out", "Remind on SMS", "Remind on Whatsapp", "AMC Reminder"};
            }else{
                Supportwith = new String[]{"Ledger", "O/S", "Sales", "Purchase", "Credit Note/Sale Return", "Debit Note/Purchase Return", "Payment In/Out", "Remind on SMS", "Remind on Whatsapp"};
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(PartyLedger.this);
            builder.setTitle("Select any one");
            builder.setItems(Supportwith, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (Supportwith[which] == "Ledger") {
                        try {
                            // Each drill-down escapes the row's Code or Name with sqlText before
                            // quoting it into the filter handed to the next PartyLedger.
                            goToLedgerActivity(val.getString("Name") + " Ledger", "l.AccountCode = '" + sqlText(val.getString("Code")) + "'", "GetLedger", "", "ledger");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Supportwith[which] == "O/S") {
                        try {
                            // Outstanding view, filtered by account name instead of code; typ
                            // torecos matches none of the tap branches.
                            goToLedgerActivity("O/S", "AccountName = '" + sqlText(val.getString("Name")) + "'", "GetOS", "", "torecos");
                        } catch (Exception e) {
                        }
                    } else if (Supportwith[which] == "Sales") {
                        try {
                            // Cols is the select list sent to the server. It includes ID and
                            // ACCOUNTCODE, which addData hides but the tap handler needs.
                            goToLedgerActivity(val.getString("Name") + " Sales", "ACCOUNTCODE = '" + sqlText(val.getString("Code")) + "'", "GetSales", " sales.ID as ID, ltrim(rtrim(DOCNUMBER)) AS DocNo, DATE_FORMAT(TXNDATE,'%d/%m/%Y') as Date, ACCOUNTCODE, ACCOUNTNAME, LRNO, TRANSPORT, GROSSAMT, GST, NETAMOUNT, RECAMT, PendingStatus ", "sales");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Supportwith[which] == "Credit Note/Sale Return") {
                        try {
                            goToLedgerActivity(val.getString("Name") + " Sales Returns", "ACCOUNTCODE = '" + sqlText(val.getString("Code")) + "'", "GetSReturn", " sales.ID as ID, ltrim(rtrim(DOCNUMBER)) AS DocNo, DATE_FORMAT(TXNDATE,'%d/%m/%Y') as Date, ORIGINALBILLNO, DATE_FORMAT(ORIGINALBILLDT,'%d/%m/%Y') as ORIGINALBILLDT, ACCOUNTCODE, ACCOUNTNAME, GROSSAMT, GST, NETAMOUNT ", "SRETURN");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Supportwith[which] == "Purchase") {
                        try {
                            goToLedgerActivity(val.getString("Name") + " Purchase", "ACCOUNTCODE = '" + sqlText(val.getString("Code")) + "'", "GetPurchase", " purchase.ID as ID, ltrim(rtrim(PARTYBILLNO)) AS DocNo, DATE_FORMAT(PARTYBILLDATE,'%d/%m/%Y') as Date, ACCOUNTCODE, ACCOUNTNAME, GROSSAMT, GST, NETAMOUNT, RECAMT, PendingStatus ", "Purchase");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Supportwith[which] == "Debit Note/Purchase Return") {
                        try {
                            goToLedgerActivity(val.getString("Name") + " Purchase Returns", "ACCOUNTCODE = '" + sqlText(val.getString("Code")) + "'", "GetPReturn", " purchase.ID as ID, ltrim(rtrim(DOCNUMBER)) AS DocNo, DATE_FORMAT(TXNDATE,'%d/%m/%Y') as Date, ORIGINALBILLNO, DATE_FORMAT(ORIGINALBILLDT,'%d/%m/%Y') as ORIGINALBILLDT, ACCOUNTCODE, ACCOUNTNAME, GROSSAMT, GST, NETAMOUNT ", "PRETURN");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Supportwith[which] == "Payment In/Out") {
                        try {
                            // Limits the ledger to this account and to the day-book types listed
                            // in the filter.
                            goToLedgerActivity("payments", "l.AccountName = '" + sqlText(val.getString("Name")) + "' AND l.DAYBOOKTYPE IN (13,14)", "GetLedger", "", "payments");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Supportwith[which] == "Remind on SMS") {
                        try {
                            // Pre-fills an SMS to the account's Mobile value with the absolute
                            // BalanceAmt; any failure, such as a missing field, is ignored.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setType("vnd.android-dir/mms-sms");
                            intent.putExtra("address", val.getString("Mobile"));
                            String body = "Hi,\n";
                            // String.valueOf on a double always shows a decimal part, so 250
                            // appears as 250.0.
                            body += "it's friendly reminder to you for paying " + String.valueOf(Math.abs(val.getDouble("BalanceAmt"))) + " to me.\n";
                            body += "Thank you.\n" + CoName + "\n";

                            intent.putExtra("sms_body", body);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else if (Supportwith[which] == "Remind on Whatsapp") {
                        try {
                            // The false flag selects the payment-reminder image; the AMC entry
                            // passes true.
                            openWhatsappContact(val, false);
                        } catch (Exception e) {
                        }
                    }else if (Supportwith[which] == "AMC Reminder") {
                        try {
                            openWhatsappContact(val, true);
                        } catch (Exception e) {
                        }
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
            removedialog();
        }
    }

    public static String getCustomDateString(Date d) {
        // Month name and day, for example a day of 22 formats as the month name followed by 22.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d");
        String value = sdf.format(d);
        // The first letter is forced to upper case in case the locale gives month names in lower
        // case.
        value = value.substring(0, 1).toUpperCase() + value.substring(1);
        // Days 11 to 13 are checked before the last digit, so the 12th gets th rather than nd.
        if (d.getDate() > 10 && d.getDate() < 14) {
            value = value + "th, ";
        } else {
            if (value.endsWith("1")) {
                value = value + "st, ";
            } else if (value.endsWith("2")) {
                value = value + "nd, ";
            } else if (value.endsWith("3")) {
                value = value + "rd, ";
            } else {
                value = value + "th, ";
            }
        }

        // The year is appended after the suffix and its trailing comma and space.
        sdf = new SimpleDateFormat("yyyy");
        return value + sdf.format(d);
    }

    String GenerateImage(JSONObject val, boolean isamcreminder){
        try {
            // load image
            Bitmap original = BitmapFactory.decodeResource(this.getResources(), R.drawable.reminder);

            // create a mutable mBitmap
            Bitmap mBitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);

            String CompanyName = CoName;
            // get a canvas to paint over the mBitmap
            Canvas canvas = new Canvas(mBitmap);
            float y = 0;

            Paint paint = new Paint();
            paint.setTextSize(200);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawBitmap(original,0,0,null);
            // The width of yY is used as a rough line height for the first baseline.
            float textHeight = paint.measureText("yY");
            float textWidth = paint.measureText(CompanyName);
            y = y + textHeight;

            // The company name is centred by subtracting its measured width from the image width
            // and halving the difference.
            canvas.drawText(CompanyName, (original.getWidth()-textWidth)/2, y + 35, paint);

            String text = Home.UserName;
            paint = new Paint();
            paint.setTextSize(150);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            // Baselines move down by fixed steps of 200, 500, 200, 300 and 200 on top of the first
            // line, so the template must be tall enough for about 1400 pixels of text.
            y = y + 200;

            canvas.drawText(text, (original.getWidth()-paint.measureText(text))/2, y + 15, paint);

            text = "Dear " +val.getString("Name");
            paint = new Paint();
            // Longer names get smaller text: 55 or more characters uses 75, 40 or more uses 100,
            // 30 or more uses 125, otherwise 150. A 45-character name is drawn at 100.
            if (val.getString("Name").length() >= 55) {
                paint.setTextSize(75);
            }else if (val.getString("Name").length() >= 40) {
                paint.setTextSize(100);
            } else if (val.getString("Name").length() >= 30) {
                paint.setTextSize(125);
            }else{
                paint.setTextSize(150);
            }
            paint.setColor(getResources().getColor(R.color.blue));
            paint.setStyle(Paint.Style.FILL);
            y = y + 500;

            canvas.drawText(text, 100, y + 15, paint);

            if(!isamcreminder) {
                text = "Payment Reminder";
            }else{
                text = "AMC Reminder";
            }
            paint = new Paint();
            if(!isamcreminder) {
                paint.setTextSize(150);
            }else{
                paint.setTextSize(200);
            }
            paint.setColor(getResources().getColor(R.color.blue));
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            y = y + 200;

            canvas.drawText(text, 100, y + 15, paint);

            // The payment version shows the rupee sign with the absolute BalanceAmt, while the AMC
            // version shows a fixed notice.
            if(!isamcreminder) {
                text = "\u20b9 "	 + String.valueOf(Math.abs(val.getDouble("BalanceAmt")));
            }else{
                text = "Your AMC may Gets Expire Within 30 Days.";
            }
            paint = new Paint();
            if(!isamcreminder) {
                paint.setTextSize(200);
            }else{
                paint.setTextSize(150);
            }
            if(!isamcreminder) {
                paint.setColor(Color.RED);
            }
            paint.setStyle(Paint.Style.FILL);
            y = y + 300;

            canvas.drawText(text, 100, y + 15, paint);

            Date today = Calendar.getInstance().getTime();
            new SimpleDateFormat("dd-MMM-yyyy").format(today);

            if(!isamcreminder) {
                text = "as of " + getCustomDateString(today);
            }else{
                text = "Please Renew before Expire for nonstop working.";
            }
            paint = new Paint();
            paint.setTextSize(150);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            y = y + 200;

            canvas.drawText(text, 100, y + 15, paint);

            // save the mBitmap to file
            try {
               File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
               File f = new File(downloads.getAbsolutePath());
                // A single fixed file name is used, so each reminder overwrites the previous one.
                File file = new File(f, "reminder.jpeg");
                try {
                    // If the old file cannot be removed, an empty path is returned and nothing is
                    // written.
                    if(file.exists()){
                        file.delete();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    return "";
                }
                FileOutputStream outputStream = new FileOutputStream(new File(file.getPath()));
                // JPEG at quality 100; the stream is flushed and closed before the path is
                // returned.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                // Success returns the plain file path; every failure path returns an empty string.
                return file.getPath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    void openWhatsappContact(JSONObject val, boolean isamcreminder) {
        try {
            String body = "";
            body = "Hi,\n";
            // The same reminder text is built for both flags; only the image differs.
            body += "it's friendly reminder to you for paying " + String.valueOf(Math.abs(val.getDouble("BalanceAmt"))) + " to me.\n\n";
            body += "Thank you.\n" + CoName + "\n";

            ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            // The message goes onto the clipboard so it can be pasted alongside the image, which
            // carries no text.
            clipboard.setText(body);

            ExcelExporter.verifyStoragePermissions(PartyLedger.this);
            // Storage permission is asked for first because GenerateImage writes into Downloads.
            String path = GenerateImage(val, isamcreminder);

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_VIEW);

            // The path has no scheme; it is handed to ACTION_VIEW as image data.
            Uri localUri = Uri.parse(path);
            sharingIntent.setDataAndType(localUri, "image/*");
            startActivity(sharingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToLedgerActivity(String title, String filter, String MethodName, String cols, String typ) {
        // Credentials and baseUrl are re-read from this screen's own intent, so every drill-down
        // passes along the same login.
        Intent i = getIntent();
        String UserName = i.getStringExtra("username").toString();
        int pwd = i.getIntExtra("password", 0);
        String mainUrl = i.getStringExtra("baseUrl").toString();

        Bundle extras = new Bundle();
        extras.putString("username", UserName);
        extras.putInt("password", pwd);
        extras.putString("baseUrl", mainUrl);
        extras.putString("CoCode",CoCode);
        extras.putString("CoName",CoName);
        extras.putString("CoYear",CoYear);
        extras.putString("fromdate",fromdate);
        extras.putString("todate", todate);
        extras.putString("title", title);
        extras.putString("filter", filter);
        extras.putString("MethodName", MethodName);
        extras.putString("Cols", cols);
        extras.putString("typ", typ);

        // Starts another instance of this activity with the same company and date range but a new
        // title, filter, method, columns and typ, stacking one screen per drill-down.
        Intent intent = new Intent(PartyLedger.this, PartyLedger.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**Loads the ledger rows in the background.*/
    public class ExecuteNetworkOperation extends AsyncTask<Void, Void, String> {
        private ApiAuthenticationClient apiAuthenticationClient;
        /**
         * Raw server reply, set in doInBackground and read in onPostExecute.
         */
        private String response;

        public ExecuteNetworkOperation(ApiAuthenticationClient apiAuthenticationClient) {
            this.apiAuthenticationClient = apiAuthenticationClient;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**Network Connection.These Instruction are executed in background thread.*/
        @Override
        protected String doInBackground(Void... params) {
            try {
                // Only account-master loads rebuild the filter; other screens use the filter they
                // were given.
                if (typ.equalsIgnoreCase("accountmaster")) {
                    // Starting from OriginalFilter each time keeps toggles from stacking. Example:
                    // with only debtors and balance on, base X becomes X AND Balance <> 0  AND
                    // GLGROUPCODE IN ('K' ).
                    Filter = OriginalFilter;
                    if (ShowOnlyHavingBal) {
                        // Each condition begins with AND, so OriginalFilter must already be a
                        // complete condition.
                        Filter += " AND Balance <> 0 ";
                    }
                    if (ShowOnlydebtors && ShowOnlycreditors){
                        Filter += " AND GLGROUPCODE IN ('K', 'E') ";
                    } else if (ShowOnlydebtors && !ShowOnlycreditors){
                        Filter += " AND GLGROUPCODE IN ('K' ) ";
                    } else if (!ShowOnlydebtors && ShowOnlycreditors){
                        Filter += " AND GLGROUPCODE IN ('E' ) ";
                    }
                }
                // Runs off the main thread. MethodName and Cols choose what the server returns for
                // the built filter.
                response = apiAuthenticationClient.GetLedger(CoCode, fromdate, todate, Filter, Cols, MethodName);
            } catch (Exception e) {
                e.printStackTrace();
                removedialog();
            }
            return null;
        }

        /**Actions to be performed after doInBackground is executed. These Instructions are
         * executed on Main thread.*/
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A reply starting with [ is taken as a JSON row array; anything else is shown as a
            // toast, as text from the server.
            if(response.startsWith("[")) {
                try {
                    Result = new JSONArray(response);
                    addHeaders(Result);
                    addData(Result);
                    removedialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    removedialog();
                }
            }else{
                // A non-array reply leaves the table empty and Result unchanged.
                Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                removedialog();
            }
        }
    }

    public class ExecuteNetworkOperation2 extends AsyncTask<Void, Void, String> {
        private ApiAuthenticationClient apiAuthenticationClient2;
        /**
         * This typ hides the activity's field, so inside the task it means the type passed in,
         * such as sales2.
         */
        private String Sale,typ;
        private JSONObject val;

        public ExecuteNetworkOperation2(ApiAuthenticationClient apiAuthenticationClient2, JSONObject val, String typ) {
            this.apiAuthenticationClient2 = apiAuthenticationClient2;
            this.val = val;
            this.typ = typ;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Single-document fetches add mobile, address, GSTIN and LINEITEM cast to text,
                // which the invoice PDF needs.
                if (typ.equalsIgnoreCase("sales")) {
                    Sale = apiAuthenticationClient2.GetLedger(CoCode, fromdate, todate, "sales.ID = '" + sqlText(val.getString("ID")) + "'", " sales.ID, ltrim(rtrim(DOCNUMBER)) AS DocNo, DATE_FORMAT(TXNDATE,'%d/%m/%Y') as Date, ACCOUNTCODE, ACCOUNTNAME, a.Mobile as Mobile, concat(a.Add1, a.Add2) as Address, a.GSTIN, LRNO, TRANSPORT, GROSSAMT, GST, NETAMOUNT, CAST(LINEITEM AS CHAR(10000) CHARACTER SET utf8) as LINEITEM, RECAMT, PendingStatus ", "GetSales");
                } else if (typ.equalsIgnoreCase("purchase")) {
                    Sale = apiAuthenticationClient2.GetLedger(CoCode, fromdate, todate, "purchase.ID = '" + sqlText(val.getString("ID")) + "'", " purchase.ID, ltrim(rtrim(PARTYBILLNO)) AS DocNo, DATE_FORMAT(PARTYBILLDATE,'%d/%m/%Y') as Date, ACCOUNTCODE, ACCOUNTNAME, a.Mobile as Mobile, concat(a.Add1, a.Add2) as Address, a.GSTIN, GROSSAMT, GST, NETAMOUNT, CAST(LINEITEM AS CHAR(10000) CHARACTER SET utf8) as LINEITEM, RECAMT, PendingStatus ", "GetPurchase");
                } else if (typ.equalsIgnoreCase("sales2")) {
                    // Ledger rows carry no document ID, so the sale is found by daybook name,
                    // trimmed document number and the date in dd/mm/yyyy.
                    Sale = apiAuthenticationClient2.GetLedger(CoCode, fromdate, todate,"daybook = '" + sqlText(val.getString("ContraAccountName")) +"' and ltrim(rtrim(sales.docnumber)) = '" + sqlText(val.getString("DocNo")) +"' and DATE_FORMAT(sales.txndate,'%d/%m/%Y') = '" + sqlText(val.getString("Date")) +"'", " sales.ID, ltrim(rtrim(DOCNUMBER)) AS DocNo, DATE_FORMAT(TXNDATE,'%d/%m/%Y') as Date, ACCOUNTCODE, ACCOUNTNAME, a.Mobile as Mobile, concat(a.Add1, a.Add2) as Address, a.GSTIN, LRNO, TRANSPORT, GROSSAMT, GST, NETAMOUNT, CAST(LINEITEM AS CHAR(10000) CHARACTER SET utf8) as LINEITEM, RECAMT, PendingStatus ", "GetSales");
                } else if (typ.equalsIgnoreCase("purchase2")) {
                    Sale = apiAuthenticationClient2.GetLedger(CoCode, fromdate, todate,"daybook = '" + sqlText(val.getString("ContraAccountName")) +"' and ltrim(rtrim(purchase.PartyBillNo)) = '" + sqlText(val.getString("DocNo")) +"' and DATE_FORMAT(purchase.PartyBillDate,'%d/%m/%Y') = '" + sqlText(val.getString("Date")) +"'", " purchase.ID, ltrim(rtrim(PARTYBILLNO)) AS DocNo, DATE_FORMAT(PARTYBILLDATE,'%d/%m/%Y') as Date, ACCOUNTCODE, ACCOUNTNAME, a.Mobile as Mobile, concat(a.Add1, a.Add2) as Address, a.GSTIN, GROSSAMT, GST, NETAMOUNT, CAST(LINEITEM AS CHAR(10000) CHARACTER SET utf8) as LINEITEM, RECAMT, PendingStatus ", "GetPurchase");
                } else if (typ.equalsIgnoreCase("PRETURN")) {
                    Sale = apiAuthenticationClient2.GetLedger(CoCode, fromdate, todate, "purchase.ID = '" + sqlText(val.getString("ID")) + "'", " purchase.ID, ltrim(rtrim(DOCNUMBER)) AS DocNo, DATE_FORMAT(TXNDATE,'%d/%m/%Y') as Date, ORIGINALBILLNO, DATE_FORMAT(ORIGINALBILLDT,'%d/%m/%Y') AS ORIGINALBILLDT, ACCOUNTCODE, ACCOUNTNAME, a.Mobile as Mobile, concat(a.Add1, a.Add2) as Address, a.GSTIN, GROSSAMT, GST, NETAMOUNT, CAST(LINEITEM AS CHAR(10000) CHARACTER SET utf8) as LINEITEM ", "GetPReturn");
                } else if (typ.equalsIgnoreCase("SRETURN")) {
                    Sale = apiAuthenticationClient2.GetLedger(CoCode, fromdate, todate, "sales.ID = '" + sqlText(val.getString("ID")) + "'", " sales.ID, ltrim(rtrim(DOCNUMBER)) AS DocNo, DATE_FORMAT(TXNDATE,'%d/%m/%Y') as Date, ORIGINALBILLNO, DATE_FORMAT(ORIGINALBILLDT,'%d/%m/%Y') AS ORIGINALBILLDT, ACCOUNTCODE, ACCOUNTNAME, a.Mobile as Mobile, concat(a.Add1, a.Add2) as Address, a.GSTIN, GROSSAMT, GST, NETAMOUNT, CAST(LINEITEM AS CHAR(10000) CHARACTER SET utf8) as LINEITEM ", "GetSReturn");
                }
            } catch (Exception e) {
                e.printStackTrace();
                removedialog();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            try {
                super.onPostExecute(result);
                // Any parse failure, including a null Sale after a failed fetch, drops to the
                // catch, which only dismisses the dialog.
                JSONArray JsonInvoice = new JSONArray(Sale);
                boolean made = false;

                if (typ.equalsIgnoreCase("sales")) {
                    // Every type writes abc.pdf with the user name as the mobile line; only the
                    // heading changes with typ.
                    made = CreateInvPdf.createPDF("abc.pdf", "Mobile : " + UserName, fromdate, todate, JsonInvoice, "TAX INVOICE", typ);
                } else if (typ.equalsIgnoreCase("purchase")) {
                    made = CreateInvPdf.createPDF("abc.pdf", "Mobile : " + UserName, fromdate, todate, JsonInvoice, "PURCHASE BILL", typ);
                } else if (typ.equalsIgnoreCase("sales2")) {
                    made = CreateInvPdf.createPDF("abc.pdf", "Mobile : " + UserName, fromdate, todate, JsonInvoice, "TAX INVOICE", typ);
                } else if (typ.equalsIgnoreCase("purchase2")) {
                    made = CreateInvPdf.createPDF("abc.pdf", "Mobile : " + UserName, fromdate, todate, JsonInvoice, "PURCHASE BILL", typ);
                } else if (typ.equalsIgnoreCase("SRETURN")) {
                    made = CreateInvPdf.createPDF("abc.pdf", "Mobile : " + UserName, fromdate, todate, JsonInvoice, "Credit Note / Sales Return", typ);
                } else if (typ.equalsIgnoreCase("PRETURN")) {
                    made = CreateInvPdf.createPDF("abc.pdf", "Mobile : " + UserName, fromdate, todate, JsonInvoice, "Debit Note / Purchase Return", typ);
                }
                // The dialog is dismissed before the choice menu so the two never overlap.
                removedialog();
                if (made) {
                    // The menu is offered only when the PDF was written, using the first invoice
                    // row for the party's ledger link.
                    openorshareinvoice("abc.pdf", JsonInvoice.getJSONObject(0));
                }
            }catch (Exception e) {removedialog();}
        }
    }
}
