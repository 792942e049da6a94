/*
 * Runs a login screen that reads a user name and a numeric password and sends them through an
 * ApiAuthenticationClient on a background AsyncTask. On success it opens ComListActivity with the
 * credentials and service URL. A register button reuses the same task with a flag switched so that
 * it calls RegisterUser with an extra value typed into a dialog; the button is visible only when a
 * marker file exists in the app's external downloads directory. Login and registration share the
 * fields UserName, Password and isRegister: click handlers set them before starting the task, and
 * onPostExecute reads them afterwards. One SharedPreferences file holds remembered credentials and
 * quantity display settings; it is loaded in onCreate and onResume and saved in onPause.
 */
package in.selnemex.www.rupayapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;

public class MainActivity extends AppCompatActivity {

    /**
     * Column captions read by loadPreferences, defaulting to "Qty1", "Qty2" and "Qty3". They are
     * public static, so they are reachable without this instance and are refreshed on every load.
     */
    public static String CapQty1;
    public static String CapQty2;
    public static String CapQty3;
    /**
     * Display flags for the three quantities, each defaulting to true when the preference key is
     * absent.
     */
    public static boolean DisQty1;
    public static boolean DisQty2;
    public static boolean DisQty3;
    private Button button_login_login;
    private EditText uid;
    private EditText pwd;
    private String baseUrl;
    private CheckBox rememberme;
    private String UserName;
    /**
     * Parsed from the password field as an int, with 0 standing for an empty field. A typed "0" is
     * therefore rejected as blank, and "0012" becomes 12, so leading zeros are lost.
     */
    private int Password;
    private static final String PREFS_NAME = "preferences";
    private static final String PREF_UNAME = "Username";
    private static final String PREF_PASSWORD = "Password";
    private static final String PREF_REMEMBER = "rememberme";
    /**
     * Fallbacks used by loadPreferences when the remember flag is set but a stored key is missing.
     */
    private final String DefaultUnameValue = "";
    private String UnameValue;
    private final int DefaultPasswordValue = 0;
    private int PasswordValue;
    /**
     * Shared by showdialog and removedialog. Each showdialog call replaces the reference, so
     * removedialog cancels only the most recent dialog.
     */
    ProgressDialog pd;
    /**
     * Set to true only when the marker file is found. Nothing shown here resets it, so being
     * static it stays true for the rest of the process.
     */
    public static boolean isadmin = false;

    /**
     * Not cancelable, so the user cannot dismiss it while the network task runs; removedialog is
     * the only way it closes.
     */
    void showdialog() {
        pd = ProgressDialog.show(this, "", "Loading. Please wait...", true);
        pd.setCancelable(false);
    }

    /**
     * The null check covers calls made before any showdialog has run.
     */
    void removedialog() {
        if (pd != null)
            pd.cancel();
    }

    void showtoast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private TelephonyManager telephonyManager;
    private String IMEI;
    /**
     * 0 selects login and 1 selects registration. The task reads this field when it runs rather
     * than when it is created, so its value at that moment decides which call is made.
     */
    private int isRegister=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Installs a VM policy built from a default builder, which replaces any VM checks set
        // earlier.
        android.os.StrictMode.VmPolicy.Builder builder = new android.os.StrictMode.VmPolicy.Builder();
        android.os.StrictMode.setVmPolicy(builder.build());

