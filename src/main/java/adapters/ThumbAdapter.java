/*
 * Shows filter thumbnails loaded through Picasso with a placeholder, and reports the tapped row's
 * position to a listener. Only the first row shows its text label; every other row hides it.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.View.Object.FilterItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbViewHolder> {

    ThumbClickListener listener;
    List<FilterItem> items;

    public ThumbAdapter(Context context, List<FilterItem> filterItems, ThumbClickListener thumbClickListener) {
        this.items = filterItems;
        this.listener = thumbClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        if (items != null) {
            return items.size();
        } else return 0;
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false);
        return new ThumbViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, int position) {
        FilterItem filterItem = items.get(position);
        // Visibility is set both ways on every bind, so a recycled holder moved away from position
        // 0 loses the label it showed there.
        if (position == 0) holder.thumbText.setVisibility(View.VISIBLE);
        else holder.thumbText.setVisibility(View.GONE);

        Picasso.get().load(filterItem.getThumbnail()).placeholder(R.drawable.holder).into(holder.thumbImage);
        ((View) holder.thumbImage.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thumbnail's parent is the tap target, and the position passed is the one
                // from this bind.
                listener.onItemClick(position);
            }
        });
    }

    public static class ThumbViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public TextView thumbText;

        public ThumbViewHolder(View view) {
            super(view);
            thumbImage = view.findViewById(R.id.thumb);
            // The label id is resolved from Glide's R class, not the app's own R.
            thumbText = view.findViewById(com.bumptech.glide.R.id.text);
        }
    }

    public interface ThumbClickListener {
        void onItemClick(int position);
    }
}
