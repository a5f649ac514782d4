/*
 * Shows a list of ad entries, each as an image loaded by Picasso with its title and an ad label,
 * and opens the entry's tracking URL through ActionHelper when the image is tapped. The caller's
 * list is held by reference, so its size at each call sets the row count.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellerix.mirrorphotoeffectscute.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.ads.ActionHelper;
import toolimage.editor.data.model.DudeModel;

public class NativeAdAdapter extends RecyclerView.Adapter<NativeAdAdapter.NativeAdViewHolder> {

    List<DudeModel> ads;
    Context context;

    public NativeAdAdapter(List<DudeModel> ads, Context context) {
        this.ads = ads;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    @Override
    public NativeAdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the root of native_ad_layout_main to be a LinearLayout; any other root
        // type throws ClassCastException here.
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.native_ad_layout_main, parent, false);
        return new NativeAdViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NativeAdViewHolder holder, int position) {
        Picasso.get().load(ads.get(position).getImageUrl()).into(holder.mediaImage);
        // Label and title are made visible on each bind, whatever their visibility in the layout
        // file.
        holder.adsLabel.setVisibility(View.VISIBLE);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.titleView.setText(ads.get(position).getTitle());

        holder.mediaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is looked up again at tap time with the position from this bind, using
                // the context given to the constructor.
                ActionHelper.openLink(context, ads.get(position).getTrackingUrl());
            }
        });
    }

    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public ImageView mediaImage;
        public TextView adsLabel, titleView;

        public NativeAdViewHolder(LinearLayout v) {
            super(v);
            mediaImage = v.findViewById(R.id.native_ad_media);
            adsLabel = v.findViewById(R.id.adsLabel);
            titleView = v.findViewById(R.id.titleAds);
        }
    }
}
