/*
 * The settings screen's values and actions. onResume refreshes each value row from the logged-in
 * user, the stored settings and the linked accounts, so it also runs again after an edit succeeds.
 * The package-private methods are the row handlers. The form rows build a LinearLayout of
 * EditTexts with form and field and show it through showForm. The dialog stays open until the
 * FormAction accepts the input, and the action then hands a request to send or to
 * ChangeUserInfoService. send reports the answer in a toast and logs out after an account
 * deletion. Facebook and logout calls go through the Retrofit user service instead.
 */
package com.valvilor.src.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.sromku.simple.fb.listeners.OnLoginListener;
import com.valvilor.src.R;
import com.valvilor.src.activities.BackgroundRefreshActivity;
import com.valvilor.src.activities.EmbeddedBrowserActivity;
import com.valvilor.src.activities.GoogleCalendarsActivity;
import com.valvilor.src.activities.NotificationsPreferencesActivity;
import com.valvilor.src.activities.QuestionsActivity;
import com.valvilor.src.activities.SchoolActivity;
import com.valvilor.src.activities.SettingsActivity;
import com.valvilor.src.activities.TimeZoneActivity;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.ChangeUserInfoService;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.asynctasks.FormRequestTask;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Settings;

import retrofit2.Response;

/**
 * The settings rows of SettingsActivity. Each row's handler either opens the screen that owns the
 * setting (time zone, notifications, background refresh, school and campus, school questions,
 * Google calendars, terms and privacy) or runs a short form in a dialog against the account's
 * links (password, profile, feedback, delete account). The password row is hidden for accounts
 * that sign in through their school, which have no password here.
 */
public class SettingsFragment extends Fragment {

