/*
 * Builds and caches the Retrofit service proxies used to call the server, and supplies a callback
 * base class for their responses. A static initialiser creates one OkHttp client with 60-second
 * connect and read timeouts and an interceptor that adds the session token and an analytics header
 * to every request. It also creates a Retrofit instance rooted at the configured server URL. Each
 * obtain method builds its service from that Retrofit instance on first use and caches it, and
 * reset rebuilds Retrofit from the current server URL and clears every cache. CancelableCallback
 * sends each result to success or failure unless cancelled, and on an HTTP error may renew the
 * session, show a toast or log the user out.
 */
package com.valvilor.src.services.api.retrofit;

import android.widget.Toast;

import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.HttpCodeFailureException;
import com.valvilor.src.services.api.RenewTokenHelper;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.AnalyticsHelper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Utils;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All state is static, and the instance handed out by getInstance carries no fields of its own.
 */
public class ApiBuilder {

    public static ApiBuilder apiBuilder;
    /**
     * Each service field caches one proxy. Null means the next obtain call builds it from the
     * current RETROFIT, which is how reset moves services onto a new base URL.
     */
    private static BuildingsService buildingsService;
    private static SISPolicyService sisPolicyService;
    private static SchoolsService schoolsService;
    private static CalendarsService calendarsService;
    private static TracksService tracksService;
    private static GuidesService guidesService;
    private static UserService userService;
    private static ListService listService;
    private static EventsService eventsService;
    private static CommentsService commentsService;
    private static CheckInsService checkInsService;
    private static RemindersService remindersService;
    private static NotificationsService notificationsService;
    private static ThreadDiscussionsService threadDiscussionsService;
    private static AnnouncementsService announcementsService;

    private static ForcedUpdateService forcedUpdateService;

    /**
     * Built once in the static initialiser and kept across reset, so its timeouts and interceptor
     * stay fixed after class loading.
     */
    private static OkHttpClient CLIENT;
    /**
     * Replaced by reset. A proxy created earlier stays bound to the old instance until its cached
     * field is cleared.
     */
    private static Retrofit RETROFIT;
    public static Interceptor interceptor;

    private ApiBuilder() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, until reset
     * replaces it.
     */
    public static ApiBuilder getInstance() {
        if (apiBuilder == null) {
            apiBuilder = new ApiBuilder();
        }
        return apiBuilder;
    }

