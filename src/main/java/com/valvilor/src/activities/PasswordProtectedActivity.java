/*
 * Collects a password for a locked calendar, track or list, posts it to the server and returns the
 * unlocked item to whoever started the screen. The three start overloads build the same intent,
 * with a type code that picks the unlock link and the item as a parcelable. onCreate finishes at
 * once when the item is absent or no longer needs a password. Otherwise unlock checks the entry
 * and runs UnlockTask, whose onPostExecute either finishes through finishUnlocked or shows a toast
 * and leaves the screen open for another try.
 */
package com.valvilor.src.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.models.api.CalendarUnlockResponse;
import com.valvilor.src.models.core.Calendar;
import com.valvilor.src.models.core.Track;
import com.valvilor.src.models.core.ValvilorList;
import com.valvilor.src.services.api.ConnectionService;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Utils;

/**
 * Asks for the password of a locked calendar, guide track or list and unlocks it on the server.
 * The caller gets RESULT_OK under REQUEST_CODE with the unlocked item under ITEM_EXTRA (and, for
 * a track, its position under ITEM_INDEX_EXTRA). An item that no longer requires its password
 * passes straight through.
 */
public class PasswordProtectedActivity extends AppCompatHockeyActivity {

    /**
     * Every start overload uses this request code, so callers match it in onActivityResult.
     */
    public static final int REQUEST_CODE = 177;
    public static final String ITEM_EXTRA = "ITEM_EXTRA";
    public static final String ITEM_INDEX_EXTRA = "ITEM_INDEX_EXTRA";
    private static final String TYPE_EXTRA = "TYPE_EXTRA";
    private static final int TYPE_CALENDAR = 0;
    private static final int TYPE_TRACK = 1;
    private static final int TYPE_LIST = 2;

    /**
     * One of the TYPE_ constants, read from the intent in onCreate; UnlockTask picks its link from
     * it.
     */
    private int type;
    private EditText passwordEt;
    private ProgressBar progressBar;
    /**
     * The running unlock request, kept so that a second tap or onDestroy can cancel it.
     */
    private UnlockTask unlockTask;

