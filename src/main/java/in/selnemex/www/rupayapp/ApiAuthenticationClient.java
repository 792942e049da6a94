/*
 * Wraps calls to a SOAP 1.1 web service at the address held in URL, with one public method per
 * remote operation. Each request method builds a request named after its operation, adds the
 * stored username and integer password as the first two parameters, then appends its own
 * arguments. It posts the request through a new transport and returns the response as text. An
 * exception raised once the request is sent is logged and turned into the string "false", so
 * callers can tell success from failure only by inspecting the returned text. The constructor
 * stores the credentials that every request method sends, and the two setters return this for
 * chaining.
 */
package in.selnemex.www.rupayapp;

import android.util.Log;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ApiAuthenticationClient {
    private String username;
    private int password;
    /**
     * Prefixed to each operation name to form the SOAP action, and used as the namespace of every
     * request element.
     */
    private static String NAMESPACE = "http://tempuri.org/";
    /**
     * Read once, when the class loads: the system property rupayapp.url overrides the built-in
     * default. Every request method posts here, so setting the property after the class is loaded
     * has no effect.
     */
    private static String URL = System.getProperty("rupayapp.url", "https://api.service.example/WebService1.asmx");

    private String baseUrl;

    /**
     * Stores the credentials sent by every request method. It also sets the JVM-wide property
     * jsse.enableSNIExtension to false, which affects TLS connections opened afterwards anywhere
     * in the process.
     */
    public ApiAuthenticationClient(String baseUrl, String username, int password){
        this.username = username;
        this.password = password;
        System.setProperty("jsse.enableSNIExtension", "false");
    }

    /**
     * Appends a trailing slash when one is missing, so "api/v1" becomes "api/v1/" and "api/v1/" is
     * left as it is. An empty string makes substring(-1) throw StringIndexOutOfBoundsException,
     * and null throws NullPointerException.
     */
    public ApiAuthenticationClient setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;

        if (!this.baseUrl.substring(this.baseUrl.length() - 1).equals("/")) {
            this.baseUrl += "/";
        }

        return this;
    }

    /**
     * Resets the credentials to "" and 0, so any request made afterwards sends those values.
     */
    public ApiAuthenticationClient clearAll() {
        this.baseUrl = "";
        this.username = "";
        this.password = 0;

        return this;
    }

    /** This Use for Registration Window of Android*****/
    public String RegisterUser(String mobile, String imei){
        // Returned unchanged whenever the call throws, so "false" serves as the failure marker as
        // well as being a possible service reply.
        String response = "false";

        // Process-wide property, set before each request so the HTTP stack opens a fresh
        // connection instead of reusing a kept-alive one.
        System.setProperty("http.keepAlive", "false");
        String SOAP_ACTION = NAMESPACE + "RegisterUser";
        String METHOD_NAME = "RegisterUser";
        // The order of the addProperty calls below is the order of the parameters in the request
        // body.
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Set all input params
        request.addProperty("UserName",username);
        // Added as an int, and because implicitTypes is set below, no xsi:type attribute marks it
        // as a number.
        request.addProperty("Password",password);
        request.addProperty("Mobile",mobile);
        request.addProperty("IMEI",imei);



        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // implicitTypes leaves out xsi:type attributes, and dotNet makes ksoap qualify the
        // parameter elements the way ASP.NET services expect.
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // A new transport is built for each call. debug makes it keep the raw request and response
        // dumps, which are dropped with the transport when the method returns.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive sa;
            // The cast assumes a single primitive result. A complex result throws
            // ClassCastException and a null result fails on toString, and both land in the generic
            // catch, which returns "false".
            sa = (SoapPrimitive)envelope.getResponse();
            Log.i("myApp", sa.toString());

            System.out.println("response"+sa);
            return sa.toString();
        } catch (SocketException e) {
            Log.e("Error : ", "Error on soapPrimitiveData() "+e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Error : ", "Error on soapPrimitiveData() "+e.getMessage());
            e.printStackTrace();
        }
     return response;
    }

    /**  This Use for Login Window of Android *******/

    public String CheckLogin(){
        String response = "false";

        System.setProperty("http.keepAlive", "false");
        String SOAP_ACTION = NAMESPACE + "CheckLogin";
        String METHOD_NAME = "CheckLogin";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Set all input params
        request.addProperty("UserName",username);
        request.addProperty("Password",password);



        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive sa;
            sa = (SoapPrimitive)envelope.getResponse();
            Log.i("myApp", sa.toString());

            System.out.println("response"+sa);
            return sa.toString();
        } catch (SocketException e) {
            Log.e("Error : ", "Error on soapPrimitiveData() "+e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Error : ", "Error on soapPrimitiveData() "+e.getMessage());
            e.printStackTrace();
        }
        return response;
    }


    /**
     * Unlike the two methods above, this reads getResponse as a plain Object, so a complex result
     * comes back through its toString rather than being rejected by a cast.
     */
    public String GetCompanies(){
        String response = "false";


        System.setProperty("http.keepAlive", "false");
        String SOAP_ACTION = NAMESPACE + "GetCompanies";

        String METHOD_NAME = "GetCompanies";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Set all input params
        request.addProperty("UserName",username);
        request.addProperty("Password",password);



        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            Object responses =  envelope.getResponse();
            Log.i("myApp", responses.toString());

            System.out.println("response"+responses);
            return responses.toString();
        } catch (SocketException e) {
            Log.e("Error : ", "Error on soapPrimitiveData() "+e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Error : ", "Error on soapPrimitiveData() "+e.getMessage());
            e.printStackTrace();
        }
        return response;
    }


    /**
     * Calls the remote operation GetDashBoardObject. COCODE and both dates are forwarded as given,
     * with no format checks.
     */
    public String GetDashBoard(String COCODE, String fromDate, String toDate){
        String response = "false";

        System.setProperty("http.keepAlive", "false");
        String SOAP_ACTION = NAMESPACE + "GetDashBoardObject";

        String METHOD_NAME = "GetDashBoardObject";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Set all input params
        request.addProperty("UserName",username);
        request.addProperty("Password",password);
        request.addProperty("COCODE",COCODE);
        request.addProperty("fromDate",fromDate);
        request.addProperty("toDate",toDate);



        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            Object responses =  envelope.getResponse();
            Log.i("myApp", responses.toString());

            System.out.println("response"+responses);
            return responses.toString();
        } catch (SocketException e) {
            Log.e("Error : ", "Error on soapPrimitiveData() "+e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Error : ", "Error on soapPrimitiveData() "+e.getMessage());
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Type is the remote operation name itself, used as given for both the SOAP action and the
     * element name.
     */
    public String GetLedger(String COCODE, String fromDate, String toDate, String Filter, String Column, String Type){
        String response = "false";

        System.setProperty("http.keepAlive", "false");
        String SOAP_ACTION = NAMESPACE + Type;

        String METHOD_NAME = Type;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Set all input params
        request.addProperty("UserName",username);
        request.addProperty("Password",password);
        request.addProperty("COCODE",COCODE);
        // Type is read outside the try, so a null Type throws NullPointerException to the caller
        // instead of returning "false". Matching is case-insensitive but the call keeps Type's own
        // case, so "getsales" takes this branch and calls an operation named "getsales".
        if(Type.equalsIgnoreCase("GetAccounts")){
            request.addProperty("ColumnName",Column);
        }else if(Type.equalsIgnoreCase("GetItems")){
            request.addProperty("ColumnName",Column);
        }else if(Type.equalsIgnoreCase("GetUsers")){
            request.addProperty("ColumnName",Column);
        }else if(Type.equalsIgnoreCase("GetSales")){
            request.addProperty("ColumnName",Column);
        } else if(Type.equalsIgnoreCase("GetSReturn")){
            request.addProperty("ColumnName",Column);
        }else if(Type.equalsIgnoreCase("GetPurchase")){
            request.addProperty("ColumnName",Column);
        }else if(Type.equalsIgnoreCase("GetPReturn")){
            request.addProperty("ColumnName",Column);
        }else {
            request.addProperty("fromDate", fromDate);
            request.addProperty("toDate", toDate);
        }
        // Sent for every Type, after whichever parameters the branch above added.
        request.addProperty("Filter",Filter);



        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            Object responses =  envelope.getResponse();
            Log.i("myApp", responses.toString());

            System.out.println("response"+responses);
            return responses.toString();
        } catch (SocketException e) {
            Log.e("Error : ", "Error on soapPrimitiveData() "+e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Error : ", "Error on soapPrimitiveData() "+e.getMessage());
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Sends the same parameters, in the same order, as GetLedger with Type "GetAccounts".
     */
    public String GetAccounts(String COCODE, String colomnName, String Filter){
        String response = "false";

        System.setProperty("http.keepAlive", "false");
        String SOAP_ACTION = NAMESPACE + "GetAccounts";

        String METHOD_NAME = "GetAccounts";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Set all input params
        request.addProperty("UserName",username);
        request.addProperty("Password",password);
        request.addProperty("COCODE",COCODE);
        request.addProperty("ColumnName",colomnName);
        request.addProperty("Filter",Filter);



        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            Object responses =  envelope.getResponse();
            Log.i("myApp", responses.toString());

            System.out.println("response"+responses);
            return responses.toString();
        } catch (SocketException e) {
            Log.e("Error : ", "Error on soapPrimitiveData() "+e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Error : ", "Error on soapPrimitiveData() "+e.getMessage());
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Sends the same parameters as GetLedger with Type "GetDaybook", except that no Filter
     * parameter is sent.
     */
    public String GetDaybook(String COCODE, String fromDate, String toDate){
        String response = "false";

        System.setProperty("http.keepAlive", "false");
        String SOAP_ACTION = NAMESPACE + "GetDaybook";

        String METHOD_NAME = "GetDaybook";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Set all input params

        request.addProperty("UserName",username);
        request.addProperty("Password",password);
        request.addProperty("COCODE",COCODE);
        request.addProperty("fromDate",fromDate);
        request.addProperty("toDate",toDate);



        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            Object responses =  envelope.getResponse();
            Log.i("myApp", responses.toString());

            System.out.println("response"+responses);
            return responses.toString();
        } catch (SocketException e) {
            Log.e("Error : ", "Error on soapPrimitiveData() "+e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Error : ", "Error on soapPrimitiveData() "+e.getMessage());
            e.printStackTrace();
        }
        return response;
    }


}
