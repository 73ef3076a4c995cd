/*
 * Connects the SchoolActivity layout to the activity's view fields, click handlers and display
 * strings. bind looks up each required view by id and casts it to its field's type. It attaches
 * debouncing click listeners that call back into the activity, then loads three strings from the
 * source's resources. SchoolActivity calls bind right after setContentView, so every id must
 * already be in the inflated layout. unbind clears only the view fields.
 */
package com.valvilor.src.activities;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class SchoolActivity$$ViewBinder<T extends SchoolActivity>
    implements ButterKnife.ViewBinder<T>
{

    public SchoolActivity$$ViewBinder()
    {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        // findRequiredView fails when the id is absent, and castView fails when the view has the
        // wrong type; the quoted description only names the field in that error.
        View view = (View)finder.findRequiredView(source, R.id.title, "field 'mActionbarTitleLabel'");
        target.mActionbarTitleLabel = (TextView)finder.castView(view, R.id.title, "field 'mActionbarTitleLabel'");
        view = (View)finder.findRequiredView(source, R.id.select_school_box, "field 'mSelectSchoolBox'");
        // The two box fields are declared as plain View, so they are stored without a cast.
        target.mSelectSchoolBox = view;
        view = (View)finder.findRequiredView(source, R.id.select_campus_box, "field 'mSelectCampusBox'");
        target.mSelectCampusBox = view;
        view = (View)finder.findRequiredView(source, R.id.school_name_label, "field 'mSchoolNameLabel'");
        target.mSchoolNameLabel = (TextView)finder.castView(view, R.id.school_name_label, "field 'mSchoolNameLabel'");
        view = (View)finder.findRequiredView(source, R.id.campus_name_label, "field 'mCampusNameLabel'");
        target.mCampusNameLabel = (TextView)finder.castView(view, R.id.campus_name_label, "field 'mCampusNameLabel'");
        // The done button is both a field and a click target, so one lookup serves both and the
        // description names each.
        view = (View)finder.findRequiredView(source, R.id.done_button, "field 'mDoneBtn' and method 'goToNextScreen'");
        target.mDoneBtn = (Button)finder.castView(view, R.id.done_button, "field 'mDoneBtn'");
        // The debouncing listener drops further clicks until the main thread's next pass, so a
        // quick double tap does not start the save service or the login screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView)
            {
                target.goToNextScreen();
            }

        });
        view = (View)finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar)finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
        // The back button and the two spinners are bound only for clicks; no field keeps them.
        view = (View)finder.findRequiredView(source, R.id.actionbar_back_button, "method 'closeScreen'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView)
            {
                target.closeScreen();
            }

        });
        view = (View)finder.findRequiredView(source, R.id.choose_school_spinner, "method 'chooseSchool'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView)
            {
                target.chooseSchool();
            }

        });
        view = (View)finder.findRequiredView(source, R.id.choose_campus_spinner, "method 'chooseCampus'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView)
            {
                target.chooseCampus();
            }

        });
        // Strings come from the source's context, so they follow the current locale and
        // configuration.
        Resources resources = finder.getContext(source).getResources();
        target.mDefaultActionBarTitle = resources.getString(R.string.activity_school_default_selection_actionbar_title);
        target.mCampusActionBarTitle = resources.getString(R.string.activity_school_campus_selection_actionbar_title);
        target.mCampusDefaultLabel = resources.getString(R.string.activity_school_campus_selection_select_school_default_campus);
    }

    @Override
    public void unbind(T t)
    {
        // Only view references are cleared; the string fields and the click listeners already set
        // on the views stay in place.
        t.mActionbarTitleLabel = null;
        t.mSelectSchoolBox = null;
        t.mSelectCampusBox = null;
        t.mSchoolNameLabel = null;
        t.mCampusNameLabel = null;
        t.mDoneBtn = null;
        t.mProgressBar = null;
    }
}
