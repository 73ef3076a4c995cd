/*
 * Shows the school's questionnaire intro screen with its logo, and logs an analytics event each
 * time it is created. The logo load, the action bar and the click handlers are all set up in
 * onCreate. The single button opens QuestionsActivity for school questions and removes this screen
 * from the back stack.
 */
package com.valvilor.src.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.School;
import com.valvilor.src.models.core.UserWrapper;
import com.segment.analytics.Analytics;
import com.squareup.picasso.Picasso;

public class PreQuestionnaireActivity extends HockeyActionBarActivity
        implements View.OnClickListener {

    // ------------------------------------------------------------------------------------ DATA MEMBERS

    @Bind(R.id.logo) ImageView mLogo;

    // ------------------------------------------------------------------------------------ INITIALIZERS

    public static void start(Context context) {
        Intent intent = new Intent(context, PreQuestionnaireActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pre_questionaire);
        // Binding has to come after setContentView so mLogo resolves to the inflated view before
        // it is used below.
        ButterKnife.bind(this);
        setActionBar();

        School school = UserWrapper.getLoggedUser().getSchool();
        Image logo = school.getLogo();

        // A null logo leaves the image view as the layout declares it; only a logo whose URL is
        // empty hides it.
        if (logo != null) {
            final String logoPath = logo.getValidUrl();

            if (TextUtils.isEmpty(logoPath))
                mLogo.setVisibility(View.GONE);
            else
                Picasso.with(this).load(logoPath).into(mLogo);
        }

        // Track
        Analytics.with(this).track("Views School Question Instructions");
    }

    // ------------------------------------------------------------------------------------ ACTION BAR

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        String title = getString(R.string.activity_title_questionnaire);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_left_aligned);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        TextView titleView = actionBar.getCustomView().findViewById(R.id.title);
        titleView.setText(title);

        View customView = actionBar.getCustomView();

        // Only the back button is wired in this custom view, which is why onClick needs no id
        // check.
        customView.findViewById(R.id.actionbar_back_button).setOnClickListener(this);
    }

    // ------------------------------------------------------------------------------------ CLICK LISTENERS

    @Override
    public void onClick(View v) {
        // Every click routed here comes from the action bar back button, so it simply closes the
        // screen.
        finish();
    }

    @OnClick(R.id.btn_see_questionnaire)
    public void onSeeQuestionsClick() {
        Intent intent = new Intent(this, QuestionsActivity.class);
        // The extra key and value are plain literals, so they must match whatever
        // QuestionsActivity reads.
        intent.putExtra("TYPE_INTENT_EXTRA", "school");
        startActivity(intent);
        // Finishing after the start means going back from the questions skips this intro screen.
        finish();
    }
}
