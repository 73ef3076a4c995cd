/*
 * Base for synchronous HTTPS requests. Subclasses supply the link, method, query string, body and
 * content-type flag, and getResponse sends the request and returns the body text or null. Errors
 * are left in errorMessage and responseCode, which callers read afterwards through getErrorMessage
 * and getResponseCode, so one instance should not run two requests at once. A "Session was
 * expired" error triggers one token renewal and a single retry. Any other 401 for a logged-in user
 * logs the user out. encodeParams builds URL-encoded bodies for subclasses.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.AnalyticsHelper;
import com.valvilor.src.utils.Logger;
import com.valvilor.src.utils.NVP;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConnectionService {

    protected static final String SERVER_TOKEN = "involv_token";
    public final static String HTTP_DELETE_METHOD = "DELETE" ;
    public final static String HTTP_GET_METHOD = "GET" ;
    public final static String HTTP_PUT_METHOD = "PUT" ;
    public final static String HTTP_POST_METHOD = "POST" ;
    /**
     * The read buffer size used when neither the response nor the request carries a positive
     * length.
     */
    public final static int CHUNK_SIZE = 10 * 1024; // 10Kb
    /**
     * Milliseconds, used for both the connect and read timeouts here and also by
     * ConfirmBirthdayService.
     */
    public final static int HTTP_REQUEST_TIMEOUT = 40000;
    public static final String SUCCESS_MESSAGE = "OK";
    public static final String FAILURE_MESSAGE = "Something Went Wrong" ;

    protected static final int NETWORK_ERROR = 0 ;
    protected static final int SERVER_ERROR = 1 ;

    /**
     * Cleared at the start of each getResponse. It stays empty after a call that received a
     * success code and a readable body.
     */
    protected String errorMessage = "";
    /**
     * The last HTTP status read. It is left from the previous call if an IOException hits before a
     * status arrives, except that a socket timeout sets it to 408.
     */
    private int responseCode ;

    /**
     * Returns link to http service
     */
    protected abstract String getLink();

    /**
     * Returns parameters string with link to http service
     */
    protected String getURLParams() {
        // The empty default means no '?' query string is appended to the link.
        return "";
    }

    /**
     * Returns HTTP method
     */
    protected abstract String getMethod();

    /**
     * Returns parameters string for POST request
     */
    protected abstract String getParams() ;

    /**
     * Whether request will be multipart
    * */
    protected boolean isMultipart() {
        return false ;
    }// ends isMultipart

    protected void setParams() {}


    /*
    * sets param json or encoded form
    * */
    protected abstract boolean isJson() ;

    /**
     * Method for initialization http service response(synchronously)
     *
     * @return HTTP response string
     */
    public String getResponse() {
        return getResponse(false);
    }

    /**
     * tokenRenewed is true only on the retry after a renewal, which stops a second renewal and an
     * endless loop.
     */
    private String getResponse(boolean tokenRenewed) {
        boolean needRenewToken = false;
        String result = null;
        String urlParams;
        URL url = null;
        HttpsURLConnection connection = null;
        DataOutputStream os = null;
        errorMessage = "";

        try {
            urlParams = getURLParams();
            if (!TextUtils.isEmpty(urlParams)) {
                url = new URL(getLink() + "?" + urlParams);
            } else {
                url = new URL(getLink());
            }

            Logger.d(ConnectionService.class.getName(), "URL: " + url.toString());

            connection = (HttpsURLConnection) HttpInstrumentation.openConnection(url.openConnection());

            connection.setConnectTimeout(HTTP_REQUEST_TIMEOUT);
            connection.setReadTimeout(HTTP_REQUEST_TIMEOUT);
            connection.setRequestProperty("User-Agent", "android");
            connection.setRequestProperty("Accept", "application/json");

            JSONObject properties = AnalyticsHelper.getInstance().getDefaultEventProperties();
            // The analytics default properties are sent as a JSON header on every request.
            connection.setRequestProperty("X-mixpanel-properties", properties.toString());

            if (isJson()) {
                connection.setRequestProperty("Content-type", "application/json");
            }
            String method = getMethod();
            connection.setRequestMethod(method);
            connection.setDoInput(true);
            String params = getParams();

            // Only POST and PUT open an output stream. Subclasses using GET or DELETE must return
            // null from getParams, because the write below needs os.
            if (method.equals(HTTP_POST_METHOD) || method.equals(HTTP_PUT_METHOD)) {
                connection.setDoOutput(true);

                os = new DataOutputStream(connection.getOutputStream());
            }// ends if

            // ___ write params to request stream
            if (params != null) {
                os.write(params.getBytes());
            }// ends if

            // Reading the status sends the request, including any body written above.
            responseCode = connection.getResponseCode();

            // Success codes, including 207, read the body. The listed error codes read the error
            // stream for an 'errors' message. 406 gets a fixed message. Other codes leave
            // errorMessage empty for handleConnectionError.
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_CREATED:
                case HttpURLConnection.HTTP_ACCEPTED:
                case HttpURLConnection.HTTP_RESET:
                case 207:
                    result = readResponse(connection, false);
                    if (result == null) {
                        errorMessage = "Bad response";
                    }
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST:
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                case HttpURLConnection.HTTP_NOT_FOUND:
                case HttpURLConnection.HTTP_BAD_METHOD:
                case 422:
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
                case HttpURLConnection.HTTP_UNAVAILABLE:
                    String errorResponse = readResponse(connection, true);
                    if (!TextUtils.isEmpty(errorResponse)) {
                        JSONObject errorJson = null;
                        try {
                            errorJson = JSONObjectInstrumentation.init(errorResponse);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (errorJson != null && errorJson.has("errors")) {
                            errorMessage = errorJson.optString("errors");
                            // For example, a body of {"errors":"Session was expired"} on the first
                            // attempt sets needRenewToken. On the retry, the same body is only
                            // reported.
                            if ("Session was expired".equals(errorMessage) && !tokenRenewed) {
                                needRenewToken = true;
                            }//ends if
                        } else {
                            errorMessage = ValvilorApplication.loadString(R.string.server_error_msg);
                        }
                    } else {
                        errorMessage = ValvilorApplication.loadString(R.string.server_error_msg);
                    }
                    // A 401 that is not the renewable expired-session case logs the user out, but
                    // only if someone is logged in.
                    boolean expiredSession = (!needRenewToken && HttpURLConnection.HTTP_UNAUTHORIZED == responseCode && ValvilorApplication.isLoggedIn());
                    if (expiredSession) {
                        ActivityRouter.logout(null);
                    }
                    break;
                case HttpURLConnection.HTTP_NOT_ACCEPTABLE:
                    errorMessage = ValvilorApplication.loadString(R.string.http_unauthorized_msg);
                    break;
                default:
                    break;
            }
        } catch (SocketTimeoutException e) {
			// A timeout maps to 408, so handleConnectionError supplies the timeout message.
			responseCode = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
        } catch (IOException e) {
            // A null authentication challenge is reported as unauthorized. Every other IOException
            // is reported as a failure to open the connection.
            if (e.getMessage() != null && e.getMessage().equals("Received authentication challenge is null")) {
                errorMessage = ValvilorApplication.loadString(R.string.http_unauthorized_msg);
            } else {
                errorMessage = ValvilorApplication.loadString(R.string.cannot_open_connection_msg);
            }
        } catch(Exception e) {
            // Other exceptions leave errorMessage empty and result null, so handleConnectionError
            // decides from whatever responseCode holds.
            e.printStackTrace();
        }// ends catch
        // Runs only when no message has been set yet, so a message taken from the server wins over
        // the generic code-based one.
        if (TextUtils.isEmpty(errorMessage)) {
            handleConnectionError();
        }
        if (connection != null) {
            connection.disconnect();
        }
        // retry once with a renewed session token
        if (needRenewToken) {
            // If renewal fails, the first attempt's null result is returned, and errorMessage
            // still holds the expiry text. On success, the retry overwrites both errorMessage and
            // responseCode.
            if (RenewTokenHelper.renewSubscriptionSynchronously()) {
                result = getResponse(true);
            }
        }
        return result;
    }// ends getResponse

    //   ____ Handling Error Codes
    protected void handleConnectionError() {
        // Maps the stored status to a user-facing string. Unlisted codes, e.g. 200, leave
        // errorMessage unchanged.
        switch (responseCode) {

            case HttpURLConnection.HTTP_MOVED_TEMP:
                errorMessage = ValvilorApplication.loadString(R.string.http_forward_msg);
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                errorMessage = ValvilorApplication.loadString(R.string.http_bad_request_msg);
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                errorMessage = ValvilorApplication.loadString(R.string.http_unauthorized_msg);
                break;
            case  HttpURLConnection.HTTP_FORBIDDEN:
                errorMessage = ValvilorApplication.loadString(R.string.http_forbidden_msg);
                break;
            case HttpURLConnection.HTTP_BAD_METHOD:
                errorMessage = ValvilorApplication.loadString(R.string.http_bad_method_msg);
                break;
            case  HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                errorMessage = ValvilorApplication.loadString(R.string.http_timeout_msg);
                break;
            case HttpURLConnection.HTTP_CONFLICT:
                errorMessage = ValvilorApplication.loadString(R.string.http_conflict_msg);
                break;
            case  HttpURLConnection.HTTP_ENTITY_TOO_LARGE:
                errorMessage = ValvilorApplication.loadString(R.string.http_entity_too_large_msg);
                break;
            case 422:
                errorMessage = ValvilorApplication.loadString(R.string.server_error_msg);
                break;
            case HttpURLConnection.HTTP_BAD_GATEWAY:
                errorMessage = ValvilorApplication.loadString(R.string.cannot_open_connection_msg);
                break;
            default:
                break;

        }// ends switch
    }// ends handleConnectionError

    /**
     * Returns null when the chosen stream is null. Otherwise it returns the whole body decoded as
     * UTF-8, which is empty if the stream holds no bytes.
     */
    private String readResponse(HttpsURLConnection connection, boolean error) throws IOException {
        InputStream is = null;
        String result = "";

        if (error) {
            is = connection.getErrorStream();
        } else {
            is = connection.getInputStream();
        }
        if (is != null) {
            // The reply's Content-Length sizes the buffer. If that is absent or not positive, the
            // request's own Content-Length property is tried. CHUNK_SIZE is the fallback when that
            // is missing, unparsable or not positive.
            int len = connection.getContentLength();
            if (len <= 0) {
                len = CHUNK_SIZE;
                try {
                    len = Integer.parseInt(connection.getRequestProperty("Content-Length"));
                    if (len <= 0)
                        len = CHUNK_SIZE;
                } catch (Exception e) { }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads until the end of the stream. len only sets the size of each read, so a length
            // of 100 for a 300-byte body just means more reads.
            while (true) {
                byte[] buf = new byte[len];
                int bytes = is.read(buf);
                if (bytes < 0)
                    break;
                out.write(buf, 0, bytes);
            }// ends while
            // Decoded as UTF-8 regardless of any charset given in the response headers.
            result = out.toString("UTF-8");
        } else {
            return null;
        }
        return result;
    }// ends readResponse


    // ____ Respond with Error Code
    protected int getResponseCode() {
        return responseCode;
    }// ends getResponseCode

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Encodes params as a URL-encoded form string
     *
     * @param params - list of NVPs
     * @return encoded parameters string
     */
    public String encodeParams(List<NVP> params) {
        // For example, the pairs token="a b" and email="x@y" give "token=a+b&email=x%40y". A null
        // value encodes as empty, e.g. "name=". An empty list gives "".
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NVP pair : params) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            try {
                result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
                result.append("=");

                String value = pair.getValue();
                if (value == null) {
                    value = "";
                }
                result.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }//ends for

        return result.toString();
    }//ends encodeParams


    /**
     * getResponse never reads this. Subclasses consult it themselves, e.g. AddGoogleAccountService
     * adds the session token to its body when it returns true.
     */
    abstract protected boolean isAuthenticationRequired();

}// ends ConnectionService
