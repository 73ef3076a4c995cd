package com.valvilor.src.activities;

import android.view.View;

/**
 * Holds the activity and hands every click, with its view, to the activity's
 * _lambda$setActionBar$0.
 */
final class SchoolEmailDomainsVerificationActivity$$SetActionBarFirstClickListener
    implements android.view.View.OnClickListener
{

    private final SchoolEmailDomainsVerificationActivity activity;

    private SchoolEmailDomainsVerificationActivity$$SetActionBarFirstClickListener(SchoolEmailDomainsVerificationActivity schoolemaildomainsverificationactivity)
    {
        activity = schoolemaildomainsverificationactivity;
    }

    /**
     * get and create do the same thing. Each call returns a new listener for the given activity;
     * none is cached or reused.
     */
    private static android.view.View.OnClickListener get(SchoolEmailDomainsVerificationActivity schoolemaildomainsverificationactivity)
    {
        return new SchoolEmailDomainsVerificationActivity$$SetActionBarFirstClickListener(schoolemaildomainsverificationactivity);
    }

    public static android.view.View.OnClickListener create(SchoolEmailDomainsVerificationActivity schoolemaildomainsverificationactivity)
    {
        return new SchoolEmailDomainsVerificationActivity$$SetActionBarFirstClickListener(schoolemaildomainsverificationactivity);
    }

    @Override
    public void onClick(View view)
    {
        activity._lambda$setActionBar$0(view);
    }
}