    /**
     * Request code handed to SchoolActivity.start.
     */
    private static final int REQUEST_SCHOOL = 1301;
    /**
     * A new password of 5 characters is refused and one of 6 is accepted.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * onResume hides this row for SSO accounts, so it must be bound before onResume runs.
     */
    View changePswdPanel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);
        // The Google calendar row is wired here. The other rows reach the package-private handlers
        // below.
        view.findViewById(R.id.settings_google_calendar_layout).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), GoogleCalendarsActivity.class)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows show the values other screens may have changed meanwhile.
        User user = UserWrapper.getLoggedUser();
        View view = getView();
        changePswdPanel.setVisibility(user.isAuthenticatedThroughSso() ? View.GONE : View.VISIBLE);
        // A user without a name or campus shows an empty value rather than stale text.
        setValue(view, R.id.settings_user_name_value, user.getUserName() != null ? user.getUserName().getFullName() : "");
        setValue(view, R.id.settings_campus_value, user.getCampus() != null ? user.getCampus().getName() : "");
        Settings settings = Settings.getInstance();
        // An override set in the time zone screen wins; otherwise the device's default zone ID is
        // shown.
        setValue(view, R.id.settings_time_zone_value, settings.isTimezoneOverriddenEnabled()
                ? settings.getTimezoneOverridden() : java.util.TimeZone.getDefault().getID());
        setValue(view, R.id.settings_facebook_value, getString(UserWrapper.getFacebookAccount()
                ? R.string.settings_facebook_connected : R.string.settings_facebook_not_connected));
        String google = UserWrapper.getGoogleCalendarAccount();
        // An empty or missing Google account shows the not-connected text.
        setValue(view, R.id.settings_google_calendar_value, !TextUtils.isEmpty(google)
                ? google : getString(R.string.settings_google_calendar_not_connected));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * id must name a TextView inside root.
     */
    private static void setValue(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    void showChangePasswordActivity() {
        final LinearLayout form = form();
        // The current password is sent as typed and checked only by the server.
        final EditText current = field(form, R.string.settings_current_password, true, null);
        final EditText password = field(form, R.string.settings_new_password, true, null);
        final EditText confirmation = field(form, R.string.settings_confirm_password, true, null);
        showForm(R.string.settings_change_password, form, () -> {
            String newPassword = password.getText().toString();
            // "abc12" has length 5 and fails here. The error goes on the new-password field and
            // the dialog stays open.
            if (newPassword.length() < MIN_PASSWORD_LENGTH) {
                password.setError(getString(R.string.settings_password_too_short, MIN_PASSWORD_LENGTH));
                return false;
            }
            // The check compares exact strings, so spaces count.
            if (!newPassword.equals(confirmation.getText().toString())) {
                confirmation.setError(getString(R.string.settings_password_mismatch));
                return false;
            }
            // The confirmation sent is newPassword itself, which by now equals what was typed in
            // that field.
            send(new FormRequestService(FormRequestService.HTTP_POST_METHOD, Constants.getInstance().CHANGE_PASSWORD_LINK)
                    .add("current_password", current.getText().toString())
                    .add("password", newPassword)
                    .add("password_confirmation", newPassword), R.string.settings_password_changed, false);
            return true;
        });
    }

    void showUserInfoActivity() {
        User user = UserWrapper.getLoggedUser();
        final LinearLayout form = form();
        // The fields are prefilled from the logged-in user; a missing name gives an empty field.
        final EditText name = field(form, R.string.settings_full_name,  false,
                user.getUserName() != null ? user.getUserName().getFullName() : "");
        final EditText email = field(form, R.string.signup_email_hint, false, user.getPrimaryEmail());
        // The e-mail keyboard replaces the plain text type that field leaves in place.
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final EditText birthday = field(form, R.string.settings_birthday, false, user.getBirthday());
        showForm(R.string.settings_user_info, form, () -> {
            // A name of only spaces counts as empty and keeps the dialog open.
            if (TextUtils.isEmpty(name.getText().toString().trim())) {
                name.setError(getString(R.string.settings_full_name_required));
                return false;
            }
            // Every field is trimmed before it is sent.
            new ChangeUserInfoService(getActivity()).changeInfo(null, birthday.getText().toString().trim(),
                    name.getText().toString().trim(), email.getText().toString().trim(), false,
                    new ChangeUserInfoService.OnChangeInfoCallbacks() {
                        @Override
                        public void onSuccess() {
                            // The app context reads the string, since the fragment may have left
                            // its activity by the time the answer comes.
                            toast(ValvilorApplication.getInstance().getString(R.string.settings_saved));
                            // Refreshes the value rows only when the fragment is on screen, so
                            // they show the new name.
                            if (isResumed()) {
                                onResume();
                            }
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            toast(errorMessage);
                        }

                        @Override
                        public void onLargePhoto() {
                        }
                    });
            return true;
        });
    }

    void sendFeedback() {
        final LinearLayout form = form();
        final EditText message = field(form, R.string.settings_feedback_hint, false, null);
        // The multi-line flag lets the message wrap, and the field is at least three lines tall.
        message.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        message.setMinLines(3);
        showForm(R.string.settings_feedback, form, () -> {
            // A blank or spaces-only message is refused and the dialog stays open.
            if (TextUtils.isEmpty(message.getText().toString().trim())) {
                message.setError(getString(R.string.contact_organizer_empty_message));
                return false;
            }
            send(new FormRequestService(FormRequestService.HTTP_POST_METHOD, Constants.getInstance().SEND_FEEDBACK_LINK)
                    .add("message", message.getText().toString().trim()), R.string.settings_feedback_sent, false);
            return true;
        });
    }

    void deleteAccount() {
        // Nothing is sent until the user confirms. The positive button sends a DELETE and logs out
        // once the server agrees.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_delete_account)
                .setMessage(R.string.settings_delete_account_message)
                .setPositiveButton(R.string.settings_delete_account, (dialog, which) ->
                        send(new FormRequestService(FormRequestService.HTTP_DELETE_METHOD,
                                Constants.getInstance().DELETE_ACCOUNT_LINK), R.string.settings_account_deleted, true))
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .show();
    }

    /**
     * Ends this device's session on the server, then locally whatever the server said.
     */
    void logout() {
        ApiBuilder.obtainUserService().logout(false).enqueue(new ApiBuilder.CancelableCallback<Void>() {
            @Override
            protected void success(Response<Void> response) {
                ActivityRouter.logout(getActivity());
            }

            @Override
            protected void failure(Throwable t) {
                ActivityRouter.logout(getActivity());
            }
        });
    }

    void openChooseCampusesScreen() {
        // The school screen is started through its own helper with this fragment's request code.
        SchoolActivity.start(getActivity(), true, REQUEST_SCHOOL);
    }

    void showTermsScreen() {
        openDeepLink("open_terms");
    }

    void showPrivacyScreen() {
        openDeepLink("open_privacy");
    }

    /**
     * EmbeddedBrowserActivity knows the addresses of the terms and privacy pages by its deep links.
     */
    private void openDeepLink(String page) {
        startActivity(new Intent(getActivity(), EmbeddedBrowserActivity.class)
                .setData(Uri.parse("valvilor://" + page)));
    }

    void showSchoolQuestionActivity() {
        Intent intent = new Intent(getActivity(), QuestionsActivity.class);
        // The "school" type and the from-settings flag tell QuestionsActivity which questions to
        // show and that it was opened from settings.
        intent.putExtra(QuestionsActivity.QUESTION_TYPE_INTENT_EXTRA, "school");
        intent.putExtra(QuestionsActivity.FROM_SETTINGS_CHECK_INTENT_EXTRA, true);
        startActivity(intent);
    }

    /**
     * Started from the activity, so SettingsActivity sees the time zone screen's result and reports the change.
     */
    void showTimeZoneActivity() {
        getActivity().startActivityForResult(new Intent(getActivity(), TimeZoneActivity.class),
                TimeZoneActivity.REQUEST_TIMEZONE_ACTIVITY);
    }

    void showNotificationsPermissionsActivity() {
        startActivity(new Intent(getActivity(), NotificationsPreferencesActivity.class));
    }

    void openBackgroundRefreshActivity() {
        startActivity(new Intent(getActivity(), BackgroundRefreshActivity.class));
    }

    /**
     * Disconnects a connected account; otherwise signs in to Facebook and hands its token to the
     * server.
     */
    void connectToFacebook() {
        // A connected account is disconnected, and the Facebook login is skipped.
        if (UserWrapper.getFacebookAccount()) {
            ApiBuilder.obtainUserService().disConnectFacebookAccount().enqueue(facebookCallback(false));
            return;
        }
        ((SettingsActivity) getActivity()).getSimpleFacebook().login(new OnLoginListener() {
            @Override
            public void onLogin(String accessToken) {
                ApiBuilder.obtainUserService().connectFacebookAccount(accessToken).enqueue(facebookCallback(true));
            }

            @Override
            public void onFail(String reason) {
                // A failed or cancelled login only shows the reason; nothing reaches the server.
                toast(reason);
            }
        });
    }

    /**
     * connected is the state to store once the server accepts: true after connecting, false after
     * disconnecting.
     */
    private ApiBuilder.CancelableCallback<Void> facebookCallback(final boolean connected) {
        return new ApiBuilder.CancelableCallback<Void>() {
            @Override
            protected void success(Response<Void> response) {
                UserWrapper.saveFacebookAccount(connected);
                // Refreshes the Facebook row if the fragment is still on screen.
                if (isResumed()) {
                    onResume();
                }
            }

            // On failure the stored state is left as it was, so the row keeps its old value.
            @Override
            protected void failure(Throwable t) {
            }
        };
    }

    /**
     * doneMessage is a string resource shown on success. logoutAfter ends the local session after
     * that toast and is used only by the account deletion.
     */
    private void send(FormRequestService service, final int doneMessage, final boolean logoutAfter) {
        new FormRequestTask(service, (response, errorMessage) -> {
            // The app's context: the answer may come after this fragment has left its screen.
            Context app = ValvilorApplication.getInstance();
            // A null response means failure; an empty error message falls back to the generic
            // server error.
            if (response == null) {
                toast(TextUtils.isEmpty(errorMessage) ? app.getString(R.string.server_error_msg) : errorMessage);
            } else if (logoutAfter) {
                toast(app.getString(doneMessage));
                ActivityRouter.logout(getActivity());
            } else {
                toast(app.getString(doneMessage));
            }
        }).execute();
    }

    private void toast(String message) {
        // The answer may come after the fragment has left its activity; the toast is then dropped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private LinearLayout form() {
        LinearLayout form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.settings_dialog_padding);
        // Padding goes on the top and both sides only; the dialog's buttons sit below the form.
        form.setPadding(padding, padding, padding, 0);
        return form;
    }

    /**
     * A null text leaves the field empty. password masks the input; other fields keep the default
     * input type.
     */
    private EditText field(LinearLayout form, int hint, boolean password, String text) {
        EditText edit = new EditText(getActivity());
        edit.setHint(hint);
        edit.setText(text);
        if (password) {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        form.addView(edit);
        return edit;
    }

    private interface FormAction {
        /**
         * @return false to keep the dialog open (a field was refused)
         */
        boolean submit();
    }

    /**
     * The positive button is wired after show() so a refused field keeps the dialog open.
     */
    private void showForm(int title, View form, final FormAction action) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(form)
                .setPositiveButton(R.string.dialog_button_ok, null)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .show();
        // getButton returns the button only after show(). Replacing its listener means only a
        // submit() that returns true closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (action.submit()) {
                dialog.dismiss();
            }
        });
    }
}
