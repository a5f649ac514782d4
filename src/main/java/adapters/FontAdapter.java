/*
 * Lists every font file in the app's "fonts" asset folder as a row showing the sample text in that
 * typeface, and passes the chosen Typeface to a listener when a row is tapped. The list stays
 * empty until loadFonts runs, which replaces it with a fresh scan of the folder, so rows follow
 * the order the folder listing returns.
 */
package adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellerix.mirrorphotoeffectscute.R;

import java.io.IOException;
import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    private Context context;
    private ArrayList<Typeface> typefaces;
    private String sampleText;

    FontSelectListener listener;

    public FontAdapter(Context context, String sampleText, FontSelectListener listener) {
        this.context = context;
        this.sampleText = sampleText;
        this.listener = listener;
        typefaces = new ArrayList<>();
    }

    /**
     * Builds a new list on each call, so calling it again does not duplicate entries.
     */
    public void loadFonts() {
        typefaces = null;
        typefaces = new ArrayList<>();
        try {
            String[] fileArray;
            AssetManager am = context.getAssets();
            // Names come back relative to the folder, so each is joined as "fonts/" + name to open
            // it.
            fileArray = am.list("fonts");
            for (String fileName : fileArray) {

                Typeface f = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
                typefaces.add(f);

            }
        } catch (IOException e) {
            // Only am.list declares IOException here, so on failure the new list stays empty and
            // no rows show.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return typefaces.size();
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);
        return new FontViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        Typeface typeface = typefaces.get(position);
        holder.fontName.setTypeface(typeface);
        holder.fontName.setText(sampleText);
        // White text and cleared compound drawables are set on every bind, so a recycled row never
        // keeps earlier styling.
        holder.fontName.setTextColor(Color.parseColor("#ffffff"));
        holder.fontName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        ((View) holder.fontName.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typeface is captured from this bind, so the listener gets the same object
                // shown in the row.
                listener.onFontSelected(typeface);
            }
        });
    }

    public interface FontSelectListener {
        void onFontSelected(Typeface typeface);
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView fontName;

        public FontViewHolder(View view) {
            super(view);
            fontName = view.findViewById(R.id.font);
        }
    }
}
