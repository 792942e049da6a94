/*
 * Lets the user choose whether each of three quantity columns is shown and what caption each one
 * has. loadPreferences fills the checkboxes and text fields from the "preferences" store when the
 * screen opens. The save button writes them back through savePreferences, which then copies the
 * same values into static fields on MainActivity, so those fields hold the change without the
 * store being read again.
 */
package in.selnemex.www.rupayapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

public class settings extends AppCompatActivity {

    /**
     * loadPreferences and savePreferences both use each key constant, so renaming one changes
     * which stored value a control is bound to.
     */
    public static final String PREFS_NAME = "preferences";
    public static final String PREF_DisplayQty1 = "DisplayQty1";
    public static final String PREF_DisplayQty2 = "DisplayQty2";
    public static final String PREF_DisplayQty3 = "DisplayQty3";
    public static final String CAP_QTY1 = "CapQty1";
    public static final String CAP_QTY2 = "CapQty2";
    public static final String CAP_QTY3 = "CapQty3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        loadPreferences();
        Button btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If saving throws, the exception is caught here and no toast is shown.
                try {
                    savePreferences();
                    Toast.makeText(getApplicationContext(), "Saved Success", Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                }
            }
        });
    }

    private void loadPreferences(){
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // With nothing saved yet, all three columns default to shown and the captions default to
        // Qty1, Qty2 and Qty3.
        boolean DisplayQty1 = settings.getBoolean(PREF_DisplayQty1, true);
        boolean DisplayQty2 = settings.getBoolean(PREF_DisplayQty2, true);
        boolean DisplayQty3 = settings.getBoolean(PREF_DisplayQty3, true);
        String CapQty1 = settings.getString(CAP_QTY1, "Qty1");
        String CapQty2 = settings.getString(CAP_QTY2, "Qty2");
        String CapQty3 = settings.getString(CAP_QTY3, "Qty3");
        CheckBox chkDisplayQty1 = (CheckBox) findViewById(R.id.DisplayQty1);
        CheckBox chkDisplayQty2 = (CheckBox) findViewById(R.id.DisplayQty2);
        CheckBox chkDisplayQty3 = (CheckBox) findViewById(R.id.DisplayQty3);
        chkDisplayQty1.setChecked(DisplayQty1);
        chkDisplayQty2.setChecked(DisplayQty2);
        chkDisplayQty3.setChecked(DisplayQty3);
        EditText txtCapQty1 = (EditText) findViewById(R.id.CapQty1);
        EditText txtCapQty2 = (EditText) findViewById(R.id.CapQty2);
        EditText txtCapQty3 = (EditText) findViewById(R.id.CapQty3);
        txtCapQty1.setText(CapQty1);
        txtCapQty2.setText(CapQty2);
        txtCapQty3.setText(CapQty3);
    }

    private void savePreferences(){
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        CheckBox chkDisplayQty1 = (CheckBox) findViewById(R.id.DisplayQty1);
        CheckBox chkDisplayQty2 = (CheckBox) findViewById(R.id.DisplayQty2);
        CheckBox chkDisplayQty3 = (CheckBox) findViewById(R.id.DisplayQty3);
        EditText txtCapQty1 = (EditText) findViewById(R.id.CapQty1);
        EditText txtCapQty2 = (EditText) findViewById(R.id.CapQty2);
        EditText txtCapQty3 = (EditText) findViewById(R.id.CapQty3);
        editor.putBoolean(PREF_DisplayQty1, chkDisplayQty1.isChecked());
        editor.putBoolean(PREF_DisplayQty2, chkDisplayQty2.isChecked());
        editor.putBoolean(PREF_DisplayQty3, chkDisplayQty3.isChecked());
        editor.putString(CAP_QTY1, txtCapQty1.getText().toString());
        editor.putString(CAP_QTY2, txtCapQty2.getText().toString());
        editor.putString(CAP_QTY3, txtCapQty3.getText().toString());
        // commit writes synchronously, so the values are already stored before the static copies
        // below are updated.
        editor.commit();

        // The static fields take their values from the same widgets just written, so they match
        // what was stored.
        MainActivity.DisQty1 = chkDisplayQty1.isChecked();
        MainActivity.DisQty2 = chkDisplayQty2.isChecked();
        MainActivity.DisQty3 = chkDisplayQty3.isChecked();
        MainActivity.CapQty1 = txtCapQty1.getText().toString();
        MainActivity.CapQty2 = txtCapQty2.getText().toString();
        MainActivity.CapQty3 = txtCapQty3.getText().toString();
    }
}
