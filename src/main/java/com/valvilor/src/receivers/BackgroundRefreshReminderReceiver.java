package com.valvilor.src.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvilor.src.activities.BackgroundRefreshActivity;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.services.core.SyncAgendaService;
import com.valvilor.src.utils.Settings;

/**
 * Target of the background-refresh alarm that BackgroundRefreshActivity sets. The alarm fires once,
 * so each firing syncs the agenda from the last sync time and sets the next alarm for the same
 * interval (EXTRA_REFRESH_INDEX_KEY, the option's index). Signed out, the chain stops.
 */
public class BackgroundRefreshReminderReceiver extends BroadcastReceiver {

    public static final String EXTRA_REFRESH_INDEX_KEY = "refresh_index";

    @Override
    public void onReceive(Context context, Intent intent) {
        int refreshIndex = intent.getIntExtra(EXTRA_REFRESH_INDEX_KEY, 0);
        if (!ValvilorApplication.isLoggedIn() || refreshIndex <= 0) {
            return;
        }
        String lastSyncedAt = Settings.getInstance().getValue(Settings.LAST_SYNCED_AT_PARAMETER, "");
        SyncAgendaService.loadAgendaEvents(context, lastSyncedAt);
        BackgroundRefreshActivity.setupAlarm(context, refreshIndex, (int) System.currentTimeMillis());
    }
}
