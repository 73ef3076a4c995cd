/*
 * Shows a short onboarding pager to users who are not active: a logo page followed by four image,
 * title and text pages, with an analytics event each time a page is selected. Active users are
 * sent straight on by ActivityRouter, and this activity finishes. The get-started button either
 * looks up a school by a branded identifier, letting the callback choose between school selection
 * and login options, or opens school selection directly. When any of those screens returns
 * RESULT_OK, this activity finishes, and a pending lookup is cancelled in onStop.
 */
package com.valvilor.src.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Campus;
import com.valvilor.src.models.core.School;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.SchoolsService;
import com.valvilor.src.utils.ActivityRouter;
import com.segment.analytics.Analytics;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import retrofit2.Response;

/**
 * This class displays {@link ViewPager} which gives user possibility to see a short tutorial about Valvilor application.
 */
public class ExplainerActivity extends AppCompatHockeyActivity implements ViewPager.OnPageChangeListener {

    /**
     * Both request codes lead to finish() in onActivityResult when the launched screen returns
     * RESULT_OK.
     */
    public static final int REQUEST_LAUNCH_SCHOOL_SCREEN = 987;
    public static final int REQUEST_LAUNCH_LOGIN_OPTIONS_SCREEN = 988;

    /**
     * Pager page n (1–4) shows IMAGES[n-1] with titles[n-1] and descriptions[n-1], so both string
     * arrays need at least IMAGES.length entries.
     */
    private static final int[] IMAGES = {
            R.drawable.ic_explainer4,
            R.drawable.ic_explainer3,
            R.drawable.ic_explainer2,
            R.drawable.ic_explainer1
    };

    @Bind(R.id.explainer_pager)
    ViewPager mViewPager;

    @Bind(R.id.explainer_indicator)
    CirclePageIndicator mIndicator;

    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;

    private String[] titles;
    private String[] descriptions;

    /**
     * Kept so onStop can cancel the lookup if it is still pending.
     */
    private ApiBuilder.CancelableCallback
            mGetSchoolByBrandedAppIdentifierIdCallback;

    public static void start(Context context) {
        Intent starter = new Intent(context, ExplainerActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explainer);
        ButterKnife.bind(this);
        boolean userActive = UserWrapper.getLoggedUser().isActive();
        if (!userActive) {
            getSupportActionBar().hide();
            // The strings are loaded only on the inactive-user branch, which is the only branch
            // that sets up the adapter that reads them.
            titles = getResources().getStringArray(R.array.explainer_titles);
            descriptions = getResources().getStringArray(R.array.explainer_texts);
            setUIValues();
        } else {
            ActivityRouter.goToNextScreen(this);
            finish();
        }
    }

    @Override
    protected boolean shouldApplySkin() {
        return false;
    }

    private void setUIValues() {
        mViewPager.setPageMargin(0);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(new ExplainerAdapter());
        mIndicator.setViewPager(mViewPager);
    }

    @OnClick(R.id.explainer_button)
    public void onGetStartedClick(View view) {
        String schoolBrandedAppIdentifierId =  "";
        // With an identifier, the progress bar is shown and the school is fetched asynchronously,
        // and the callback handles navigation; without one, school selection opens directly.
        if(!TextUtils.isEmpty(schoolBrandedAppIdentifierId)) {
            mProgressBar.setVisibility(View.VISIBLE);
            mGetSchoolByBrandedAppIdentifierIdCallback = new GetSchoolByBrandedAppIdentifierCallback();
            SchoolsService schoolsService = ApiBuilder.obtainSchoolsService();
            schoolsService.getSchoolsByBrandedAppIdentifier(schoolBrandedAppIdentifierId).enqueue(mGetSchoolByBrandedAppIdentifierIdCallback);
        } else {
            goToSchoolActivity();
        }

    }

    private void goToSchoolActivity() {
        // Started for a result, so onActivityResult can close this screen once school selection
        // succeeds.
        SchoolActivity.start(this, false, REQUEST_LAUNCH_SCHOOL_SCREEN);
        trackEvent("Click Get Started");
    }