    /**
     * Initialises an SSL-protocol context with null key and trust managers, so the platform
     * defaults apply, and returns its socket factory. Any failure is rethrown as a
     * RuntimeException.
     */
    public static SSLSocketFactory getTrustAllSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new java.security.SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static {

        interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Copies the original request so that its headers and body are kept while the URL
                // and one header are changed.
                Request.Builder request = chain.request().newBuilder();

                // append the session token to every request
                HttpUrl url = chain.request().url().newBuilder()
                        .addQueryParameter(Constants.SERVER_TOKEN, UserWrapper.getLoggedUser().getSessionToken()).build();
                // For example, messages?page=2 leaves with the SERVER_TOKEN parameter holding the
                // session token appended. addQueryParameter adds the parameter, so it does not
                // replace one already present under that name.
                request.url(url);

                // Add default mixPanel properties as a custom header if those properties are valid
                try {
                    JSONObject defaultMPProperties = AnalyticsHelper.getInstance().getDefaultEventProperties();
                    // The properties are serialised to JSON text and sent as a single header. Only
                    // IllegalArgumentException is caught, so any other exception thrown here
                    // propagates out of the interceptor and fails the call.
                    request.addHeader("X-mixpanel-properties", defaultMPProperties instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) defaultMPProperties) : defaultMPProperties.toString());
                } catch (IllegalArgumentException e) {
                    // Skip the header when the properties are not valid
                }

                Response response = chain.proceed(request.build());
                // string() reads the whole body and closes the one-shot original. The text is then
                // wrapped in a new in-memory body with the same content type so that Retrofit can
                // still convert it, which means every response is held fully in memory.
                Response newResponse = response
                        .newBuilder()
                        .body(ResponseBody.create(response.body().contentType(), response.body().string())).build();

                return newResponse;
            }
        };

        // HTTP_REQUEST_TIMEOUT is a compile-time constant, so its value is usable here even though
        // it is declared further down.
        CLIENT = new OkHttpClient.Builder()
                .connectTimeout(ApiBuilder.HTTP_REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(ApiBuilder.HTTP_REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();

        // Retrofit needs a base URL that ends in a slash for relative paths such as messages to
        // resolve under it, so a slash is appended to the server URL.
        RETROFIT = new Retrofit.Builder()
                .baseUrl((Constants.getInstance().serverUrl + "/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(CLIENT)
                .build();
    }

    /**
     * Recreates the singleton and rebuilds RETROFIT from the server URL current at call time,
     * keeping the same CLIENT and Gson converter.
     */
    public static ApiBuilder reset() {
        ApiBuilder.apiBuilder = null;
        ApiBuilder.apiBuilder = ApiBuilder.getInstance();
        ApiBuilder.RETROFIT = new Retrofit.Builder()
                .baseUrl((Constants.getInstance().serverUrl + "/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(CLIENT)
                .build();

        // Clearing every cache is required. Without it, obtain methods would keep returning
        // proxies bound to the previous Retrofit instance and its old URL.
        ApiBuilder.buildingsService = null;
        ApiBuilder.sisPolicyService = null;
        ApiBuilder.schoolsService = null;
        ApiBuilder.calendarsService = null;
        ApiBuilder.tracksService = null;
        ApiBuilder.guidesService = null;
        ApiBuilder.userService = null;
        ApiBuilder.listService = null;
        ApiBuilder.eventsService = null;
        ApiBuilder.announcementsService = null;
        ApiBuilder.commentsService = null;
        ApiBuilder.threadDiscussionsService = null;
        ApiBuilder.checkInsService = null;
        ApiBuilder.remindersService = null;
        ApiBuilder.notificationsService = null;
        ApiBuilder.forcedUpdateService = null;

        return ApiBuilder.apiBuilder;
    }

    /**
     * Every obtain method follows the same lazy pattern: the proxy is created from the current
     * RETROFIT on first use and reused until reset clears it.
     */
    public static BuildingsService obtainBuildingsService() {
        if (ApiBuilder.buildingsService == null) {
            ApiBuilder.buildingsService = ApiBuilder.RETROFIT.create(BuildingsService.class);
        }
        return ApiBuilder.buildingsService;
    }

    public static SISPolicyService obtainSISPolicyService() {
        if (ApiBuilder.sisPolicyService == null) {
            ApiBuilder.sisPolicyService = ApiBuilder.RETROFIT.create(SISPolicyService.class);
        }
        return ApiBuilder.sisPolicyService;
    }

    public static SchoolsService obtainSchoolsService() {
        if (ApiBuilder.schoolsService == null) {
            ApiBuilder.schoolsService = ApiBuilder.RETROFIT.create(SchoolsService.class);
        }
        return ApiBuilder.schoolsService;
    }

    public static CalendarsService obtainCalendarService() {
        if (ApiBuilder.calendarsService == null) {
            ApiBuilder.calendarsService = ApiBuilder.RETROFIT.create(CalendarsService.class);
        }
        return ApiBuilder.calendarsService;
    }

    public static TracksService obtainTracksService() {
        if (ApiBuilder.tracksService == null) {
            ApiBuilder.tracksService = ApiBuilder.RETROFIT.create(TracksService.class);
        }
        return ApiBuilder.tracksService;
    }

    public static GuidesService obtainGuidesService() {
        if (ApiBuilder.guidesService == null) {
            ApiBuilder.guidesService = ApiBuilder.RETROFIT.create(GuidesService.class);
        }
        return ApiBuilder.guidesService;
    }

    public static UserService obtainUserService() {
        if (ApiBuilder.userService == null) {
            ApiBuilder.userService = ApiBuilder.RETROFIT.create(UserService.class);
        }
        return ApiBuilder.userService;
    }

    public static EventsService obtainEventsService() {
        if (ApiBuilder.eventsService == null) {
            ApiBuilder.eventsService = ApiBuilder.RETROFIT.create(EventsService.class);
        }
        return ApiBuilder.eventsService;
    }

    public static ListService obtainListService() {
        if (ApiBuilder.listService == null) {
            ApiBuilder.listService = ApiBuilder.RETROFIT.create(ListService.class);
        }
        return ApiBuilder.listService;
    }

    public static CommentsService obtainCommentsService() {
        if (ApiBuilder.commentsService == null) {
            ApiBuilder.commentsService = ApiBuilder.RETROFIT.create(CommentsService.class);
        }
        return ApiBuilder.commentsService;
    }

    public static ThreadDiscussionsService obtainThreadDiscussionsService() {
        if (ApiBuilder.threadDiscussionsService == null) {
            ApiBuilder.threadDiscussionsService = ApiBuilder.RETROFIT.create(ThreadDiscussionsService.class);
        }
        return ApiBuilder.threadDiscussionsService;
    }

    public static CheckInsService obtainCheckInsService() {
        if (ApiBuilder.checkInsService == null) {
            ApiBuilder.checkInsService = ApiBuilder.RETROFIT.create(CheckInsService.class);
        }
        return ApiBuilder.checkInsService;
    }

    public static RemindersService obtainRemindersService() {
        if (ApiBuilder.remindersService == null) {
            ApiBuilder.remindersService = ApiBuilder.RETROFIT.create(RemindersService.class);
        }
        return ApiBuilder.remindersService;
    }

    public static ForcedUpdateService obtainForcedUpdateService() {
        if (ApiBuilder.forcedUpdateService == null) {
            ApiBuilder.forcedUpdateService = ApiBuilder.RETROFIT.create(ForcedUpdateService.class);
        }
        return ApiBuilder.forcedUpdateService;
    }

    public static AnnouncementsService obtainAnnouncementsService() {
        if (ApiBuilder.announcementsService == null) {
            ApiBuilder.announcementsService = ApiBuilder.RETROFIT.create(AnnouncementsService.class);
        }
        return ApiBuilder.announcementsService;
    }

    public static NotificationsService obtainNotificationsService() {
        if (ApiBuilder.notificationsService == null) {
            ApiBuilder.notificationsService = ApiBuilder.RETROFIT.create(NotificationsService.class);
        }
        return ApiBuilder.notificationsService;
    }

    /*
     *  request timeout in seconds
     */
    public static final int HTTP_REQUEST_TIMEOUT = 60;

    /*
         *  http code of unauthorized error when user is not logged
         */
    public static final int HTTP_UNAUTHORIZED_CODE = 401;


    /**
     * The cancelable interface is used to manage if the request should receive its response or not
     */
    public static abstract class CancelableCallback<T> implements Callback<T> {
        /**
         * Set only by cancel. Once it is true, neither success nor failure runs for any later
         * result.
         */
        private boolean canceled;
        private boolean completed;

        public CancelableCallback() {
            this.canceled = false;
        }

        /**
         * Marks the callback completed as well as cancelled, so isCompleted reports true even if
         * the call never answers.
         */
        public void cancel() {
            this.completed = true;
            this.canceled = true;
        }

        @Override
        public void onResponse(final Call<T> call, final retrofit2.Response<T> response) {
            // Set before the cancel check, so a cancelled callback still becomes completed when
            // its response arrives.
            this.completed = true;

            if (!canceled) {
                // Retrofit counts only 2xx codes as successful. Any other code, including 401,
                // takes the error branch.
                if (response != null && response.isSuccessful()) {
                    this.success(response);
                } else {
                    // Reading consumes the error body, so it can be read only this once.
                    String errorMessage = readHttpErrorMessages(response);
                    // When the message is exactly that text and renewSubscription(call, this)
                    // returns true, the helper takes over, and neither failure, the toast nor the
                    // logout check runs.
                    if("Session was expired".equals(errorMessage) && RenewTokenHelper.renewSubscription(call, this)){
                        return;
                    }
                    // Runs before the toast and the logout check, with an HttpCodeFailureException
                    // created without arguments.
                    failure(new HttpCodeFailureException());
                    // Every http response that is not successful is an error :)
                    Toast.makeText(ValvilorApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
                    logoutUponUnauthorizedCodeOrSessionExpiration(response);
                }
            }
        }

        @Override
        public void onFailure(final Call<T> call, final Throwable t) {
            this.completed = true;

            if (!this.canceled) {
                // Transport errors end here. They are passed on unchanged, with no toast and no
                // logout check.
                this.failure(t);
            }
        }

        /**
         * Returns null if reading throws IOException. The stack trace is printed and the exception
         * is not rethrown.
         */
        public static String readHttpErrorMessages(retrofit2.Response response) {
            String errorMessage = null;
            // Read the error message from the api error body, null if it can't be read
            try {
                BufferedSource bufferedSource = response.errorBody().source();
                String errorBody = Utils.string(bufferedSource);
                errorMessage = Utils.extractErrorMessage(errorBody);
            } catch (IOException e) {
                e.printStackTrace();

            }
            return errorMessage;
        }

        /**
         * Acts only when the app reports a logged-in user. A 401 logs out at once, while any other
         * code logs out only if the stored session expiry has passed. For example, with expiry at
         * 09:00, an error at 10:00 logs out but one at 08:00 does not. A null user or expiry date
         * logs nobody out.
         */
        private void logoutUponUnauthorizedCodeOrSessionExpiration(retrofit2.Response<T> response) {
            User loggedUser;
            if (ValvilorApplication.isLoggedIn()) {
                if (response.code() == ApiBuilder.HTTP_UNAUTHORIZED_CODE) {
                    ActivityRouter.logout(null);
                } else {
                    loggedUser = UserWrapper.getLoggedUser();
                    if (loggedUser != null) {
                        DateTime sessionExpireTime = loggedUser.getSessionExpireDate();
                        if (sessionExpireTime != null) {
                            Date sessionExpire = sessionExpireTime.toDate();
                            Date today = Calendar.getInstance().getTime();
                            if (today.after(sessionExpire)) {
                                ActivityRouter.logout(null);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Called only for a non-null, successful response on a callback that has not been
         * cancelled.
         */
        protected abstract void success(retrofit2.Response<T> response);

        /**
         * Gets the original Throwable for transport errors, or an HttpCodeFailureException for
         * unsuccessful responses not handed to session renewal.
         */
        protected abstract void failure(final Throwable t);

        public boolean isCompleted() {
            return completed;
        }

        public boolean isCanceled() {
            return canceled;
        }

        /**
         * Changes only the flag that isCompleted reports. Whether results are delivered depends
         * solely on canceled.
         */
        public void setCompleted(boolean completed) {
            this.completed = completed;
        }
    }
}
