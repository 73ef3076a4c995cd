/*
 * Shows gallery thumbnails in a RecyclerView and tracks one selection. Each VHImage binds a
 * GalleryItem and loads its picture through Picasso, tagged with the adapter. That tag lets
 * onRootViewAttached and onRootViewDetached resume or pause every load at once. Taps go to
 * onItemClicked, which updates selectedGalleryItem, redraws all rows and notifies the listener.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * The strip of recent photos and videos under the comment field. At most one item is selected:
 * a tap selects an item (dropping the earlier one), a tap on the selected item clears it, and the
 * listener hears both.
 */
public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.VHImage> {

    private final Context context;
    private final OnItemSelectListener listener;
    private final List<GalleryItem> items;
    private final LayoutInflater inflater;
    /**
     * Null when nothing is selected; it is compared by reference with bound items, so another
     * GalleryItem object for the same file does not count as selected.
     */
    private GalleryItem selectedGalleryItem;

    public ImagesAdapter(Context context, OnItemSelectListener listener, List<GalleryItem> items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public GalleryItem getSelectedGalleryItem() {
        return selectedGalleryItem;
    }

    /**
     * Thumbnails load only while the panel holding the strip is on screen.
     */
    public void onRootViewAttached() {
        // Acts on every request bind tagged with this adapter, including those still queued.
        Picasso.with(context).resumeTag(this);
    }

    public void onRootViewDetached() {
        Picasso.with(context).pauseTag(this);
    }

    @Override
    public VHImage onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHImage(inflater.inflate(R.layout.item_gallery_image, parent, false));
    }

    @Override
    public void onBindViewHolder(VHImage holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onItemClicked(GalleryItem item) {
        GalleryItem previous = selectedGalleryItem;
        // Example: with nothing selected, a tap on A selects A; a second tap on A gives null; a
        // tap on B while A is selected makes B current, and A's removal is not reported
        // separately.
        selectedGalleryItem = item == previous ? null : item;
        // Every row is redrawn because the previously and newly selected rows both change their
        // mark and their positions are not tracked.
        notifyDataSetChanged();
        if (selectedGalleryItem == null) {
            // Only reached when the tapped item was the one selected.
            listener.onItemDeselected(item);
        } else {
            listener.onItemSelected(item);
        }
    }

    public class VHImage extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.picture_iv)
        ImageView imageView;
        @Bind(R.id.selected_iv)
        View selectedView;
        @Bind(R.id.video_length)
        TextView videoLengthTv;
        @Bind(R.id.image_container)
        View imageContainer;
        /**
         * The last item bound to this row, read on click; null until the first bind, which is why
         * onClick checks it.
         */
        private GalleryItem item;

        public VHImage(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            imageContainer.setOnClickListener(this);
        }

        /**
         * Videos show their media-store thumbnail (when there is one) and their length as m:ss.
         */
        void bind(GalleryItem galleryItem) {
            item = galleryItem;
            boolean video = galleryItem.getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            String picture = video ? galleryItem.getVideoThumbnail() : galleryItem.getPath();
            // A recycled row may still have a load running for its previous item; cancelling it
            // and clearing the image keeps the old picture from appearing, including when the new
            // item has no picture to load.
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageDrawable(null);
            if (!TextUtils.isEmpty(picture)) {
                // Decodes to the square size of the dimension resource, cropped to fill it, so the
                // image need not be scaled down again when drawn.
                Picasso.with(context).load(new File(picture)).resizeDimen(R.dimen.comments_gallery_item_size,
                        R.dimen.comments_gallery_item_size).centerCrop().tag(ImagesAdapter.this).into(imageView);
            }
            videoLengthTv.setVisibility(video ? View.VISIBLE : View.GONE);
            // Example: 125000 ms gives 125 s and the text "2:05"; sub-second remainders are
            // dropped, and photos get the text too but keep it hidden.
            int seconds = galleryItem.getVideoDuration() / 1000;
            videoLengthTv.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            selectedView.setVisibility(galleryItem == selectedGalleryItem ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (item != null) {
                onItemClicked(item);
            }
        }
    }

    /**
     * One photo or video of the media store. The type is a MediaStore.Files.FileColumns media
     * type; duration (ms) and thumbnail are filled in for videos only.
     */
    public static class GalleryItem {
        private final int id;
        private final String path;
        private final int type;
        /**
         * Left at 0 and null for photos unless set by the caller.
         */
        private int videoDuration;
        private String videoThumbnail;

        public GalleryItem(int id, String path, int type) {
            this.id = id;
            this.path = path;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public int getType() {
            return type;
        }

        public int getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(int videoDuration) {
            this.videoDuration = videoDuration;
        }

        public String getVideoThumbnail() {
            return videoThumbnail;
        }

        public void setVideoThumbnail(String videoThumbnail) {
            this.videoThumbnail = videoThumbnail;
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(GalleryItem galleryItem);

        void onItemDeselected(GalleryItem galleryItem);
    }
}
