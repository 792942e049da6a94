/*
 * Shows the companies returned by the service as a tappable table and hands the chosen one on to
 * Home. onCreate reads the username, integer password and baseUrl extras, builds a client and
 * starts ExecuteNetworkOperation, which fetches the list off the main thread. Its onPostExecute
 * parses the text as a JSON array, stores it in Result, and then addHeaders and addData fill the
 * TableLayout, in that order. Tapping a data row highlights it and forwards the credentials plus
 * that company's values in a bundle. The back key asks for confirmation before opening
 * MainActivity.
 */
package in.selnemex.www.rupayapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComListActivity extends AppCompatActivity {
    /**
     * The parsed company list. Row click handlers read its length to know how many row ids to
     * reset; it is assigned before addData creates any row, so it is always set by the time a row
     * can be tapped.
     */
    JSONArray Result;
    /**
     * Scratch reference to the row being built. It is reused for every row and click handlers
     * overwrite it too, so between calls it refers to no particular row.
     */
    TableRow tr;
    TableLayout tl;
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_list);
        tl = (TableLayout) findViewById(R.id.maintable);
        // Action Bar Change
        setTitle("Select Company");

         try {
             Intent intent = getIntent();
             // A missing extra makes toString throw NullPointerException, which the catch below
             // swallows, so no request is made and the table stays empty. A missing password
             // defaults to 0.
             String username = intent.getStringExtra("username").toString();
             int password = intent.getIntExtra("password",0);

             String baseUrl = intent.getStringExtra("baseUrl").toString();

             ApiAuthenticationClient apiAuthenticationClient = new ApiAuthenticationClient(
                     baseUrl,
                     username,
                     password
             );

             // The AsyncTask keeps the blocking SOAP call off the UI thread, and its result is
             // handled in onPostExecute on the main thread.
             new ExecuteNetworkOperation(apiAuthenticationClient).execute();

         } catch (Exception e) {
             e.printStackTrace();
         }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Build.VERSION.SDK is a string, so it is parsed first. On API levels above 5, only the
        // first back press (not auto-repeats) is routed to onBackPressed, and returning true
        // consumes it.
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Log.d("CDA", "onKeyDown Called");
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {

        // Replaces the default back behaviour with a confirmation dialog. Choosing no only closes
        // the dialog and leaves this activity showing.
        new AlertDialog.Builder(this)
                .setTitle("Logout")
                .setMessage("Are you sure to Logout?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                }).setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert).show();

    }





    /**
     * Starts MainActivity with an empty extras bundle, so no credentials are carried back.
     */
    void logout() {
        Bundle bundle = new Bundle();

        Intent intent = new Intent(ComListActivity.this, MainActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Column labels come only from the first object's keys, in its iteration order, skipping
     * fromdate, todate and GSTIN just as addData does. Columns therefore line up only when every
     * object yields its keys in that same order.
     */
    public void addHeaders(JSONArray headers){

        tr= new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        /** Creating a TextView to add to the row **/
        for(int i=0;i<1;i++) {
            JSONObject obj = null;
            try {
                obj = headers.getJSONObject(i);
                if(i==0) {
                    Iterator iterator = obj.keys();

                    while (iterator.hasNext()) {
                        String jsonKey = iterator.next().toString();
                        if (jsonKey.equalsIgnoreCase("fromdate") || jsonKey.equalsIgnoreCase("todate")|| jsonKey.equalsIgnoreCase("GSTIN")) {
                        } else {

                            TextView label_field = new TextView(this);
                            label_field.setText(jsonKey);
                            label_field.setTextColor(Color.BLUE);
                            label_field.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                            label_field.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                            label_field.setPadding(5, 5, 5, 0);
                            tr.addView(label_field);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));


        // The separator row always holds three dashed cells, whatever the number of columns.
        tr= new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        /** Creating a TextView to add to the row **/
        TextView label_field = new TextView(this);
        label_field.setText("-----------------");
        label_field.setTextColor(Color.GREEN);
        label_field.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        label_field.setPadding(5, 0, 0, 0);
        label_field.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(label_field);

        TextView label_field1 = new TextView(this);
        label_field1.setText("---------------------");
        label_field1.setTextColor(Color.GREEN);
        label_field1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        label_field1.setPadding(5, 0, 0, 0);
        label_field1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(label_field1);

        TextView label_field2 = new TextView(this);
        label_field2.setText("-----------------");
        label_field2.setTextColor(Color.GREEN);
        label_field2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        label_field2.setPadding(5, 0, 0, 0);
        label_field2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(label_field2);

        tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each object produces a data row followed by a blank spacer row. Example: two companies give
     * four rows after the header and separator rows.
     */
    public void addData(JSONArray ResultS){
        for (int i = 0; i < ResultS.length(); i++) {
            try {
                final JSONObject obj = ResultS.getJSONObject(i);
                Iterator iterator = obj.keys();

                tr = new TableRow(this);
                tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                // The row id equals the object's index in the array. The click handler relies on
                // this, looking rows up with findViewById for ids 0 to Result.length() - 1.
                tr.setId(i);
                while (iterator.hasNext()) {
                    String jsonKey = iterator.next().toString();
                    if (jsonKey.equalsIgnoreCase("fromdate") || jsonKey.equalsIgnoreCase("todate")|| jsonKey.equalsIgnoreCase("GSTIN")) {

                    } else {
                        /** Creating a TextView to add to the row **/
                        TextView tv = new TextView(this);
                        tv.setText(obj.getString(jsonKey));
                        tv.setTextColor(Color.GRAY);
                        tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        tv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                        tv.setPadding(5, 5, 5, 0);
                        tr.addView(tv);
                    }
                }
                // These six lookups throw JSONException when any key is absent. The throw comes
                // before tl.addView, so that company's row, with its cells already built, and its
                // spacer are both dropped and the loop moves on.
                final String CoCode  = obj.getString("CODE").toString();
                final String CoName = obj.getString("NAME").toString();
                final String CoYear  = obj.getString("YEAR").toString();
                final String fromdate  = obj.getString("fromdate").toString();
                final String todate  = obj.getString("todate").toString();
                final String GSTIN  = obj.getString("GSTIN").toString();

                tr.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The six company values were captured as finals when the row was built.
                        // Example: with three companies, tapping row 1 paints it blue and rows 0
                        // and 2 white, then opens Home with row 1's values.
                        int seletedRowId = v.getId();
                        for(int k=0;k<Result.length();k++){
                            if(seletedRowId==k){
                                v.setBackgroundColor(Color.BLUE);
                            }else{
                                tr = (android.widget.TableRow) findViewById(k);
                                // A company left out for a missing key has no row
                                if (tr != null) {
                                    tr.setBackgroundColor(Color.WHITE);
                                }
                            }
                        }
                        /**  When clicked on row it Move to Home page  **/
                        goToHomeActivity(CoCode,CoName,CoYear,fromdate,todate,GSTIN);
                    }
                });

                tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));


                // Spacer row of two empty cells that puts vertical space between company rows.
                tr = new TableRow(this);
                tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                /** Creating a TextView to add to the row **/
                TextView label_field = new TextView(this);
                label_field.setText("");
                label_field.setTextColor(Color.GREEN);
                label_field.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                label_field.setPadding(5, 0, 0, 0);
                label_field.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                tr.addView(label_field);

                TextView label_field1 = new TextView(this);
                label_field1.setText("");
                label_field1.setTextColor(Color.GREEN);
                label_field1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                label_field1.setPadding(5, 0, 0, 0);
                label_field1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                tr.addView(label_field1);

                tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Carries the result through the field response rather than through doInBackground's return
     * value, which is always null, so onPostExecute ignores its result argument.
     */
    public class ExecuteNetworkOperation extends AsyncTask<Void, Void, String> {
        private ApiAuthenticationClient apiAuthenticationClient;
        private String response;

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
                // GetCompanies catches its own failures and returns "false", so response normally
                // holds text by the time onPostExecute reads it.
                response = apiAuthenticationClient.GetCompanies();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The response should be a string representation of a json array
            if (response.startsWith("[")) {

                try {
                    Result = new JSONArray(response);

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
     * Reads the credentials again from the launching intent rather than from the client. A missing
     * username or baseUrl extra throws NullPointerException here, and this method does not catch
     * it.
     */
    private void goToHomeActivity(String coCode, String coName, String coYear, String fromdate, String todate, String GSTIN) {
        Intent intent = getIntent();
        final String username = intent.getStringExtra("username").toString();
        final int password = intent.getIntExtra("password",0);

        String baseUrl = intent.getStringExtra("baseUrl").toString();
        Bundle b = new Bundle();
        b.putString("username", username);
        b.putInt("password", password);
        b.putString("baseUrl", baseUrl);
        b.putString("CoCode", coCode);
        b.putString("CoName", coName);
        b.putString("CoYear", coYear);
        b.putString("fromdate", fromdate);
        b.putString("todate", todate);
        b.putString("GSTIN", GSTIN);
        // Home receives the credentials plus all six company values, including fromdate, todate
        // and GSTIN, which the table hides.
        Intent i = new Intent(ComListActivity.this, Home.class);
        i.putExtras(b);
        startActivity(i);

    }
}
