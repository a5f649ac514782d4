/*
 * Shows photo frame categories as cards, each with a cover image and an icon fetched by Picasso
 * and a name, and reports a tap on a card to a listener as that card's adapter position. The list
 * starts empty and grows only through addCategories, which appends without sending any change
 * notification.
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
import com.wellerix.mirrorphotoeffectscute.View.Object.PhotoFrame;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Backing list read by getItemCount and onBindViewHolder; only addCategories adds to it.
     */
    private ArrayList<PhotoFrame> categories;
    CategoryClickListener listener;

    public CategoryAdapter(Context context, CategoryClickListener categoryClickListener) {
        this.listener = categoryClickListener;
        categories = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_frame, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        Picasso.get().load(categories.get(position).getCover()).into(holder.coverImage);
        Picasso.get().load(categories.get(position).getIcon()).into(holder.iconImage);
        holder.nameView.setText(categories.get(position).getName());

        ((View) holder.coverImage.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategoryClick(position);
            }
        });
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage, iconImage;
        public TextView nameView;

        public CategoryViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.cover);
            // The icon id is resolved from Glide's R class, not the app's own R.
            iconImage = view.findViewById(com.bumptech.glide.R.id.icon);
            nameView = view.findViewById(R.id.nameFrame);
        }
    }

    public interface CategoryClickListener {
        void onCategoryClick(int position);
    }

    /**
     * Appends to the end, keeping existing entries and any duplicates; new rows appear only after
     * a notify call made elsewhere.
     */
    public void addCategories(ArrayList<PhotoFrame> frames) {
        categories.addAll(frames);
    }
}
