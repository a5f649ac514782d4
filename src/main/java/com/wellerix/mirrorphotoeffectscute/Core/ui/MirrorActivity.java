/*
 * Lets the user apply one of twelve mirror styles to the photo whose path arrives in the "path"
 * extra, then saves the result. onCreate loads the image into MirrorFrames, shows only the top
 * frame and registers the style thumbnails with the first one highlighted. Each style tap
 * transforms the original bitmap, hands it to setBitmaps and picks a frame layout. The finish
 * button runs SaveImageTask. On the main thread it snapshots mainLayout into captured, encodes it
 * as PNG in the background and writes mirror.png to the temp folder. After an interstitial it
 * opens AddStickerActivity with that file's path.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wellerix.mirrorphotoeffectscute.R;
import com.wellerix.mirrorphotoeffectscute.View.customView.ImageViewSelected;

import app.mirror.MirrorFrames;
import app.media.ImageUtils;

import app.ads.AdCallbacks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class MirrorActivity extends BaseActivity {
    MirrorFrames mirrorEditor;
	/**
	 * Filled in order style1 to style12, so index equals style number minus one. selectStyle and
	 * OnClickStyle depend on that order.
	 */
	ArrayList<ImageViewSelected> styleViews = new ArrayList<>();
    RelativeLayout mainLayout;

    /**
     * Clears every thumbnail and then marks one, so exactly one stays selected. position must be 0
     * to 11.
     */
    private void selectStyle(int position) {
    	for (int i=0; i<styleViews.size(); i++) {
    		styleViews.get(i).setSelected(false);
    	}
    	styleViews.get(position).setSelected(true);
    }

	private void initToolbar() {
		// backButton, titleText and rightButton are inherited fields, assigned here from this
		// layout.
		backButton = findViewById(R.id.btnLeft);
		titleText = findViewById(R.id.titleText);
		titleText.setText("Mirro Image");
		titleText.setVisibility(View.VISIBLE);

		rightButton = findViewById(R.id.btnRight);
		rightButton.setBackgroundResource(R.drawable.btn_finish);
		rightButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new task is made on every tap because an AsyncTask instance can run only once.
				new SaveImageTask().execute();
			}
		});
	}

    private void setupStyleViews() {
    	styleViews.add((ImageViewSelected) findViewById(R.id.style1));
    	styleViews.add((ImageViewSelected) findViewById(R.id.style2));
    	styleViews.add((ImageViewSelected) findViewById(R.id.style3));
    	styleViews.add((ImageViewSelected) findViewById(R.id.style4));
    	styleViews.add((ImageViewSelected) findViewById(R.id.style5));
    	styleViews.add((ImageViewSelected) findViewById(R.id.style6));
    	styleViews.add((ImageViewSelected) findViewById(R.id.style7));
    	styleViews.add((ImageViewSelected) findViewById(R.id.style8));
    	styleViews.add((ImageViewSelected) findViewById(R.id.style9));
    	styleViews.add((ImageViewSelected) findViewById(R.id.style10));
    	styleViews.add((ImageViewSelected) findViewById(R.id.style11));
    	styleViews.add((ImageViewSelected) findViewById(R.id.style12));
    	styleViews.get(0).setSelected(true);
    }

	/**
	 * Scaling y by -1 about the centre turns the image upside down. createBitmap returns a new
	 * bitmap of the same size and leaves the source alone. For example, the top row of pixels ends
	 * up as the bottom row.
	 */
	public Bitmap flipVertical(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(1, -1, bitmap.getWidth()/2, bitmap.getHeight()/2);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Negating both axes is a half turn, so the top-left corner lands at the bottom-right.
	 */
	public Bitmap rotate180(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(-1, -1, bitmap.getWidth()/2, bitmap.getHeight()/2);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Negating only x swaps left and right, so the leftmost column becomes the rightmost.
	 */
	public Bitmap flipHorizontal(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(-1, 1, bitmap.getWidth()/2, bitmap.getHeight()/2);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * mainLayout as drawn when a save starts, taken on the main thread.
	 */
	Bitmap captured;

	private boolean saveMirrorImage() {
		// The whole main layout as drawn when the save started, so the saved image shows
		// whichever frames were visible at that moment.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		captured.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		// The file name must match the path rebuilt in onPostExecute. The returned boolean becomes
		// the task's result.
		return ImageUtils.saveToTempDir(this, bytes.toByteArray(), "mirror.png");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mirrorEditor.waitForLayout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mirror_image);
		mainLayout = findViewById(R.id.mainLayout);
		mirrorEditor = new MirrorFrames(this, (LinearLayout) findViewById(R.id.mirrorArea));
		String path = getIntent().getStringExtra("path");
		mirrorEditor.loadImage(path);
		initToolbar();
		mirrorEditor.showTopFrameOnly();
		setupStyleViews();
	}

	/**
	 * The styles use three frame layouts: 1 to 4 show the top frame with the second image, 5 to 8
	 * the left column (images 1 and 3), and 9 to 12 all frames. Each case passes a transform of
	 * mirrorEditor.getBitmap() to setBitmaps.
	 */
	public void OnClickStyle(View v) {
		// A photo that could not be read leaves nothing to mirror.
		if (mirrorEditor.getBitmap() == null)
			return;
		// Worked case: tapping style6 selects index 5, passes a half-turned copy to setBitmaps and
		// shows the left column.
		switch (v.getId()) {
		case R.id.style1:
			{
				selectStyle(0);
				// Styles 1, 8 and 9 pass the original bitmap untransformed.
				mirrorEditor.setBitmaps(mirrorEditor.getBitmap());
				mirrorEditor.showTopFrameWithImage2();
			}
			break;
		case R.id.style2:
			{
				selectStyle(1);
				mirrorEditor.setBitmaps(flipHorizontal(mirrorEditor.getBitmap()));
				mirrorEditor.showTopFrameWithImage2();
			}
			break;
		case R.id.style3:
			{
				selectStyle(2);
				mirrorEditor.setBitmaps(flipVertical(mirrorEditor.getBitmap()));
				mirrorEditor.showTopFrameWithImage2();
			}
			break;
		case R.id.style4:
			{
				selectStyle(3);
				mirrorEditor.setBitmaps(rotate180(mirrorEditor.getBitmap()));
				mirrorEditor.showTopFrameWithImage2();
			}
			break;
		case R.id.style5:
			{
				selectStyle(4);
				mirrorEditor.setBitmaps(flipHorizontal(mirrorEditor.getBitmap()));
				mirrorEditor.showLeftColumn();
			}
			break;
		case R.id.style6:
			{
				selectStyle(5);
				mirrorEditor.setBitmaps(rotate180(mirrorEditor.getBitmap()));
				mirrorEditor.showLeftColumn();
			}
			break;
		case R.id.style7:
			{
				selectStyle(6);
				mirrorEditor.setBitmaps(flipVertical(mirrorEditor.getBitmap()));
				mirrorEditor.showLeftColumn();
			}
			break;
		case R.id.style8:
			{
				selectStyle(7);
				mirrorEditor.setBitmaps(mirrorEditor.getBitmap());
				mirrorEditor.showLeftColumn();
			}
			break;
		case R.id.style9:
			{
				selectStyle(8);
				mirrorEditor.setBitmaps(mirrorEditor.getBitmap());
				mirrorEditor.showAllFrames();
			}
			break;
		case R.id.style10:
			{
				selectStyle(9);
				mirrorEditor.setBitmaps(flipVertical(mirrorEditor.getBitmap()));
				mirrorEditor.showAllFrames();
			}
			break;
		case R.id.style11:
			{
				selectStyle(10);
				mirrorEditor.setBitmaps(flipHorizontal(mirrorEditor.getBitmap()));
				mirrorEditor.showAllFrames();
			}
			break;
		case R.id.style12:
			{
				selectStyle(11);
				mirrorEditor.setBitmaps(rotate180(mirrorEditor.getBitmap()));
				mirrorEditor.showAllFrames();
			}
			break;
		}
	}

	/**
	 * Runs one save. Capture happens in onPreExecute, encoding and writing in doInBackground, and
	 * navigation or an error toast in onPostExecute.
	 */
	class SaveImageTask extends AsyncTask<Object, Object, Boolean> {
		ProgressDialog progressDialog;

		public SaveImageTask() {
			progressDialog = new ProgressDialog(MirrorActivity.this);
			progressDialog.setMessage("Saving. Please wait...");
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			return saveMirrorImage();
		}

		@Override
		protected void onPreExecute() {
			// The snapshot is taken here on the main thread, before the background step reads
			// captured. It shows the layout as it is at the moment of the tap.
			captured = ImageUtils.captureView(mainLayout);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			if (result) {
				// The next screen opens once the interstitial flow finishes, whether or not an ad
				// was loaded.
				adCallbacks.showInterstitial(new AdCallbacks.AdListener2() {
						@Override
						public void onFinished(boolean isLoaded) {
							// This rebuilds the path that saveMirrorImage wrote to: the temp
							// folder plus mirror.png.
							String path =  ImageUtils.tempDir + File.separator + "mirror.png";
							startActivity(new Intent(MirrorActivity.this, AddStickerActivity.class).putExtra("path", path));
						}
					});
			} else {
				// On failure the user stays on this screen and can tap finish again.
				Toast.makeText(MirrorActivity.this, "Create File Error", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