        // Allow file:// URIs to be passed to other apps
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The method is looked up by reflection because it is not part of the public SDK. Any
            // failure is only printed and onCreate carries on.
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        baseUrl = "http://localhost:6709/WebService1.asmx/HelloWorld";
        uid = (EditText) findViewById(R.id.editText);
        pwd = (EditText) findViewById(R.id.editText2);
        button_login_login = (Button) findViewById(R.id.button);
        rememberme = (CheckBox) findViewById(R.id.rememberme);
        // Admin buttons are shown only when admin.txt exists in the app's own Downloads folder
        try {
            // getExternalFilesDir can return null when external storage is unavailable.
            // getAbsolutePath then throws, and the catch below hides both admin buttons.
            File file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File downloadsDirectory = new File(file.getAbsolutePath());
            File file2 = new File(downloadsDirectory, "admin.txt");
            if(file2.exists()) {
                isadmin = true;
                Button register = (Button) findViewById(R.id.register);
                Button getusers = (Button) findViewById(R.id.getusers);
                register.setVisibility(View.VISIBLE);
                getusers.setVisibility(View.VISIBLE);

            } else {
                Button register = (Button) findViewById(R.id.register);
                Button getusers = (Button) findViewById(R.id.getusers);
                register.setVisibility(View.GONE);
                getusers.setVisibility(View.GONE);
            }
        }
        catch (Exception ex)
        {
            Button register = (Button) findViewById(R.id.register);
            Button getusers = (Button) findViewById(R.id.getusers);
            register.setVisibility(View.GONE);
            getusers.setVisibility(View.GONE);
        }

        // Must run after uid, pwd and rememberme are looked up, because it writes remembered
        // values into those views.
        loadPreferences();
        ExcelExporter.verifyStoragePermissions(this);

