/*
 * Shows a list of accounts returned by a server call as a tappable table, then opens a ledger
 * detail screen for the tapped row. onCreate copies the launching intent's extras into fields and
 * starts ExecuteNetworkOperation. Its background step reads those fields to make the request, and
 * its UI-thread step passes the parsed JSON array to addHeaders and then to addData. Result keeps
 * that array so a row click can look its row up by index. Each click builds a new title, filter,
 * method name and column list, and goToLedgerActivity passes them on with the same date range and
 * login extras.
 */
package in.selnemex.www.rupayapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class distinctaccountlist extends AppCompatActivity {

    TableLayout tl;
    TableRow tr;

    private String fromdate,todate,UserName,CoName,CoYear;
    private String CoCode;
    private String Filter;
    private String MethodName;
    private String Cols;
    private int Password;
    private String typ;
    /**
     * The parsed server rows; table row i has view id i and reads its data from Result index i.
     */
    JSONArray Result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distinct_account);
        tl = (TableLayout) findViewById(R.id.distinctledger);

        // Every field the background request reads is assigned here, before the task is started at
        // the end of this block.
        try {
            Intent intent = getIntent();
            String userName = intent.getStringExtra("username").toString();
            int password = intent.getIntExtra("password", 0);
            intent.getStringExtra("baseUrl").toString();
            String title = intent.getStringExtra("title").toString();
            Filter = intent.getStringExtra("filter").toString();
            CoCode = intent.getStringExtra("CoCode").toString();
            MethodName = intent.getStringExtra("MethodName");
            Cols = intent.getStringExtra("Cols");
            // typ decides which detail screen a row click opens in addData's click handler.
            typ = intent.getStringExtra("typ");
            fromdate = intent.getStringExtra("fromdate");
            todate = intent.getStringExtra("todate");
            this.setTitle(title);

            //Call Api Handler
            ApiAuthenticationClient apiAuthenticationClient = new ApiAuthenticationClient("s",userName,password);

            //Call Async Task
            new ExecuteNetworkOperation(apiAuthenticationClient).execute();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs the request off the UI thread and builds the table once the reply has arrived.
     */
    public class ExecuteNetworkOperation extends AsyncTask<Void, Void, String> {

        /**
         * Carries the server text from doInBackground to onPostExecute; doInBackground always
         * returns null, so the result parameter of onPostExecute goes unused.
         */
        private String response;
        private ApiAuthenticationClient apiAuthenticationClient;

        public ExecuteNetworkOperation(ApiAuthenticationClient apiAuthenticationClient) {
            this.apiAuthenticationClient = apiAuthenticationClient;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Every argument comes from the outer activity's fields set in onCreate.
                response = this.apiAuthenticationClient.GetLedger(CoCode,fromdate,todate,Filter,Cols,MethodName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A reply starting with "[" is taken as a JSON array of rows; any other text is shown
            // as a long toast, so server messages reach the user unchanged.
            if (response.startsWith("[")) {
                try {
                    Result = new JSONArray(response);
                    // Headers go in first so that the header row is the table's first child, above
                    // the data rows.
                    addHeaders(Result);
                    addData(Result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds one header row from the key names of the first object only, since the loop runs just
     * for i = 0. Column titles are the raw keys, and a key equal to "typ" in any case is skipped,
     * as addData also skips it, so columns line up while every row has the same keys in the same
     * order. An empty array makes getJSONObject(0) throw; the exception is caught and an empty
     * header row is still added.
     */
    public void addHeaders(JSONArray jsonarray){
        //Create Dynamic Table Row
        tr = new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < 1; i++) {
            try {
                JSONObject object = jsonarray.getJSONObject(i);
                if(i == 0){
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        if (key.equalsIgnoreCase("typ")){continue;}
                        //Create Dynamic Text View
                        TextView tv = new TextView(this);
                        tv.setText(key);
                        tv.setTextColor(Color.BLUE);
                        tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        tv.setLayoutParams(new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                        tv.setPadding(5, 5, 5, 0);
                        //Add dynamic text view to table row
                        tr.addView(tv);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //Add Dynamic Table Row to Table.
        tl.addView(tr, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }
    /**
     * Adds one row per object, one cell per key in key order, skipping "typ". Sum is a running
     * balance carried from row to row, so each Balance cell shows the total up to and including
     * its own row.
     */
    public void addData(final JSONArray jsonarray){
        double Sum = 0;
        for (int i = 0; i < jsonarray.length(); i++) {
            try {
                final JSONObject object = jsonarray.getJSONObject(i);
                Iterator<String> keys = object.keys();
                //Create Dynamic Table Row
                tr = new TableRow(this);
                tr.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                // The row id is its index, which the click handler uses both to fetch the row's
                // object from Result and to find the other rows with findViewById.
                tr.setId(i);
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    if (key.equalsIgnoreCase("typ")){continue;}
                    if(key.equalsIgnoreCase("Balance")){
                        // These keys are matched exactly as spelled ("credit", "Debit"), and an
                        // empty string counts as zero. Example: row 1 with Debit 100 and empty
                        // credit gives Sum 100; row 2 with empty Debit and credit 150 gives Sum
                        // -50.
                        double credit = object.getString("credit").toString().equalsIgnoreCase("") ? 0.0 : object.getDouble("credit");
                        double debit = object.getString("Debit").toString().equalsIgnoreCase("") ? 0.0 : object.getDouble("Debit");
                        Sum += debit - credit;
                    }
                    //Create Dynamic Text View
                    TextView tv = new TextView(this);
                    if(key.equalsIgnoreCase("Balance")){
                        // The pattern rounds to at most two decimals, uses no grouping separator
                        // and drops trailing zeros, so 1234.50 prints as 1234.5.
                        DecimalFormat df = new DecimalFormat("############.##");
                        // Positive totals are labelled DB, and zero or negative ones CR, with the
                        // size shown: Sum 100 shows "100 DB", -50 shows "50 CR", 0 shows "0 CR".
                        if(Sum > 0){
                            tv.setText(df.format(Math.abs(Sum)) + " DB");
                        }else{
                            tv.setText(df.format(Math.abs(Sum)) + " CR");
                        }
                        tv.setGravity(Gravity.RIGHT);
                        tv.setTextColor(Color.parseColor("#00afff"));
                        tv.setBackgroundColor(Color.parseColor("#ffffff"));
                    }else {
                        if(key.equalsIgnoreCase("BalanceAmt")){
                            DecimalFormat df = new DecimalFormat("############.##");
                            // BalanceAmt replaces the running total with this row's own value, and
                            // any later Balance cell continues from it. Its sign rule is the
                            // reverse of Balance: -75 shows "75 DB" and 75 shows "75 CR".
                            Sum = object.getDouble("BalanceAmt");
                            if(Sum < 0){
                                tv.setText(df.format(Math.abs(Sum)) + " DB");
                            }else{
                                tv.setText(df.format(Math.abs(Sum)) + " CR");
                            }
                            tv.setGravity(Gravity.RIGHT);
                            tv.setTextColor(Color.parseColor("#00afff"));
                            tv.setBackgroundColor(Color.parseColor("#ffffff"));
                        }else{
                            tv.setText(object.getString(key));
                            tv.setTextColor(Color.GRAY);
                        }
                    }
                    tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    tv.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                    tv.setPadding(5, 5, 5, 0);
                    //Add dynamic text view to table row
                    tr.addView(tv);
                }
                tr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int selected = view.getId();

                        // The tapped row turns blue and every other row is reset to white; the
                        // shared tr field is reused here as a scratch variable.
                        for (int i = 0; i < Result.length(); i++) {
                            if (selected == i) {
                                view.setBackgroundColor(Color.BLUE);
                            } else {
                                tr = (TableRow) findViewById(i);
                                tr.setBackgroundColor(Color.WHITE);
                            }
                        }

                        try{
                            final JSONObject object = Result.getJSONObject(selected);
                            // Quotes are doubled so the value stays a single SQL literal
                            String quotedName = object.getString("Name").replace("'", "''");
                            // For "sales", rows whose TYP is "12" open purchase returns and the
                            // others open sales. For "purchase", TYP "6" opens sales returns and
                            // the others open purchases. Any other typ opens the account's ledger
                            // filtered by its Code. TYP is looked up with exact case, unlike the
                            // case-insensitive skip of "typ" when drawing.
                            if(typ.equalsIgnoreCase("sales")){
                                if(object.getString("TYP").equalsIgnoreCase("12")){
                                    // The filter and column strings are query fragments; the next
                                    // screen receives them unchanged as its filter and Cols
                                    // extras.
                                    goToLedgerActivity(object.getString("Name")+" Purchase Returns","DAYBOOK = '"+quotedName+"'","GetPReturn"," purchase.ID as ID, ltrim(rtrim(DOCNUMBER)) AS DocNo, DATE_FORMAT(TXNDATE,'%d/%m/%Y') as Date, ORIGINALBILLNO, DATE_FORMAT(ORIGINALBILLDT,'%d/%m/%Y') as ORIGINALBILLDT, ACCOUNTCODE, ACCOUNTNAME, GROSSAMT, GST, NETAMOUNT ","PRETURN");
                                }else{
                                    goToLedgerActivity(object.getString("Name")+" Sales","DAYBOOK = '"+quotedName+"'","GetSales"," sales.ID as ID, ltrim(rtrim(DOCNUMBER)) AS DocNo, DATE_FORMAT(TXNDATE,'%d/%m/%Y') as Date, ACCOUNTCODE, ACCOUNTNAME, LRNO, TRANSPORT, GROSSAMT, GST, NETAMOUNT, RECAMT, PendingStatus ",typ);
                                }
                            }else if(typ.equalsIgnoreCase("purchase")){
                                if(object.getString("TYP").equalsIgnoreCase("6")){
                                    goToLedgerActivity(object.getString("Name")+" Sales Returns","DAYBOOK = '"+quotedName+"'","GetSReturn"," sales.ID as ID, ltrim(rtrim(DOCNUMBER)) AS DocNo, DATE_FORMAT(TXNDATE,'%d/%m/%Y') as Date, ORIGINALBILLNO, DATE_FORMAT(ORIGINALBILLDT,'%d/%m/%Y') as ORIGINALBILLDT, ACCOUNTCODE, ACCOUNTNAME, GROSSAMT, GST, NETAMOUNT ","SRETURN");
                                }else{
                                    goToLedgerActivity(object.getString("Name")+" Purchase","DAYBOOK = '"+quotedName+"'","GetPurchase"," purchase.ID as ID, ltrim(rtrim(PARTYBILLNO)) AS DocNo, DATE_FORMAT(PARTYBILLDATE,'%d/%m/%Y') as Date, ACCOUNTCODE, ACCOUNTNAME, GROSSAMT, GST, NETAMOUNT, RECAMT, PendingStatus ",typ);
                                }
                            }else{
                                // Only this branch passes an empty column list, leaving the
                                // columns to the GetLedger method.
                                goToLedgerActivity(object.getString("Name")+" Ledger","l.AccountCode = '"+object.getString("Code").replace("'", "''")+"'","GetLedger","",typ);
                            }
                        }catch (Exception ex){}
                    }
                });
                //Add Dynamic Table Row to Table.
                tl.addView(tr, new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts PartyLedger with extras under the same keys this screen reads in onCreate. Login
     * values are copied from this activity's own intent and company values from Home's static
     * fields rather than this screen's CoCode. The date range is passed on unchanged, along with
     * the given title, filter, method name, columns and typ.
     */
    private void goToLedgerActivity(String title, String filter,String methodName,String Cols,String typ) {
        Intent connect = getIntent();
        String userName = connect.getStringExtra("username").toString();
        int password = connect.getIntExtra("password", 0);
        String baseUrl = connect.getStringExtra("baseUrl").toString();

        Bundle extras = new Bundle();
        extras.putString("username", userName);
        extras.putInt("password", password);
        extras.putString("baseUrl", baseUrl);
        extras.putString("CoCode", Home.CoCode);
        extras.putString("CoName", Home.CoName);
        extras.putString("CoYear", Home.CoYear);
        extras.putString("fromdate", this.fromdate);
        extras.putString("todate", this.todate);
        extras.putString("title", title);
        extras.putString("filter", filter);
        extras.putString("MethodName",methodName);
        extras.putString("Cols",Cols);
        extras.putString("typ",typ);

        //Go to Ledger Activity
        Intent intent = new Intent(this, PartyLedger.class);
        intent.putExtras(extras);
        startActivity(intent);
    }
}
