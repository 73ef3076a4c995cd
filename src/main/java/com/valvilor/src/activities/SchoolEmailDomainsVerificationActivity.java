/*
 * Runs the school-address gate in steps that share this activity's fields. onCreate reads the
 * signed-in user's school, fills the header, wires the clicks and starts loading the school's
 * domains in the background; until that load succeeds mDomains stays null and the domain field
 * does nothing. A pick, from the dialog or made automatically when only one domain comes back,
 * sets mSelectedDomain and mSelectedDomainIndex through onChooseSchoolDomain. Done then joins the
 * typed name with that domain and posts it; only an HTTP 200 stores the address, moves the login
 * status on and routes to the next screen.
 */
package com.valvilor.src.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.School;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.LoadSchoolEmailDomainsService;
import com.valvilor.src.services.api.VerifyUserEmailService;
import com.valvilor.src.ui.fragments.dialogs.SchoolDomainsDialog;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.UIUtils;
import com.squareup.picasso.Picasso;

import io.intercom.android.sdk.Intercom;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * The gate of the "enter-email" login status: the user's school admits only people with an
 * address at one of its e-mail domains, and the user's sign-in address is not one. The user types
 * the name part, picks the school's domain, and the server mails a link to that address; the user
 * then waits on VerifyAccountResultActivity ("verify-email"). Leaving the gate signs out. The
 * clicks arrive through the *ClickListener classes at the end, which call the on*Click methods
 * below.
 */
