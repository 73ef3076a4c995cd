package com.valvilor.src.activities;

import android.view.View;

/**
 * Holds the activity and hands every click, with its view, to the activity's
 * _lambda$setUIActions$3.
 */
final class SchoolEmailDomainsVerificationActivity$$SetUIActionsSecondClickListener
    implements android.view.View.OnClickListener
{

    private final SchoolEmailDomainsVerificationActivity activity;

    private SchoolEmailDomainsVerificationActivity$$SetUIActionsSecondClickListener(SchoolEmailDomainsVerificationActivity schoolemaildomainsverificationactivity)
    {
        activity = schoolemaildomainsverificationactivity;
    }

    /**
     * get and create do the same thing. Each call returns a new listener for the given activity;
     * none is cached or reused.
     */
    private static android.view.View.OnClickListener get(SchoolEmailDomainsVerificationActivity schoolemaildomainsverificationactivity)
    {
        return new SchoolEmailDomainsVerificationActivity$$SetUIActionsSecondClickListener(schoolemaildomainsverificationactivity);
    }

    public static android.view.View.OnClickListener create(SchoolEmailDomainsVerificationActivity schoolemaildomainsverificationactivity)
    {
        return new SchoolEmailDomainsVerificationActivity$$SetUIActionsSecondClickListener(schoolemaildomainsverificationactivity);
    }

    @Override
    public void onClick(View view)
    {
        activity._lambda$setUIActions$3(view);
    }
}
