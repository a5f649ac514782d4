/*
 * Lists saved photos from local files mixed with native ad rows: items whose isHeader is true
 * become ad rows, the rest photo cards. getItemViewType maps each item to type 1 (ad) or 0
 * (photo), onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder
 * by testing the same flag, so the two must agree for the casts to hold. Taps on a photo and on
 * its delete button reach a listener as the row's position.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.View.Object.PhotoItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import app.ads.listener.AdResponseListener;
import toolimage.editor.ui.widget.medium.NativeAdsLayout;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<PhotoItem> photos;
    PhotoActionListener listener;

    public PhotoAdapter(Context context, List<PhotoItem> photoItems, PhotoActionListener photoActionListener) {
        this.photos = photoItems;
        this.listener = photoActionListener;

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView asks for no view type or binding in
        // that case.
        if (photos != null) {
            return photos.size();
        } else return 0;
    }

    @Override
    public int getItemViewType(int position) {
        PhotoItem item = photos.get(position);
        // Header items give type 1, which onCreateViewHolder turns into an ad row; every other
        // item gives 0.
        if (item.isHeader()) {
            return 1;
        } else return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoItem photoItem = photos.get(position);
        // Uses the same isHeader test as getItemViewType, so a header item arrives here with an
        // AdViewHolder and starts an ad load on every bind.
        if (photoItem.isHeader()) {

            //Show ads
            ((AdViewHolder)holder).adLayout.loadAd();
        } else {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            // The path is opened as a local file; fit and centerCrop size the image to the view
            // and crop it to fill, with no_media shown until it loads.
            Picasso.get()
                    .load(new File(photoItem.getPath()))
                    .placeholder(R.drawable.no_media)
                    .fit()
                    .centerCrop()
                    .into(photoHolder.coverImage);
            // Both listeners pass the position from this bind, so the caller can index the same
            // list it gave the adapter.
            photoHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
            photoHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteClick(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_photo_ads, parent, false);
            return new AdViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_photo_saved, parent, false);
            return new PhotoViewHolder(v);
        }
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView coverImage;
        public ImageView deleteButton;

        public PhotoViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.background);
            deleteButton = view.findViewById(R.id.delete);
        }
    }

    public interface PhotoActionListener {
        void onItemClick(int position);

        void onDeleteClick(int position);
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdsLayout adLayout;

        public AdViewHolder(View v) {
            super(v);
            adLayout = v.findViewById(R.id.myNativeAdsLayout);
            // Set once per holder, so every later load result on this row toggles it: GONE on
            // failure collapses the ad, VISIBLE on success shows it.
            adLayout.setOnLoadedResponse(new AdResponseListener() {
                @Override
                public void onFailed() {
                    adLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    adLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
