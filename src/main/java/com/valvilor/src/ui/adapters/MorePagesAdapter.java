/*
 * Pages a ViewPager through groups of Directory items, and instantiateItem lays out each page as a
 * grid of rows. The column count comes from the size of the first page and the folder flag, and
 * getPageColumns and getPageRows give callers the same grid size. Tapping an item calls
 * MorePagesListener with the page view and the item's icon. The icons of each item's children are
 * fetched ahead of time so they are already cached when the item is opened.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Directory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MorePagesAdapter extends PagerAdapter {

    private static final int MAX_COLUMNS = 4;
    private Context context;
    private LayoutInflater mInflater;
    private MorePagesListener morePagesListener;
    /**
     * Each inner list is one page. The caller's list is held as given, so clear() empties it for
     * the caller too.
     */
    List<List<Directory>> pages;
    private boolean folder;
    private int folderTextColor;

    public MorePagesAdapter(Context context, MorePagesListener morePagesListener, List<List<Directory>> pages, boolean folder){

        this.context = context;
        this.folder = folder;
        this.mInflater = LayoutInflater.from(context);
        this.morePagesListener = morePagesListener;
        this.pages = pages;
        folderTextColor = context.getResources().getColor(R.color.more_options_folder_item_text_color);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so comparing identity is
        // enough.
        return view == object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
    public void clear() {
        pages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, which clear()
        // relies on to drop old views.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        final View pageView = mInflater.inflate(R.layout.more_pages_root, container, false);
        LinearLayout rootView = pageView.findViewById(R.id.root);
        int columnsCount = getMaxColumns();
        List<List<Directory>> rows = new ArrayList<>();
        Iterator<Directory> pageIterator = pages.get(position).iterator();
        // Splits the page into rows of columnsCount items, with the remainder in the last row,
        // e.g. 7 items in 3 columns give rows of 3, 3 and 1.
        while (pageIterator.hasNext()){
            List<Directory> row = new ArrayList<>();
            for(int i=0; i < columnsCount; i++){
                if(pageIterator.hasNext()){
                    row.add(pageIterator.next());
                }
            }
            rows.add(row);
        }
        for(final List<Directory> row : rows){
            View rowRoot = mInflater.inflate(R.layout.fragment_more_pages_v2_row, rootView, false);
            LinearLayout rowItemsView = rowRoot.findViewById(R.id.row_items);
            // The weight sum stays at the full column count even for a shorter last row.
            rowItemsView.setWeightSum(columnsCount);
            for(final Directory page : row){
                View item = mInflater.inflate(R.layout.directory, rowItemsView, false);
                final TextView nameTv = item.findViewById(R.id.directory_name);
                final ImageView iconIv  = item.findViewById(R.id.directory_icon);
                nameTv.setText(page.getName());
                if(folder) {
                    nameTv.setTextColor(folderTextColor);
                }
                if(!TextUtils.isEmpty(page.getPngIcon())){
                    Picasso.with(context).load(page.getPngIcon()).into(iconIv);
                }
                // Warms Picasso's cache with this item's child icons before the item is opened.
                preDownloadSubFoldersIcons(page);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        morePagesListener.onItemClick(page, (ViewGroup) pageView, iconIv);
                    }
                });
                rowItemsView.addView(item);
            }
            rootView.addView(rowRoot);
        }
        container.addView(pageView);
        return pageView;
    }

    private void preDownloadSubFoldersIcons(Directory directory){
        Iterator<Directory> iterator = directory.getChildren().iterator();
        while (iterator.hasNext()){
            Directory item = iterator.next();
            String url = item.getPngIcon();
            if(!TextUtils.isEmpty(url)){
                // fetch() downloads the image into Picasso's cache without a target view.
                Picasso.with(context).load(url).fetch();
            }
        }
    }

    /**
     * Uses the first page only. Folder pages allow 2 columns below 5 items and 3 otherwise, other
     * pages allow 4, and the count never exceeds the page's item count. E.g. a folder page of 6
     * items gives min(3, 6) = 3, a non-folder page of 2 gives 2, and no pages give 0.
     */
    private int getMaxColumns(){
        int result = 0;
        if(getCount() != 0){


            int maxAllowed = MAX_COLUMNS;
            int pageItemsCount = pages.get(0).size();
            if(folder) {

                if(pageItemsCount < 5){
                    maxAllowed = 2;
                } else {
                    maxAllowed = MAX_COLUMNS -1;
                }
            }
             result = Math.min(maxAllowed, pageItemsCount);
        }
        return result;
    }

    public int getPageColumns(){
        return getMaxColumns();
    }

    public int getPageRows(){
        int result = 0;
        if(getCount() != 0){

            int maxColumns = getMaxColumns();
            if(maxColumns != 0){

                int pageItemsCount = pages.get(0).size();
                // Rounds up: 10 items in 4 columns give 10 / 4 = 2 plus 1 for the remainder, so 3
                // rows.
                result = pageItemsCount / maxColumns + (pageItemsCount % maxColumns > 0 ? 1 : 0);
            }

        }
        return result;
    }

    public interface MorePagesListener {
        void onItemClick(Directory directory, ViewGroup itemsPager, View directoryIcon);
    }
}