        // The permission request is asynchronous and the IMEI read below runs at once. On a first
        // launch before a grant, getDeviceId fails, the catch prints the error and IMEI stays
        // null.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
        }

        // Permits every operation on this thread, so disk or network work on the main thread
        // raises no StrictMode penalty.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            IMEI = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Shows the IMEI read above; a tap copies the same value to the clipboard.
        TextView help = (TextView) findViewById(R.id.IMEINumber);
        help.setText(IMEI);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(IMEI);

                showtoast("IMEI Number Copied");
            }
        });

        Button bregister = (Button) findViewById(R.id.register);
        bregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates name and password the same way the login button does, then asks for
                // one more value in a dialog. That value goes to the task as its IMEINo argument.
                // Unlike login, no connectivity check is made here.
                try {
                    UserName = uid.getText().toString();

                    if (pwd.getText().toString().equals("")) {
                        Password = 0;
                    } else {
                        // Non-digit input or a number beyond int range, such as "9999999999",
                        // makes parseInt throw. The empty catch then ends the click silently.
                        Password = Integer.parseInt(pwd.getText().toString());
                    }

                    if (UserName.equalsIgnoreCase("")) {
                        showtoast("UserName Cannot be Blank");
                    } else if (Password == 0) {
                        showtoast("Password Cannot be Blank");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("PASSWORD");
                        builder.setMessage("Enter Password");

                        // Set up the input
                        final EditText input = new EditText(MainActivity.this);
                        input.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        builder.setView(input);

                        // Set up the buttons
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                String password = input.getText().toString();
                                // Set before execute so that doInBackground chooses RegisterUser.
                                isRegister=1;
                                ApiAuthenticationClient apiAuthenticationClient = new ApiAuthenticationClient(baseUrl, UserName, Password);
                                MainActivity.ExecuteNetworkOperation execute = new MainActivity.ExecuteNetworkOperation(apiAuthenticationClient, password);
                                execute.execute();

                                // Both flags are always true here because the outer branch already
                                // rejected blanks. The dialog is shown after the task starts and
                                // closed in onPostExecute.
                                boolean hasUserName = !UserName.equalsIgnoreCase("") ;
                                boolean hasPassword = (Password == 0 ? false : true);
                                if(hasPassword&hasUserName) {
                                    showdialog();
                                }
                            }
                        });
                        builder.show();
                    }
                } catch (Exception ex) {
                }

            }
        });

        Button getusers = (Button) findViewById(R.id.getusers);
        getusers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    // Opens PartyLedger in its users mode, naming the remote method GetUsers and
                    // the columns to show. The filter string is passed through as given.
                    goToLedgerActivity("Users List", "1=1", "GetUsers","UID, PWD, IMEI, MOBILENO");
                } catch (Exception ex) {
                }

            }
        });

        button_login_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // isNetworkConnected only reports whether an active network exists, not
                    // whether the server is reachable.
                    if (isNetworkConnected() == false) {
                        showtoast("Internet not Connected");
                    } else {
                        UserName = uid.getText().toString();

                        if (pwd.getText().toString().equals("")) {
                            Password = 0;
                        } else {
                            Password = Integer.parseInt(pwd.getText().toString());
                        }

                        if (UserName.equalsIgnoreCase("")) {
                            showtoast("UserName Cannot be Blank");
                        } else if (Password == 0) {
                            showtoast("Password Cannot be Blank");
                        } else {
                            // Reset to 0 because a previous registration may have left it at 1.
                            isRegister=0;
                            ApiAuthenticationClient apiAuthenticationClient = new ApiAuthenticationClient(baseUrl, UserName, Password);
                            // An empty IMEINo is passed because the login path never reads it.
                            MainActivity.ExecuteNetworkOperation execute = new MainActivity.ExecuteNetworkOperation(apiAuthenticationClient, "");
                            execute.execute();

                            boolean hasUserName = !UserName.equalsIgnoreCase("");
                            boolean hasPassword = (Password == 0 ? false : true);
                            if (hasUserName & hasPassword) {
                                showdialog();
                            }

                        }
                    }

                } catch (Exception ex) {
                }

            }
        });

        ImageView imgView = (ImageView) findViewById(R.id.imageView);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the vendor site. The catch covers devices with no app able to handle
                    // the view intent.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
                    startActivity(intent);
                } catch (Exception ex) {
                }
            }
        });

        ImageView imgAnyDesk = (ImageView) findViewById(R.id.AnyDesk);
        imgAnyDesk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Launches the remote-support app when its package is installed, otherwise
                    // opens its store listing.
                    if (appInstalledOrNot("com.anydesk.anydeskandroid")) {
                        Intent launch = getPackageManager().getLaunchIntentForPackage("com.anydesk.anydeskandroid");
                        startActivity(launch);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.anydesk.anydeskandroid")));
                    }
                } catch (Exception ex) {
                }
            }
        });


        ImageView imgCuSupport = (ImageView) findViewById(R.id.CustomerSupport);
        imgCuSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CustomerClick();
                } catch (Exception ex) {
                }
            }
        });

        ImageView imgPAYTM = (ImageView) findViewById(R.id.paytm);
        imgPAYTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    paytm();
                } catch (Exception ex) {
                }
            }
        });


    }

    private boolean isNetworkConnected() {
        // Returns true when any active network exists, whether or not it has working connectivity.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }


    /**
     * Offers three ways to pay. The == comparisons match because the array elements and the
     * literals they are compared with are the same interned string constants.
     */
    void paytm() {
        final String Supportwith[] = new String[]{"Whatsapp", "Message", "Pay using PAYTM"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select any one");
        builder.setItems(Supportwith, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (Supportwith[id] == "Whatsapp") {
                    onClickWhatsApp();
                } else if (Supportwith[id] == "Message") {
                    try {

                        // Left empty so the user chooses the recipient in the messaging app.
                        String phoneNo = "";
                        String sms = "SAMPLE VENDOR has requested payment of ₹ 2000 (Purpose: ₹uPay Accounting Mobile App). Click https://pay.vendor.example/request to pay.";

                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setType("vnd.android-dir/mms-sms");
                        sendIntent.putExtra("address", phoneNo);
                        sendIntent.putExtra("sms_body", sms);
                        startActivity(sendIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (Supportwith[id] == "Pay using PAYTM") {
                    try {
                        String sms = "https://pay.vendor.example/request";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sms));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Shows a chooser of support channels; each choice builds and starts its own intent.
     */
    void CustomerClick() {

        try {
            final String Supportwith[] = new String[]{"Whatsapp", "Email", "Message", "Call"};

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select any one");
            builder.setItems(Supportwith, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (Supportwith[id] == "Whatsapp") {
                        openWhatsappContact("910000000000");
                    } else if (Supportwith[id] == "Email") {
                        try {
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
                            // Includes UserName in the subject. UserName stays null until a login
                            // or register click has set it.
                            i.putExtra(Intent.EXTRA_SUBJECT, "COMPLAINT ABOUT RUPAYAPP FROM - " + UserName);
                            i.putExtra(Intent.EXTRA_TEXT, "");
                            i.setType("message/rfc822");
                            startActivity(Intent.createChooser(i, "Choose an Email client :"));

                        } catch (Exception ex) {
                        }
                    } else if (Supportwith[id] == "Message") {
                        try {
                            // The same number is used for the text message and the dial options
                            // below.
                            String phoneNo = "00000000000";

                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setType("vnd.android-dir/mms-sms");
                            sendIntent.putExtra("address", phoneNo);
                            sendIntent.putExtra("sms_body", "");
                            startActivity(sendIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Supportwith[id] == "Call") {
                        try {

                            String phoneNo = "00000000000";
                            // ACTION_DIAL only fills in the dialer, so no call permission is
                            // needed.
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + phoneNo));
                            startActivity(callIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a new progress dialog for any id; the id is not inspected.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading data, please wait");
        return dialog;
    }

    /**
     * Inner task, so it reads the activity's UserName, Password, isRegister, IMEI and rememberme
     * directly, and calls its methods on completion.
     */
    public class ExecuteNetworkOperation extends AsyncTask<Void, Void, String> {
        private ApiAuthenticationClient apiAuthenticationClient;
        private String response;
        private String IMEINo;

        public ExecuteNetworkOperation(ApiAuthenticationClient apiAuthenticationClient,String imei) {
            this.apiAuthenticationClient = apiAuthenticationClient;
            IMEINo=imei;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Always returns null; the server reply travels through the response field instead. An
         * exception leaves response unset and is only printed.
         */
        @Override
        protected String doInBackground(Void... params) {
            try {
                if(isRegister==0) {
                    response = apiAuthenticationClient.CheckLogin();
                }
                else if(isRegister==1){
                    response = apiAuthenticationClient.RegisterUser(UserName, IMEINo);
                }

            } catch (Exception ex) {
                removedialog();
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(isRegister==1){
                // For registration, "-1" means the user already exists, "0" or "false" means
                // failure, and any other reply counts as success.
                if (!response.equals("-1") && !response.equals("0") && !response.equals("false")) {
                    Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_LONG).show();
                } else if (response.equals("-1")) {
                    Toast.makeText(getApplicationContext(), "Already Exists", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
            else {

                // The non-short-circuit & evaluates every operand. Login succeeds when the name is
                // "1234", the password is 1234 and the reply is "1", or when the device IMEI
                // appears anywhere in the reply. For example, an IMEI "A1" with the reply "B2,A1"
                // matches through contains.
                if (UserName.equalsIgnoreCase("1234") & Password==1234 & response.equalsIgnoreCase("1")) {
                    if (rememberme.isChecked()) {
                        // Credentials are stored here only when the box is ticked; onPause also
                        // saves them regardless.
                        savePreferences();
                    }
                    goToComListActivity();
                } else if (IMEI != null && response.contains(IMEI)) {
                    if (rememberme.isChecked()) {
                        savePreferences();
                    }
                    goToComListActivity();
                } else {
                    // Replies starting with "Error" are shown verbatim. Any other rejection gets
                    // the device message.
                    if (response.startsWith("Error")) {
                        Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Not Allowed for Selected Device.", Toast.LENGTH_LONG).show();
                    }
                }
            }
            // Runs after every branch, so the progress dialog closes once a reply is handled.
            removedialog();
        }
    }

    public void onClickWhatsApp() {

        PackageManager pm = getPackageManager();
        try {

            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            String text = "SAMPLE VENDOR has requested payment of ₹ 2000 (Purpose: ₹uPay Accounting Mobile App). Click https://pay.vendor.example/request to pay.";

            // getPackageInfo throws NameNotFoundException when the package is absent. Control then
            // jumps to the toast before setPackage or startActivity run.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code
            //in catch block will be called
            waIntent.setPackage("com.whatsapp");

            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(waIntent, "Share with"));

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    void openWhatsappContact(String number) {
        // The smsto URI carries the number, and setPackage limits the intent to the one messaging
        // package.
        Uri uri = Uri.parse("smsto:" + number);
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        i.setPackage("com.whatsapp");
        startActivity(Intent.createChooser(i, "Share with"));
    }


    /**
     * Reports whether the named package is installed, judged by whether getPackageInfo throws
     * NameNotFoundException.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public void onPause() {
        super.onPause();
        // Saves every time the activity pauses, including the current checkbox state. That state
        // decides whether the next loadPreferences restores the credentials.
        savePreferences();
    }

    public void onResume() {
        super.onResume();
        // Reloads on every resume, overwriting the fields with stored values whenever remember was
        // saved as true.
        loadPreferences();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Build.VERSION.SDK is a numeric string, parsed here for the comparison. The method hands
        // every key to the superclass in all cases.
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the user to the home screen instead of finishing, so this activity stays in its task.
     */
    public void onBackPressed() {
        Log.d("CDA", "onBackPressed Called");
        Intent setIntent = new Intent(Intent.ACTION_MAIN);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setIntent);
    }

    /**
     * Writes name, password and remember flag under fixed keys. An empty password field is stored
     * as 0, which loadPreferences later treats as having no password.
     */
    private void savePreferences(){
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        UnameValue = uid.getText().toString();

        if (pwd.getText().toString().equalsIgnoreCase("")) {
            PasswordValue = 0;
        } else {
            PasswordValue = Integer.parseInt(pwd.getText().toString());
        }

        System.out.println("onPause save name: " + UnameValue);
        editor.putString(PREF_UNAME, UnameValue);
        editor.putInt(PREF_PASSWORD, PasswordValue);
        editor.putBoolean(PREF_REMEMBER, rememberme.isChecked());
        // commit writes synchronously and returns only after the data is stored.
        editor.commit();
    }

/**
 * Quantity flags and captions are always loaded. Credentials load only when the saved remember
 * flag is true; otherwise the early return leaves the fields as they are.
 */
private void loadPreferences(){
    boolean PREF_RME;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        DisQty1 = settings.getBoolean("DisplayQty1",true);
        DisQty2 = settings.getBoolean("DisplayQty2",true);
        DisQty3 = settings.getBoolean("DisplayQty3",true);
        CapQty1 = settings.getString("CapQty1","Qty1");
        CapQty2 = settings.getString("CapQty2","Qty2");
        CapQty3 = settings.getString("CapQty3","Qty3");
        PREF_RME = settings.getBoolean(PREF_REMEMBER, false);
        if (!PREF_RME) {
            return;
        } else {
           UnameValue = settings.getString(PREF_UNAME, DefaultUnameValue);
            PasswordValue = settings.getInt(PREF_PASSWORD, DefaultPasswordValue);
        }
        uid.setText(UnameValue);
        // A stored 0 means no password, so the field is left empty rather than showing "0".
        if (PasswordValue != 0) {
            pwd.setText(Integer.toString(PasswordValue));
        }
        // This reads the same flag tested above, which is true whenever this line is reached.
        rememberme.setChecked(settings.getBoolean(PREF_REMEMBER, false));
        System.out.println("onResume load name: " + UnameValue);
    }


    /**
     * PartyLedger receives blank company, year and date values and a zero password, with typ
     * "users" selecting its user listing.
     */
    private void goToLedgerActivity(String title,String filter,String MethodName,String Cols) {
        Bundle bundle = new Bundle();
        bundle.putString("username", "");
        bundle.putInt("password", 0);
        bundle.putString("baseUrl", "");
        bundle.putString("CoCode", "");
        bundle.putString("CoName", "");
        bundle.putString("CoYear", "");
        bundle.putString("fromdate", "");
        bundle.putString("todate", "");
        bundle.putString("title", title);
        bundle.putString("filter", filter);
        bundle.putString("MethodName", MethodName);
        bundle.putString("Cols", Cols);
        bundle.putString("typ", "users");
        Intent intent = new Intent(this, PartyLedger.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Passes the current UserName, Password and baseUrl, with typ "com", to the company list
     * screen.
     */
    private void goToComListActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("username", UserName);
        bundle.putInt("password", Password);
        bundle.putString("baseUrl", baseUrl);
        bundle.putString("typ", "com");
        Intent intent = new Intent(this, ComListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
