// Stand-in for the Segment Mixpanel integration (com.segment.analytics.android.integrations.mixpanel):
// forwards Segment calls to the served Mixpanel library.
package com.segment.analytics.android.integrations.mixpanel;

import android.text.TextUtils;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.segment.analytics.Analytics;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.IdentifyPayload;
import com.segment.analytics.integrations.Integration;
import com.segment.analytics.integrations.ScreenPayload;
import com.segment.analytics.integrations.TrackPayload;

/**
 * Hands track, screen and identify calls on to Mixpanel. Segment builds it from the project
 * settings it fetched for "Mixpanel"; without a token there is no Mixpanel project to send to.
 */
public class MixpanelIntegration extends Integration<MixpanelAPI> {

    private static final String KEY = "Mixpanel";

    public static final Factory FACTORY = new Factory() {
        @Override
        public Integration<?> create(ValueMap settings, Analytics analytics) {
            String token = settings.getString("token");
            if (TextUtils.isEmpty(token)) {
                return null;
            }
            return new MixpanelIntegration(MixpanelAPI.getInstance(analytics.getApplication(), token));
        }

        @Override
        public String key() {
            return KEY;
        }
    };

    private final MixpanelAPI mixpanel;

    MixpanelIntegration(MixpanelAPI mixpanel) {
        this.mixpanel = mixpanel;
    }

    @Override
    public void track(TrackPayload track) {
        mixpanel.track(track.event(), track.properties().toJsonObject());
    }

    /**
     * Screens become events named "Viewed <name> Screen", Mixpanel having no screen call.
     */
    @Override
    public void screen(ScreenPayload screen) {
        mixpanel.track("Viewed " + screen.event() + " Screen", screen.properties().toJsonObject());
    }

    @Override
    public void identify(IdentifyPayload identify) {
        String userId = identify.userId();
        if (!TextUtils.isEmpty(userId)) {
            mixpanel.identify(userId);
            mixpanel.getPeople().identify(userId);
        }
        mixpanel.registerSuperProperties(identify.traits().toJsonObject());
        mixpanel.getPeople().set(identify.traits().toJsonObject());
    }

    @Override
    public void flush() {
        mixpanel.flush();
    }

    @Override
    public void reset() {
        mixpanel.reset();
    }

    @Override
    public MixpanelAPI getUnderlyingInstance() {
        return mixpanel;
    }
}
