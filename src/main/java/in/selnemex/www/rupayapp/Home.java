/*
 * Shows the home screen for the chosen company. onCreate copies the company, user and period from
 * its starting intent into static fields that other screens read; CreateInvPdf, for example,
 * prints CoName and GSTIN. It then starts ExecuteNetworkOperation, which makes four server calls
 * off the main thread and, back on the main thread, fills the dashboard and day book tables and
 * stores the sales and purchase account lists. setButton wires each screen button to start its
 * activity with extras that describe the query to run.
 */
package in.selnemex.www.rupayapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chosen company's home: its dashboard and day book for the period, and buttons to the
 * daybook, account, item and settings screens.
 */
public class Home extends AppCompatActivity {

    /**
     * These statics hold the current company for the whole app and are overwritten by every
     * onCreate.
     */
    public static String CoCode;
    public static String CoName;
    public static String CoYear;
    public static String GSTIN;
    public static String UserName;
    /**
     * Both lists stay null until a fetch returns an array reply, so readers must allow for null.
     */
    public static JSONArray SalesAccList;
    public static JSONArray PrchAccList;

    /**
     * This period is sent to the dashboard and day book fetches and forwarded to every child
     * screen.
     */
    private String fromdate, todate;
    TableLayout dashboard, daybook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        dashboard = (TableLayout) findViewById(R.id.dashboard);
        daybook = (TableLayout) findViewById(R.id.daybook);

        try {
            Intent intent = getIntent();
            // A missing username makes toString throw. The catch then skips the remaining reads
            // and the fetch, leaving the earlier static values in place.
            UserName = intent.getStringExtra("username").toString();
            int password = intent.getIntExtra("password", 0);
            CoCode = intent.getStringExtra("CoCode");
            CoName = intent.getStringExtra("CoName");
            CoYear = intent.getStringExtra("CoYear");
            GSTIN = intent.getStringExtra("GSTIN");
            fromdate = intent.getStringExtra("fromdate");
            todate = intent.getStringExtra("todate");
            setTitle(CoName);

            ApiAuthenticationClient apiAuthenticationClient = new ApiAuthenticationClient("s", UserName, password);
            // Network calls cannot run on the main thread, so they are made in the AsyncTask.
            new ExecuteNetworkOperation(apiAuthenticationClient).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The buttons are wired outside the try block, so they work even when reading the extras
        // failed.
        setButton(R.id.btnSales, "Sales", "GLGROUPCODE = 'S'", "GetAccounts", "Name, TYP", "sales", distinctaccountlist.class);
        setButton(R.id.btnPurchase, "Purchase", "GLGROUPCODE = 'P'", "GetAccounts", "Name, TYP", "purchase", distinctaccountlist.class);
        setButton(R.id.btnCash, "Cash", "GLGROUPCODE = 'C'", "GetAccounts", "Code, Name", "cash", distinctaccountlist.class);
        setButton(R.id.btnBank, "Bank", "GLGROUPCODE = 'B'", "GetAccounts", "Code, Name", "bank", distinctaccountlist.class);
        setButton(R.id.btnAccounts, "Accounts", "1=1", "GetAccounts", "Code, Name, Mobile, Balance AS BalanceAmt", "accountmaster", PartyLedger.class);
        setButton(R.id.btnItems, "Items", "1=1", "GetItems", "Code, Name, Unit, Rate, Stock", "items", PartyLedger.class);

        Button btnSettings = (Button) findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home.this, settings.class));
            }
        });
    }

    /**
     * The extras are built at click time from this activity's intent and the statics, so they
     * reflect whichever company last ran onCreate.
     */
    private void setButton(int id, final String title, final String filter, final String methodName, final String cols, final String typ, final Class<?> screen) {
        Button button = (Button) findViewById(id);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent connect = getIntent();
                Bundle extras = new Bundle();
                extras.putString("username", connect.getStringExtra("username"));
                extras.putInt("password", connect.getIntExtra("password", 0));
                // baseUrl is forwarded from the starting intent even though Home itself never
                // reads it.
                extras.putString("baseUrl", connect.getStringExtra("baseUrl"));
                extras.putString("CoCode", CoCode);
                extras.putString("CoName", CoName);
                extras.putString("CoYear", CoYear);
                extras.putString("fromdate", fromdate);
                extras.putString("todate", todate);
                extras.putString("title", title);
                extras.putString("filter", filter);
                extras.putString("MethodName", methodName);
                extras.putString("Cols", cols);
                extras.putString("typ", typ);
                Intent intent = new Intent(Home.this, screen);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
    }

    /** Adds a title row of the first object's keys, then one row per object. */
    public void addTable(TableLayout table, JSONArray jsonarray) {
        // An empty array adds nothing. A JSONException drops only the row being built.
        for (int i = 0; i < jsonarray.length(); i++) {
            try {
                JSONObject object = jsonarray.getJSONObject(i);
                // The title row uses the first object's keys, while each data row uses its own
                // object's key order, so columns line up only if every object has the same keys in
                // the same order.
                if (i == 0) {
                    TableRow tr = new TableRow(this);
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        tr.addView(cell(keys.next(), Color.BLUE));
                    }
                    table.addView(tr);
                }
                TableRow tr = new TableRow(this);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    tr.addView(cell(object.getString(keys.next()), Color.GRAY));
                }
                table.addView(tr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private TextView cell(String text, int color) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // The padding is 5 pixels on the left, top and right, and none at the bottom.
        tv.setPadding(5, 5, 5, 0);
        return tv;
    }

    public class ExecuteNetworkOperation extends AsyncTask<Void, Void, String> {
        private ApiAuthenticationClient apiAuthenticationClient;
        private String dashboardReply, daybookReply, salesReply, purchaseReply;

        public ExecuteNetworkOperation(ApiAuthenticationClient apiAuthenticationClient) {
            this.apiAuthenticationClient = apiAuthenticationClient;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The four calls run one after another. Their replies are kept in fields rather than
            // returned, so the result is null.
            dashboardReply = apiAuthenticationClient.GetDashBoard(CoCode, fromdate, todate);
            daybookReply = apiAuthenticationClient.GetDaybook(CoCode, fromdate, todate);
            salesReply = apiAuthenticationClient.GetAccounts(CoCode, "Name, GLGROUPCODE", "GLGROUPCODE = 'S'");
            purchaseReply = apiAuthenticationClient.GetAccounts(CoCode, "Name, GLGROUPCODE", "GLGROUPCODE = 'P'");
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // One try covers all four steps, so a parse failure on the dashboard also skips the
            // day book and both account lists.
            try {
                // A reply starting with "[" is taken as a JSON array. Any other dashboard reply is
                // shown to the user as a message.
                if (dashboardReply.startsWith("[")) {
                    addTable(dashboard, new JSONArray(dashboardReply));
                } else {
                    Toast.makeText(getApplicationContext(), dashboardReply, Toast.LENGTH_LONG).show();
                }
                // A day book reply that is not an array is ignored without any message.
                if (daybookReply.startsWith("[")) {
                    addTable(daybook, new JSONArray(daybookReply));
                }
                if (salesReply.startsWith("[")) {
                    // The list is replaced only on a good reply, so after a failed fetch the
                    // previous list remains.
                    SalesAccList = new JSONArray(salesReply);
                }
                if (purchaseReply.startsWith("[")) {
                    PrchAccList = new JSONArray(purchaseReply);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
