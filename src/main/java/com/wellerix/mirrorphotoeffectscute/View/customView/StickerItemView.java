/*
 * Inflates a tab layout into itself and looks up its icon and name views once. bind sets the name,
 * starts an asynchronous Picasso load of the icon and stores the position that the click handler,
 * set up in the constructor, later reports to the listener.
 */
package com.wellerix.mirrorphotoeffectscute.View.customView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.wellerix.mirrorphotoeffectscute.R;

/**
 * One sticker category tab: its icon and name. A tap hands the tab's position to the listener.
 */
public class StickerItemView extends LinearLayout {

    public interface StickerItemListener {
        void onCategorySelected(int pos);
    }

    private final ImageView iconView;
    private final TextView nameView;
    private StickerItemListener listener;
    private int position;

    public StickerItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_sticker_category, this, true);
        iconView = findViewById(R.id.iconSticker);
        nameView = findViewById(R.id.nameSticker);
        // The handler reads listener and position at tap time, so setListener and bind may come
        // after construction and in either order.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategorySelected(position);
                }
            }
        });
    }

    public void bind(String icon, String name, int pos) {
        position = pos;
        nameView.setText(name);
        // The holder drawable shows while loading and stays if the load fails.
        Picasso.get().load(icon).placeholder(R.drawable.holder).error(R.drawable.holder).into(iconView);
    }

    public void setListener(StickerItemListener listener) {
        this.listener = listener;
    }
}
