/*
 * Shared title-bar views (title text, back image, right button) that each subclass screen looks up
 * and assigns itself.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseActivity extends toolimage.editor.ui.screen.BaseActivity {
    TextView titleText;
    ImageView backButton;
    ImageButton rightButton;
}
