/*
 * Shows a saved photo and offers delete, share, live-wallpaper and finish actions on it. onCreate
 * builds filePath from ImageUtils.imgDir and the saveName extra, and every action works on that
 * single path. The On-prefixed public methods take a View argument, the signature Android requires
 * for click handlers named in a layout's android:onClick.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.liveWall.LiveWallpaper;

import app.dialog.ShareDialogFragment;
import app.media.ImageUtils;

import java.io.File;

public class ShareActivity extends BaseActivity {
    ImageView imageView;
    String filePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        String fileName=getIntent().getStringExtra("saveName");
        // For a saveName of "a.png" the path becomes imgDir, then the separator, then "a.png"; if
        // the extra is missing, string concatenation puts "null" in its place.
        filePath = ImageUtils.imgDir + File.separator + fileName;
        imageView=(ImageView)findViewById(R.id.imageView);
        // loadOrientedBitmap decodes the file at this path for the preview.
        Bitmap bitmap=ImageUtils.loadOrientedBitmap(filePath);
        imageView.setImageBitmap(bitmap);
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.btnLeft);
        titleText = findViewById(R.id.titleText);
        titleText.setText("Share photo");
        titleText.setVisibility(View.VISIBLE);
        rightButton=(ImageButton)findViewById(R.id.btnRight);
        rightButton.setBackgroundResource(R.drawable.btn_finish);
        rightButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // FLAG_ACTIVITY_CLEAR_TOP removes the screens above an existing MainActivity in the task,
        // so Finish goes back to it, and this screen finishes as well.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareActivity.this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    public void OnClickDelete(View v) {
        confirmDelete();
    }

    /**
     * The file is deleted only after Yes; the caller then gets RESULT_OK with the deleted path
     * under "path", while No leaves both the file and the screen as they were.
     */
    private void confirmDelete() {
        new AlertDialog.Builder(this)
                .setTitle("Confirm ")
                .setMessage("Do you want to delete this photo?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        new File(filePath).delete();
                        Intent intent = new Intent();
                        intent.putExtra("path", filePath);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Do nothing
                    }
                }).show();
    }

    public void OnClickShare(View view){
        // The share dialog receives the same file path, with the IMAGE share type.
        ShareDialogFragment dialogFragment= ShareDialogFragment.newInstance(ShareDialogFragment.ShareType.IMAGE,filePath);
        dialogFragment.show(getSupportFragmentManager(),"Share");
    }

    public void OnClickWallPaper(View view){
        // The path is stored under PATH in the PATH_WALL preferences before openLiveWallpaper is
        // called with LiveWallpaper; commit writes synchronously, so the value is saved by then.
        SharedPreferences sharedPref =  getSharedPreferences("PATH_WALL", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("PATH", filePath);
        editor.commit();

        ImageUtils.openLiveWallpaper(this, LiveWallpaper.class);
    }
}
