/*
 * Shows an age-restriction screen with no way forward: the action-bar back button, the home button
 * and the system back key all lead to ActivityRouter.logout. The action bar gets a fixed blue
 * background and a centred custom title, and its done button is hidden.
 */
package com.valvilor.src.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.utils.ActivityRouter;

public class AgeRestrictionActivity extends AppCompatHockeyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_restriction);

        setActionBar();

        setUIActions();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // This fixed colour is applied after the base class's onCreate has set the skinned header
        // colour, so it replaces that colour.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#45a0c4"));
        String actionBarTitle = getString(R.string.activity_title_age_restriction);

        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_centered);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        TextView titleTextView = ((TextView) actionBar.getCustomView().findViewById(R.id.title));
        titleTextView.setText(actionBarTitle);

        View actionBarView = actionBar.getCustomView();
        View doneButton = actionBarView.findViewById(R.id.actionbar_done_button);
        doneButton.setVisibility(View.GONE);

        View backButton = actionBarView.findViewById(R.id.actionbar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen first, then logs out; the home button below logs out
                // without finishing.
                AgeRestrictionActivity.this.finish();
                returnToHome();
            }
        });
    }

    private void setUIActions() {
        View deviceHomeButton = findViewById(R.id.btn_home);
        deviceHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToHome();
            }
        });
    }

    /**
     * Every exit path goes through here, so changing where a blocked user is sent only needs this
     * call changed.
     */
    private void returnToHome() {
        ActivityRouter.logout(this);
    }

    @Override
    public void onBackPressed() {
        // Logs out before the default back handling finishes the activity.
        returnToHome();
        super.onBackPressed();
    }
}
