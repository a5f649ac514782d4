package com.wellerix.mirrorphotoeffectscute.View.customView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.wellerix.mirrorphotoeffectscute.R;

/**
 * The photo menu (Delete, Cancel) at the bottom of a screen's main layout. It starts hidden; both
 * buttons report to the given listener.
 */
public class PhotoMenuView extends LinearLayout {

    public PhotoMenuView(Context context, LinearLayout mainLayout, View.OnClickListener listener) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_photo_menu, this, true);
        findViewById(R.id.btnDeletePhoto).setOnClickListener(listener);
        findViewById(R.id.btnCancel).setOnClickListener(listener);
        setVisibility(GONE);
        mainLayout.addView(this, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void showMenu() {
        setVisibility(VISIBLE);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in));
    }

    public void hideMenu() {
        setVisibility(GONE);
    }
}
