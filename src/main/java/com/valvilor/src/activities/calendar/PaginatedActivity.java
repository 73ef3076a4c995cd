package com.valvilor.src.activities.calendar;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.activities.BaseSearchActivity;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.adapters.PaginatedAdapter;

import retrofit2.Response;

/**
 * Base of the searchable screens that list server pages in a RecyclerView (calendars, the
 * calendar/group picker). Subclasses name the layout (which must hold R.id.recycler_view), the
 * adapter, the call and its callback; this class keeps one page request in flight at a time and
 * asks for the next page when the adapter's loading row is bound.
 *
 * @param <T> the item type the adapter lists
 */
public abstract class PaginatedActivity<T> extends BaseSearchActivity implements PaginatedAdapter.AdapterListener {

    @Bind(R.id.recycler_view)
    protected RecyclerView recyclerView;
    protected PaginatedAdapter<T, ?> adapter;
    /**
     * The request in flight, or the last one. The loading row is bound again on every scroll, so
     * page requests are dropped while this one has not completed.
     */
    private LoadPageCallback<?> loadCallback;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the subclass's onCreate goes on (CalendarActivity reads a bound
        // view right after super.onCreate).
        setContentView(getContentView());
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        addItemDecoration();
    }

    /**
     * The first page is asked for here rather than in onCreate, because subclasses set up their
     * services and filters after super.onCreate returns.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadData(0, true, true);
    }

    @Override
    protected void onDestroy() {
        if (loadCallback != null) {
            loadCallback.cancel();
        }
        super.onDestroy();
    }

    /**
     * Asks for one page.
     *
     * @param page           the page number (0 is the first page)
     * @param clearPrevious  the answer replaces the listed items instead of being appended
     * @param cancelRunning  a request still in flight is cancelled; otherwise this call is dropped
     *                       while one is running
     */
    protected void loadData(int page, boolean clearPrevious, boolean cancelRunning) {
        if (loadCallback != null && !loadCallback.isCompleted()) {
            if (!cancelRunning) {
                return;
            }
            loadCallback.cancel();
        }
        loadCallback = createLoadCallback(page, clearPrevious);
        callService(loadCallback, page);
    }

    @Override
    public void onLoadMore(int page) {
        loadData(page, false, false);
    }

    /**
     * Item decorations of the list; none by default.
     */
    protected void addItemDecoration() {
    }

    protected abstract int getContentView();

    protected abstract PaginatedAdapter createAdapter();

    protected abstract LoadPageCallback createLoadCallback(int page, boolean clearPrevious);

    protected abstract void callService(LoadPageCallback callback, int page);

    /**
     * Callback of one page request. Subclasses call super.success before adding the page, so a
     * replacing load empties the list only once its answer is there; a replacing load that fails
     * empties the list too, so no results of an earlier query stay under a new one.
     *
     * @param <S> the response body type
     */
    public abstract class LoadPageCallback<S> extends ApiBuilder.CancelableCallback<S> {
        protected final int page;
        protected final boolean clearPrevious;

        public LoadPageCallback(int page, boolean clearPrevious) {
            this.page = page;
            this.clearPrevious = clearPrevious;
        }

        @Override
        protected void success(Response<S> response) {
            if (clearPrevious) {
                adapter.clear();
            }
        }

        @Override
        protected void failure(Throwable t) {
            if (clearPrevious) {
                adapter.clear();
            }
        }
    }
}