    private void goToPreSelectedSchoolActivity(School chosen) {
        SchoolActivity.start(this, false, REQUEST_LAUNCH_SCHOOL_SCREEN,chosen,true);
        trackEvent("Click Get Started");
    }


    @Override
    protected void onStop() {
        // Cancels the lookup only if one was started.
        if(mGetSchoolByBrandedAppIdentifierIdCallback != null) {
            mGetSchoolByBrandedAppIdentifierIdCallback.cancel();
        }
        super.onStop();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 is the logo page, tracked as "View Get Started", and pages 1–4 are the tutorial
        // pages; with getCount at 5, case 4 is the last page.
        switch (position){
            case 0:
                trackEvent("View Get Started");
                break;
            case 1:
                trackEvent("View Tutorial 1");
                break;
            case 2:
                trackEvent("View Tutorial 2");
                break;
            case 3:
                trackEvent("View Tutorial 3");
                break;
            case 4:
                trackEvent("View Tutorial 4");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void trackEvent(String event){
        Analytics analytics = Analytics.with(this);
        analytics.track(event);
    }

    private class ExplainerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The extra page is the logo at position 0; with four images there are five pages.
            return IMAGES.length + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v;

            // The logo page has no image or text to fill; the other positions are shifted by one,
            // so position 1 uses IMAGES[0].
            if (position == 0) {
                v=getLayoutInflater().inflate(R.layout.list_item_explainer_logo, container, false);
            } else {
                v = getLayoutInflater().inflate(R.layout.list_item_explainer, container, false);

                ImageView imageView = v.findViewById(R.id.explainer_image);
                TextView title = v.findViewById(R.id.explainer_title);
                TextView description = v.findViewById(R.id.explainer_text);

                imageView.setImageResource(IMAGES[position - 1]);
                title.setText(titles[position - 1]);
                description.setText(descriptions[position - 1]);

            }

            // The pager requires instantiateItem to add the view to the container; destroyItem
            // removes it again.
            container.addView(v);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, such as a cancel, leave the explainer open.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LAUNCH_SCHOOL_SCREEN:
                case REQUEST_LAUNCH_LOGIN_OPTIONS_SCREEN:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On success, the school is stored on the application and the progress bar is hidden. More
     * than one campus opens school selection with the school preselected. Exactly one campus is
     * stored, and then a single-sign-on school gets the credentials login options while other
     * schools get the plain login options. With no campuses or a null list, nothing navigates and
     * the user stays on the pager.
     */
    private class GetSchoolByBrandedAppIdentifierCallback extends ApiBuilder.CancelableCallback<School> {

        @Override
        protected void success(Response<School> response) {
            School school = response.body();
            ValvilorApplication valvilorApplication = ValvilorApplication.getInstance();
            valvilorApplication.setSelectedSchool(school);

            List<Campus> campuses = school.getCampuses();
            mProgressBar.setVisibility(View.GONE);
            if (campuses != null && campuses.size() > 1) {
                goToPreSelectedSchoolActivity(school);
            } else if (campuses != null && campuses.size() == 1) {
                valvilorApplication.setSelectedCampus(campuses.get(0));
                if (school.isSingleSignOn()) {
                    startActivityForResult(new Intent(ExplainerActivity.this, LoginOptionsWithCredentialsActivity.class), REQUEST_LAUNCH_LOGIN_OPTIONS_SCREEN);
                } else {
                    startActivityForResult(new Intent(ExplainerActivity.this, LoginOptionsActivity.class), REQUEST_LAUNCH_LOGIN_OPTIONS_SCREEN);
                }
            }

        }

        @Override
        protected void failure(Throwable t) {
            // A failed lookup falls back to the same school selection used when there is no
            // identifier.
            mProgressBar.setVisibility(View.GONE);
            goToSchoolActivity();
        }
    }

}
