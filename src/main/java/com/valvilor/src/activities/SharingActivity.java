/*
 * Builds a share screen for one Event received as a parcelable extra. It asks the package manager
 * for every activity that accepts a plain-text ACTION_SEND. When a package name contains one of
 * four substrings, it shows that app's icon and binds a listener to that exact activity. Networks
 * with no matching app are dimmed and answer taps with a "Not Installed" toast. A tap publishes a
 * feed through SimpleFacebook, starts the chosen app with the share message, or does nothing for
 * the recommend icon, and both sharing paths log a Share Event to analytics.
 */
package com.valvilor.src.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Event;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharingActivity extends AppCompatHockeyActivity {


    public static final String EVENT_INTENT_EXTRA = "EVENT_INTENT_EXTRA";
    private static final String FACEBOOK = "facebook";
    private static final String TWITTER = "twitter";
    private static final String WHATSAPP = "whatsapp";
    /**
     * Matched as a substring of package names, so any package containing "gm" counts.
     */
    private static final String GMAIL = "gm";
    private static final String RECOMMEND = "recommend";
    private static final String NOT_INSTALLED = "not installed";

    /**
     * The order of this list only sets the order in which the dimming pass checks the networks.
     */
    private static ArrayList<String> socialNetworks = new ArrayList<>();

    /**
     * Static, so entries outlive this activity and are seen by later instances in the same
     * process; values are only ever set to true, and an absent key means no matching app was
     * found.
     */
    private static HashMap<String,Boolean> socialNetworksInstallationState = new HashMap<>();

    static {
        socialNetworks.add(FACEBOOK);
        socialNetworks.add(TWITTER);
        socialNetworks.add(GMAIL);
        socialNetworks.add(WHATSAPP);
    }
    public static final String TAG = SharingActivity.class.getName();

    private String sharingMessage;
    private Event event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_sharing);
        Intent intent = getIntent();
        event = intent.getParcelableExtra(EVENT_INTENT_EXTRA);
        setUIValues();
        setUIActions();
    }

    private void setUIValues(){
        // Reused as the Facebook feed description and as the EXTRA_TEXT of the share intent.
        sharingMessage = "Check out " + event.getName() + " on Valvilor: " + event.getPublicUrl();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        PackageManager packageManager = getPackageManager();
        // One entry per matching activity, so one app can appear more than once.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(sendIntent, 0);
        setSocialNetworksIcons(activities);
    }

    private void setUIActions(){
        findViewById(R.id.nevermind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }
        });
    }

    private void setSocialNetworksIcons(List<ResolveInfo> activities) {
        ImageView imageToPut = findViewById(R.id.recommend_icon);
        imageToPut.setImageResource(R.drawable.sharing_recommend_option);
        // The recommend icon is set every time and gets a listener that does nothing when tapped.
        imageToPut.setOnClickListener(new SocialNetworkOnClickListener(RECOMMEND,RECOMMEND));
        for (int i = 0; i < activities.size(); i++) {
            ResolveInfo resolveInfo = activities.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            String className = resolveInfo.activityInfo.name;
            imageToPut = null;
            // Checks run in this order and the first match wins; when several entries match the
            // same network, the last one processed sets the icon and listener.
            if (packageName.contains(FACEBOOK)) {
                socialNetworksInstallationState.put(FACEBOOK,true);
                imageToPut = findViewById(R.id.facebook_app_icon);
            } else if (packageName.contains(TWITTER)) {
                socialNetworksInstallationState.put(TWITTER,true);
                imageToPut = findViewById(R.id.twitter_app_icon);
            } else if (packageName.contains(WHATSAPP)){
                socialNetworksInstallationState.put(WHATSAPP,true);
                imageToPut = findViewById(R.id.whats_app_icon);
            }
            else if (packageName.contains(GMAIL)){
                socialNetworksInstallationState.put(GMAIL,true);
                imageToPut = findViewById(R.id.gmail_app_icon);
            }
            if (imageToPut != null) {
                imageToPut.setImageDrawable(resolveInfo.activityInfo.applicationInfo.loadIcon(getPackageManager()));
                // Package and class name are kept so the tap launches exactly this activity.
                imageToPut.setOnClickListener(new SocialNetworkOnClickListener(packageName,className));
            }
        }
        // Must run after the loop has filled the installation map.
        setSocialNetworksIconsTransparency();
    }

    private void setSocialNetworksIconsTransparency(){
        for (int i = 0 ; i< socialNetworks.size(); i++){
            ImageView icon = null;
            String socialNetwork = socialNetworks.get(i);
            Boolean installed = socialNetworksInstallationState.get(socialNetwork);
            // Only networks never marked installed get an icon here; the others keep the app icon
            // and listener set above.
            if (socialNetwork.contains(FACEBOOK) && installed == null) {
                icon = findViewById(R.id.facebook_app_icon);
            } else if (socialNetwork.contains(TWITTER) && installed == null) {
                icon = findViewById(R.id.twitter_app_icon);
            } else if (socialNetwork.contains(WHATSAPP) && installed == null){
                icon = findViewById(R.id.whats_app_icon);
            }
            else if (socialNetwork.contains(GMAIL) && installed == null){
                icon = findViewById(R.id.gmail_app_icon);
            }
            if (icon != null){
                // The dim alpha and the NOT_INSTALLED listener replace any listener set earlier on
                // that view.
                icon.setAlpha((float) 0.2);
                icon.setOnClickListener(new SocialNetworkOnClickListener(NOT_INSTALLED,""));
            }
        }
    }

    private void postToFacebook() {
        SimpleFacebook simpleFacebook = SimpleFacebook.getInstance(this);
        Feed.Builder builder = new Feed.Builder();
        builder.setName("Valvilor");
        builder.setDescription(sharingMessage);
        builder.setLink(event.getPublicUrl());
        Feed feed = builder.build();
        // All callbacks are empty, so the user is not told the publish outcome; the true argument
        // is passed to SimpleFacebook as is.
        simpleFacebook.publish(feed, true, new OnPublishListener() {
            @Override
            public void onThinking() {

            }

            @Override
            public void onException(Throwable throwable) {

            }

            @Override
            public void onFail(String reason) {

            }

            @Override
            public void onComplete(String response) {

            }
        });
        // Logged right after the publish call, regardless of its result.
        trackShareEvent(FACEBOOK);
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        super.onBackPressed();
    }

    private void trackShareEvent(String shareMedium){
        String eventTime;
        // An all-day event logs "All Day"; any other logs its start and end joined by " - ".
        if (event.isAllDay()){
            eventTime = "All Day";
        }
        else {
            eventTime = event.getStartTime() + " - " + event.getEndTime();
        }

        // Location falls back to an empty string when the event has no place.
        Analytics.with(this).track("Share Event",
                new Properties()
                        .putValue("Share Medium", shareMedium)
                        .putValue("Event ID", event.getEventId())
                        .putValue("Event Name", event.getName())
                        .putValue("Event Date", event.getStartTime())
                        .putValue("Event Time", eventTime)
                        .putValue("Event Location", event.getPlace() != null ? event.getPlace().getName() : "")
                        .putValue("Tags", event.getTags())
        );
    }

    /**
     * Each instance holds one target: RECOMMEND, NOT_INSTALLED, or a real package and activity
     * class found by the query.
     */
    private class SocialNetworkOnClickListener  implements View.OnClickListener{

        private String packageName;
        private String className;

        private SocialNetworkOnClickListener(String packageName, String className) {
            this.packageName = packageName;
            this.className = className;
        }

        @Override
        public void onClick(View view){
            // Checked first, so a package name containing "facebook" always publishes through
            // SimpleFacebook instead of sending the share intent; neither RECOMMEND nor
            // NOT_INSTALLED contains that substring.
            if (packageName.contains(FACEBOOK)){
                postToFacebook();
            }
            else if(packageName.equals(RECOMMEND)){
                // The recommend option has no action.
            }
            else if (packageName.contains(NOT_INSTALLED)){
                Toast.makeText(SharingActivity.this, "Not Installed", Toast.LENGTH_SHORT).show();
            }
            else{
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                // Naming the class starts that activity directly with no chooser; EXTRA_TEXT
                // carries the message, and the subject is the fixed string "subject".
                share.setClassName(packageName, className);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "subject");
                share.putExtra(Intent.EXTRA_TEXT, sharingMessage);
                startActivity(share);
                // The medium recorded here is the full package name, whereas the Facebook path
                // records just "facebook".
                trackShareEvent(packageName);
            }
        }
    }
}
