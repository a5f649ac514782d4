package com.wellerix.mirrorphotoeffectscute.Core.ui;

/**
 * Declares no members; all its behaviour comes from BaseActivity.
 */
public class AddStickerFrameActivity extends BaseActivity {
}