    /**
     * Opened from the calendars screen, which reads the result in its own onActivityResult.
     */
    public static void start(Context context, Calendar calendar) {
        Intent intent = intent(context, TYPE_CALENDAR, calendar);
        // Only an activity can receive a result; from any other context the screen still opens,
        // but no caller gets RESULT_OK.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Opened from a guide's track list; the result goes to the fragment showing that list.
     */
    public static void start(Context context, Fragment fragment, Track track, int trackIndex) {
        Intent intent = intent(context, TYPE_TRACK, track);
        intent.putExtra(ITEM_INDEX_EXTRA, trackIndex);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Opened when joining a locked group; the result goes to the fragment with the join button.
     */
    public static void start(Fragment fragment, ValvilorList list) {
        fragment.startActivityForResult(intent(fragment.getActivity(), TYPE_LIST, list), REQUEST_CODE);
    }

    private static Intent intent(Context context, int type, Parcelable item) {
        Intent intent = new Intent(context, PasswordProtectedActivity.class);
        intent.putExtra(TYPE_EXTRA, type);
        intent.putExtra(ITEM_EXTRA, item);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type falls back to the calendar link.
        type = getIntent().getIntExtra(TYPE_EXTRA, TYPE_CALENDAR);
        Parcelable item = getIntent().getParcelableExtra(ITEM_EXTRA);
        if (item == null) {
            finish();
            return;
        }
        // Both hasPassword and requirePassword must hold; otherwise the item goes back as
        // RESULT_OK without showing any UI.
        if (!requiresPassword(item)) {
            finishUnlocked(item);
            return;
        }
        setContentView(R.layout.activity_password_protected);
        setActionBar();
        passwordEt = findViewById(R.id.password);
        progressBar = findViewById(R.id.progress_bar);
        ((TextView) findViewById(R.id.message)).setText(getString(R.string.password_protected_message, name(item)));
        findViewById(R.id.unlock_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlock();
            }
        });
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            ((TextView) actionBar.getCustomView().findViewById(R.id.title)).setText(R.string.password_protected_title);
        }
    }

    private void unlock() {
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            passwordEt.setError(getString(R.string.password_protected_empty));
            return;
        }
        // Cancelling the previous task before starting a new one means a cancelled task's
        // onPostExecute never runs, so only the latest request can finish the screen or show a
        // toast.
        if (unlockTask != null) {
            unlockTask.cancel(true);
        }
        progressBar.setVisibility(View.VISIBLE);
        unlockTask = new UnlockTask(password);
        // The thread pool executor lets the request run without waiting behind other AsyncTasks
        // queued on the serial executor.
        unlockTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask skips onPostExecute, so no result or toast arrives after the
        // activity is gone.
        if (unlockTask != null) {
            unlockTask.cancel(true);
        }
        super.onDestroy();
    }

    private void finishUnlocked(Parcelable item) {
        Intent data = new Intent();
        data.putExtra(ITEM_EXTRA, item);
        // Calendars and lists carry no index, so for them the caller gets -1.
        data.putExtra(ITEM_INDEX_EXTRA, getIntent().getIntExtra(ITEM_INDEX_EXTRA, -1));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Anything that is neither a Calendar nor a Track is cast to ValvilorList; name and id follow
     * the same rule.
     */
    private static boolean requiresPassword(Parcelable item) {
        if (item instanceof Calendar) {
            return ((Calendar) item).isHasPassword() && ((Calendar) item).isRequirePassword();
        } else if (item instanceof Track) {
            return ((Track) item).isHasPassword() && ((Track) item).isRequirePassword();
        }
        return ((ValvilorList) item).isHasPassword() && ((ValvilorList) item).isRequirePassword();
    }

    private static String name(Parcelable item) {
        if (item instanceof Calendar) {
            return ((Calendar) item).getName();
        } else if (item instanceof Track) {
            return ((Track) item).getName();
        }
        return ((ValvilorList) item).getName();
    }

    private static String id(Parcelable item) {
        if (item instanceof Calendar) {
            return ((Calendar) item).getId();
        } else if (item instanceof Track) {
            return ((Track) item).getId();
        }
        // Lists are addressed by their list id rather than by getId.
        return ((ValvilorList) item).getListId();
    }

    /**
     * POSTs the password to the unlock link of the item's kind. Returns the unlocked item (the
     * server's copy for calendars and lists), or null with errorMessage set.
     */
    private class UnlockTask extends AsyncTask<Void, Void, Parcelable> {
        private final FormRequestService service;

        UnlockTask(String password) {
            Constants constants = Constants.getInstance();
            // Track and list types get their own links; any other type, including the default,
            // uses the calendar link.
            String link = type == TYPE_TRACK ? constants.UNLOCK_TRACK_LINK
                    : type == TYPE_LIST ? constants.UNLOCK_LIST_LINK : constants.UNLOCK_CALENDAR_LINK;
            // The item's id replaces the id placeholder in the link, and the password goes as a
            // form field named password.
            service = new FormRequestService(ConnectionService.HTTP_POST_METHOD, link.replace(Constants.ID_PARAMETER_KEY,
                    id(getIntent().getParcelableExtra(ITEM_EXTRA)))).add("password", password);
        }

        @Override
        protected Parcelable doInBackground(Void... params) {
            Parcelable item = getIntent().getParcelableExtra(ITEM_EXTRA);
            String response = service.getResponse();
            // An empty response counts as failure; onPostExecute then shows the service's error
            // message or the wrong-password text.
            if (TextUtils.isEmpty(response)) {
                return null;
            }
            try {
                if (item instanceof Calendar) {
                    // For a calendar the server's copy wins; if the response carries none, the
                    // local item is marked as no longer requiring its password and returned.
                    Calendar calendar = Utils.MAPPER.readValue(response, CalendarUnlockResponse.class).getCalendar();
                    if (calendar != null) {
                        return calendar;
                    }
                    ((Calendar) item).setRequirePassword(false);
                } else if (item instanceof ValvilorList) {
                    // A list is read straight from the response body as a ValvilorList.
                    return Utils.MAPPER.readValue(response, ValvilorList.class);
                } else {
                    ((Track) item).setRequirePassword(false);
                }
            } catch (Exception e) {
                // Any parse failure also ends as null, so the user sees the same error toast.
                e.printStackTrace();
                return null;
            }
            return item;
        }

        @Override
        protected void onPostExecute(Parcelable unlocked) {
            progressBar.setVisibility(View.GONE);
            if (unlocked != null) {
                finishUnlocked(unlocked);
            } else {
                // The service's own message is preferred; the wrong-password string covers an
                // empty one.
                String message = service.getErrorMessage();
                Toast.makeText(PasswordProtectedActivity.this,
                        TextUtils.isEmpty(message) ? getString(R.string.password_protected_wrong) : message,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
