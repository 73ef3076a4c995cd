package com.valvilor.src.ui.fragments.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.BuildingsService;
import com.valvilor.src.ui.adapters.location.BaseLocationsAdapter;

/**
 * Base of the place and room pickers of the event form: a search field over a list of hits. The
 * typed text is always offered as the list's header, so the user may keep a place or room the
 * server does not know; subclasses say how the text is searched. The text the dialog opens with
 * comes from the "extra_location" argument.
 *
 * @param <T> the hit type (a place or a room)
 */
public abstract class SearchPlaceDialog<T> extends DialogFragment {

    static final String EXTRA_LOCATION = "extra_location";

    @Bind(R.id.list_locations)
    RecyclerView listLocations;
    @Bind(R.id.edit_search)
    EditText editSearch;
    @Bind(R.id.progress_bar)
    View progressBar;

    protected BaseLocationsAdapter<T> adapter;
    /**
     * The request in flight (raw, since each subclass answers a different body type).
     */
    protected ApiBuilder.CancelableCallback callback;
    protected BuildingsService service;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_search_place, container, false);
        ButterKnife.bind(this, view);
        initUi(view, savedInstanceState);
        return view;
    }

    /**
     * Sets up the list and the search field, then runs the search for the opening text.
     */
    void initUi(View v, Bundle savedInstanceState) {
        service = ApiBuilder.obtainBuildingsService();
        adapter = createAdapter();
        listLocations.setLayoutManager(new LinearLayoutManager(getActivity()));
        listLocations.setAdapter(adapter);
        if (savedInstanceState == null && getArguments() != null && getArguments().getString(EXTRA_LOCATION) != null) {
            editSearch.setText(getArguments().getString(EXTRA_LOCATION));
            editSearch.setSelection(editSearch.length());
        }
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onQueryChanged(s.toString().trim());
            }
        });
        onQueryChanged(editSearch.getText().toString().trim());
    }

    private void onQueryChanged(String query) {
        adapter.setHeader(query);
        showProgress();
        searchText(query);
    }

    @Override
    public void onDestroyView() {
        cancelRequest();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the request in flight, so its answer never reaches the list.
     */
    protected void cancelRequest() {
        if (callback != null) {
            callback.cancel();
            callback = null;
        }
    }

    protected abstract BaseLocationsAdapter<T> createAdapter();

    /**
     * Looks the text up and fills the adapter (and hides the progress) when done.
     */
    protected abstract void searchText(String text);
}