public class SchoolEmailDomainsVerificationActivity extends AppCompatHockeyActivity
        implements SchoolDomainsDialog.OnChooseSchoolDomainCallbacks {

    private EditText mEmailEditText;
    private TextView mDomainTextView;
    private ProgressBar mProgressBar;
    private School mSchool;
    /**
     * Null until the school's domains have arrived.
     */
    private ArrayList<String> mDomains;
    /**
     * -1 means nothing is chosen yet; the dialog gets it so it can mark the current pick, and it
     * always changes together with mSelectedDomain.
     */
    private int mSelectedDomainIndex = -1;
    /**
     * Null until a domain is picked; verifySchoolEmail refuses to send while it is null.
     */
    private String mSelectedDomain;
    /**
     * Holds whichever of the two background tasks started last, which onDestroy cancels.
     */
    private AsyncTask<Void, Void, ?> mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_email_domains_verification);
        // Needs a signed-in user with a school, since setUIValues and the domain load both read
        // mSchool.
        mSchool = UserWrapper.getLoggedUser().getSchool();
        mEmailEditText = findViewById(R.id.email);
        mDomainTextView = findViewById(R.id.email_domain);
        mProgressBar = findViewById(R.id.progress_bar);
        setActionBar();
        setUIValues();
        setUIActions();
        // Started last, after the views its onPostExecute updates have been found.
        loadSchoolDomains();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_left_aligned);
        // The custom view carries its own back and done buttons, so the standard home button is
        // off.
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        View customView = actionBar.getCustomView();
        ((TextView) customView.findViewById(R.id.title)).setText(R.string.activity_title_school_email_verification);
        customView.findViewById(R.id.actionbar_back_button).setOnClickListener(
                BackButtonClickListener.create(this));
        customView.findViewById(R.id.actionbar_done_button).setOnClickListener(
                DoneButtonClickListener.create(this));
    }

    private void setUIValues() {
        ((TextView) findViewById(R.id.school_name)).setText(mSchool.getName());
        ((TextView) findViewById(R.id.message)).setText(
                getString(R.string.school_email_verification_message, mSchool.getName()));
        Image logo = mSchool.getLogo();
        ImageView logoView = findViewById(R.id.school_logo);
        // A school with no logo, or no usable logo URL, hides the image rather than leaving an
        // empty slot.
        if (logo == null || TextUtils.isEmpty(logo.getValidUrl())) {
            logoView.setVisibility(View.GONE);
        } else {
            Picasso.with(this).load(logo.getValidUrl()).into(logoView);
        }
    }

    private void setUIActions() {
        mDomainTextView.setOnClickListener(DomainClickListener.create(this));
        findViewById(R.id.chat_with_support).setOnClickListener(
                ChatWithSupportClickListener.create(this));
    }

    /**
     * Back arrow: the gate cannot be skipped, so leaving it signs out.
     */
    void onBackButtonClick(View view) {
        ActivityRouter.logout(this);
    }

    /**
     * Done: sends the verification mail.
     */
    void onDoneButtonClick(View view) {
        verifySchoolEmail();
    }

    /**
     * The domain field: picks one of the school's domains.
     */
    void onDomainClick(View view) {
        // Before the domains arrive, or after their load came back empty, a tap does nothing.
        if (mDomains != null) {
            // The dialog answers through onChooseSchoolDomain on this activity.
            SchoolDomainsDialog.newInstance(mSelectedDomainIndex, mDomains, false)
                    .show(getSupportFragmentManager(), SchoolDomainsDialog.class.getName());
        }
    }

    /**
     * Support chat; the user was identified to it at sign-in.
     */
    void onChatWithSupportClick(View view) {
        Intercom.client().displayMessageComposer();
    }

    @Override
    public void onBackPressed() {
        // The system back key behaves like the action bar back arrow.
        ActivityRouter.logout(this);
    }

    @Override
    public void onChooseSchoolDomain(String domain, int selectedDomainIndex) {
        mSelectedDomain = domain;
        mSelectedDomainIndex = selectedDomainIndex;
        // The leading @ makes the field read as the second half of the address, for example
        // "@example.edu"; clearing the error removes the prompt verifySchoolEmail set while no
        // domain was picked.
        mDomainTextView.setText("@" + domain);
        mDomainTextView.setError(null);
    }

    /**
     * Dismissing without a pick keeps the earlier choice, if there is one.
     */
    @Override
    public void onChooseSchoolDomainDismiss() {
    }

    private void loadSchoolDomains() {
        mProgressBar.setVisibility(View.VISIBLE);
        final LoadSchoolEmailDomainsService service = new LoadSchoolEmailDomainsService();
        mTask = new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                // Runs the blocking request off the main thread.
                return service.load(mSchool.getId());
            }

            @Override
            protected void onPostExecute(ArrayList<String> domains) {
                mProgressBar.setVisibility(View.GONE);
                // An empty result shows the service's error message, or a generic one when it has
                // none, and leaves mDomains null, so the domain field stays inert and Done keeps
                // asking for a domain.
                if (domains.isEmpty()) {
                    UIUtils.showFailureDialog(SchoolEmailDomainsVerificationActivity.this,
                            TextUtils.isEmpty(service.getErrorMessage())
                                    ? getString(R.string.school_domains_error_message) : service.getErrorMessage());
                    return;
                }
                mDomains = domains;
                // One domain needs no choice.
                if (domains.size() == 1) {
                    // Goes through the same callback as a dialog pick, so the field shows the
                    // domain and index 0 is marked as chosen.
                    onChooseSchoolDomain(domains.get(0), 0);
                }
            }
        }.execute();
    }

    private void verifySchoolEmail() {
        String name = mEmailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name) || name.contains("@")) {
            mEmailEditText.requestFocus();
            mEmailEditText.setError(getString(R.string.invalid_email_msg));
            return;
        }
        if (mSelectedDomain == null) {
            // The dialog's own prompt text doubles as the error shown on the domain field.
            mDomainTextView.setError(getString(R.string.school_domains_dialog_default_option));
            return;
        }
        final String email = name + "@" + mSelectedDomain;
        final VerifyUserEmailService service = new VerifyUserEmailService();
        mProgressBar.setVisibility(View.VISIBLE);
        mTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Returns the HTTP status code, which onPostExecute compares with 200.
                return service.execute(email);
            }

            @Override
            protected void onPostExecute(Integer code) {
                mProgressBar.setVisibility(View.GONE);
                // Any status other than 200 shows the service's error as a toast and leaves the
                // form as it is, so the user can correct it and try again.
                if (code != HttpURLConnection.HTTP_OK) {
                    Toast.makeText(SchoolEmailDomainsVerificationActivity.this, service.getErrorMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                // What the router reads to show the school address on the waiting screen.
                UserWrapper.set(UserWrapper.KEY_SECONDARY_EMAIL, email);
                UserWrapper.setEduEmailVerification(1);
                // The status is stored before routing so goToNextScreen leads to the waiting
                // screen for "verify-email".
                UserWrapper.updateLoginStatus("verify-email");
                ActivityRouter.goToNextScreen(SchoolEmailDomainsVerificationActivity.this);
                // Finishing after routing keeps the gate from staying under the next screen.
                finish();
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        if (mTask != null) {
            // cancel(false) lets a running request end on its own but stops onPostExecute from
            // running, so no result touches views of a destroyed screen.
            mTask.cancel(false);
        }
        super.onDestroy();
    }

    /**
     * Holds the activity and hands every click, with its view, to the activity's
     * onBackButtonClick.
     */
    private static final class BackButtonClickListener
        implements android.view.View.OnClickListener
    {

        /**
         * Strong reference to the activity, held for as long as the button keeps this listener.
         */
        private final SchoolEmailDomainsVerificationActivity activity;

        private BackButtonClickListener(SchoolEmailDomainsVerificationActivity activity)
        {
            this.activity = activity;
        }

        private static android.view.View.OnClickListener get(SchoolEmailDomainsVerificationActivity activity)
        {
            return new BackButtonClickListener(activity);
        }

        public static android.view.View.OnClickListener create(SchoolEmailDomainsVerificationActivity activity)
        {
            // setActionBar uses this; each call returns a new listener bound to the given
            // activity.
            return new BackButtonClickListener(activity);
        }

        @Override
        public void onClick(View view)
        {
            // The view passed on is the action bar back button.
            activity.onBackButtonClick(view);
        }
    }

    /**
     * Holds the activity and hands every click, with its view, to the activity's
     * onDoneButtonClick.
     */
    private static final class DoneButtonClickListener
        implements android.view.View.OnClickListener
    {

        private final SchoolEmailDomainsVerificationActivity activity;

        private DoneButtonClickListener(SchoolEmailDomainsVerificationActivity activity)
        {
            this.activity = activity;
        }

        private static android.view.View.OnClickListener get(SchoolEmailDomainsVerificationActivity activity)
        {
            return new DoneButtonClickListener(activity);
        }

        public static android.view.View.OnClickListener create(SchoolEmailDomainsVerificationActivity activity)
        {
            // setActionBar uses this for the action bar done button.
            return new DoneButtonClickListener(activity);
        }

        @Override
        public void onClick(View view)
        {
            // Leads to verifySchoolEmail, which validates the form before anything is sent.
            activity.onDoneButtonClick(view);
        }
    }

    /**
     * Holds the activity and hands every click, with its view, to the activity's
     * onDomainClick.
     */
    private static final class DomainClickListener
        implements android.view.View.OnClickListener
    {

        private final SchoolEmailDomainsVerificationActivity activity;

        private DomainClickListener(SchoolEmailDomainsVerificationActivity activity)
        {
            this.activity = activity;
        }

        private static android.view.View.OnClickListener get(SchoolEmailDomainsVerificationActivity activity)
        {
            return new DomainClickListener(activity);
        }

        public static android.view.View.OnClickListener create(SchoolEmailDomainsVerificationActivity activity)
        {
            // setUIActions uses this for the domain field.
            return new DomainClickListener(activity);
        }

        @Override
        public void onClick(View view)
        {
            // Leads to the domain dialog, or to nothing while the domains have not arrived.
            activity.onDomainClick(view);
        }
    }

    /**
     * Holds the activity and hands every click, with its view, to the activity's
     * onChatWithSupportClick.
     */
    private static final class ChatWithSupportClickListener
        implements android.view.View.OnClickListener
    {

        private final SchoolEmailDomainsVerificationActivity activity;

        private ChatWithSupportClickListener(SchoolEmailDomainsVerificationActivity activity)
        {
            this.activity = activity;
        }

        private static android.view.View.OnClickListener get(SchoolEmailDomainsVerificationActivity activity)
        {
            return new ChatWithSupportClickListener(activity);
        }

        public static android.view.View.OnClickListener create(SchoolEmailDomainsVerificationActivity activity)
        {
            // setUIActions uses this for the support chat button.
            return new ChatWithSupportClickListener(activity);
        }

        @Override
        public void onClick(View view)
        {
            // Opens the Intercom message composer without signing the user out of the gate.
            activity.onChatWithSupportClick(view);
        }
    }
}
