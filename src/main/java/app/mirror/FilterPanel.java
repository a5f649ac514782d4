/*
 * Builds the panel of filter thumbnails for a PhotoEditor. It passes the chosen filter and the
 * chosen opacity back to that editor, and shows or hides itself with slide animations. The
 * constructor fills the item list first and then binds the horizontal thumbnail list to it, so the
 * adapter sees every entry from the start. The panel starts hidden. The visible flag is the
 * panel's own record of its state; slideIn, slideOut and isVisible all read it, so it is changed
 * together with the layout's visibility each time.
 */
package app.mirror;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.View.Object.FilterItem;
import com.wellerix.mirrorphotoeffectscute.View.customView.MyImageViewDrawableOverlay;

import adapters.ThumbAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterPanel {
    private ThumbAdapter thumbAdapter;
    private List<FilterItem> filterItems;
    private LinearLayoutManager layoutManager;
    Activity activity;
    /**
     * Tracks whether the panel is shown; hide, slideIn and slideOut each set it next to the
     * layout's visibility.
     */
    boolean visible;

    MyImageViewDrawableOverlay overlay;
    LinearLayout panelLayout;
    PhotoEditor editor;
    SeekBar alphaSeekBar;


    private RecyclerView thumbRecycler;

    public FilterPanel(PhotoEditor photoEditor, MyImageViewDrawableOverlay overlay, LinearLayout panelLayout) {
        filterItems = new ArrayList<>();
        this.editor = photoEditor;
        this.activity = photoEditor.getActivity();
        this.overlay = overlay;
        this.panelLayout = panelLayout;

        // Items must exist before setupThumbnails builds the adapter over the same list.
        loadFilterItems();
        setupThumbnails(panelLayout);
        // Starting hidden with the flag false lets the first slideIn pass its check and play the
        // animation.
        this.panelLayout.setVisibility(View.GONE);
        this.visible = false;
        setupAlphaSeekBar();
        bindCloseButton();
    }

    private void bindCloseButton() {
        panelLayout.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterPanel.this.slideOut();
            }
        });
    }

    private void setupAlphaSeekBar() {
        alphaSeekBar = panelLayout.findViewById(R.id.alphaFilter);
        alphaSeekBar.setMax( 255 );                             // 0..255 bước

        // Integer math gives 40 * 255 / 100 = 102, about 40% opacity. The editor gets the same
        // value so the filter matches the bar before the user touches it.
        int alpha = 40 * 255 / 100;                  // 0..255
        alphaSeekBar.setProgress(alpha);
        if (editor != null) {
            editor.setFilterAlpha(alpha);
        }

        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                // Progress is passed straight through as the filter image alpha, from 0 (fully
                // transparent) to 255 (opaque).
                if (editor != null) {
                    editor.setFilterAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {
            }
        });
    }

    public void hide() {
        visible = false;
        panelLayout.setVisibility(View.GONE);
    }

    public void slideOut() {
        // The flag guard means a call on an already hidden panel does not replay the animation.
        if (isVisible()) {
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.slide_out);
            this.panelLayout.startAnimation(anim);

            visible = false;
            panelLayout.setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        return visible;
    }


    public void slideIn() {
        // The flag guard means a call on a panel that is already shown does nothing.
        if (!visible) {
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.slide_in);
            this.panelLayout.startAnimation(anim);

            visible = true;

            panelLayout.setVisibility(View.VISIBLE);
        }
    }


    public void loadFilterItems() {
        // The bound is inclusive, so each call appends 38 items, for drawables named filter0
        // through filter37.
        for (int i = 0; i <= 37; i++) {
            String name = "filter" + i;
            // getIdentifier looks the drawable up by name at runtime and returns 0 when no such
            // resource exists. The item is added either way.
            int resId = activity
                    .getResources()
                    .getIdentifier(name, "drawable", activity.getApplication().getPackageName());

            FilterItem item = new FilterItem(resId);
            filterItems.add(item);
        }
    }

    public void setupThumbnails(View panelLayout) {
        thumbRecycler = panelLayout.findViewById(R.id.thumbRecycler);

        // Horizontal and not reversed, so thumbnails run left to right in list order.
        layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        thumbRecycler.setLayoutManager(layoutManager);

        thumbAdapter = new ThumbAdapter(activity, filterItems, new ThumbAdapter.ThumbClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (editor != null) {

                    // The clicked position indexes the same list the adapter was built from, so it
                    // maps directly to that filter's drawable id.
                    editor.loadFilterResource(filterItems.get(pos).getResourceId());
                }
            }
        });

        thumbRecycler.setAdapter(thumbAdapter);
    }


}
