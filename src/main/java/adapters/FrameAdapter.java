/*
 * Feeds an AdapterView with frame images whose URLs are baseUrl plus each relative path, loaded by
 * Picasso with a placeholder shown while loading and on error. setMode picks which of two row
 * layouts new rows use, and rows alternate between white and light grey backgrounds.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellerix.mirrorphotoeffectscute.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FrameAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> paths;
    private String baseUrl;
    /**
     * 1 selects the detail layout; any other value, including the default 0, selects the tools
     * layout.
     */
    int mode;

    public FrameAdapter(Context context, ArrayList<String> paths, String baseUrl) {
        this.context = context;
        this.paths = paths;
        this.baseUrl = baseUrl;
    }

    /**
     * Affects only rows inflated after the call; recycled rows keep the layout they were first
     * built with.
     */
    public void setMode(int workingMode) {
        this.mode = workingMode;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class FrameViewHolder {
        protected ImageView image;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;
        FrameViewHolder holder = null;
        // A null view means there is no row to reuse, so a layout is inflated with a new holder;
        // otherwise the holder comes from the tag set below.
        if (view == null) {
            rowView = new View(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (mode == 1) {
                rowView = inflater.inflate(R.layout.item_frame_detail, null);
                holder = new FrameViewHolder();
                holder.image = rowView.findViewById(R.id.imgFrame);
            } else {
                rowView = inflater.inflate(R.layout.item_frame_tools, null);
                holder = new FrameViewHolder();
                holder.image = rowView.findViewById(R.id.thumb);
            }
        } else {
            holder = (FrameViewHolder) view.getTag();
        }
        if (holder != null) {
            Picasso.get()
                    .load(baseUrl + paths.get(position))
                    .placeholder(R.drawable.holder)
                    .error(R.drawable.holder)
                    .into(holder.image);
            // Even positions are white and odd ones grey; for example, position 3 gives 3 % 2 = 1
            // and so #f3f3f3.
            if (position % 2 == 0) rowView.setBackgroundColor(Color.parseColor("#ffffff"));
            else rowView.setBackgroundColor(Color.parseColor("#f3f3f3"));
            // Storing the holder lets a later getView on this recycled row skip the findViewById
            // lookup.
            rowView.setTag(holder);
        }
        return rowView;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
