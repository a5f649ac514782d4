/*
 * Feeds a list of image paths to an AdapterView, one thumbnail per row or cell. Callers replace
 * the contents through setItems, which also refreshes the view. getView then inflates or reuses a
 * row, keeps its ImageView in a ViewHolder stored as the row's tag, and hands image loading to
 * Picasso. The items list is the state every method shares; it is public, so outside changes to it
 * do not trigger a refresh.
 */
package app.gallery;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellerix.mirrorphotoeffectscute.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    public ArrayList<GalleryItem> items = new ArrayList<>();
    private LayoutInflater inflater;

    public GalleryAdapter(Context context) {
        // The inflater is fetched once here and reused for every row that getView inflates.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(ArrayList<GalleryItem> data) {
        try {
            // The list is emptied and refilled in place, so anyone holding the items reference
            // sees the new contents. A null data makes addAll throw after the clear; the catch
            // leaves the list empty, and the refresh below still runs.
            items.clear();
            items.addAll(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GalleryItem getItem(int position) {
        return items.get(position);
    }


    public void setDebug(boolean debug) {
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change whenever setItems
        // reorders the entries.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View vi = view;
        ViewHolder holder;

        // A null view means there is nothing to recycle; otherwise the holder saved on the
        // recycled row avoids another findViewById.
        if (view == null) {
            vi = inflater.inflate(R.layout.gallery_item, null);

            holder = new ViewHolder();
            holder.imageView = vi.findViewById(R.id.imgQueue);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        holder.imageView.setTag(position);
        try {

            File file = new File(items.get(position).path);
            Uri uri = Uri.fromFile(file);

            // fit waits for the ImageView's measured size and centerCrop fills it. Loading into a
            // recycled ImageView replaces that view's earlier request, so a stale thumbnail does
            // not land in a reused row.
            Picasso.get()
                    .load(uri)
                    .placeholder(R.drawable.no_media)
                    .fit()
                    .centerCrop()
                    .into(holder.imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return vi;
    }

    public class ViewHolder {
        ImageView imageView;
    }
}
