/*
 * Hosts a PhotoEditor over mainLayout where stickers, text bitmaps and filters are layered onto an
 * image, then saves the composed layout. The sticker and text screens answer through
 * onActivityResult with codes 192 and 194, and their bitmaps are added as stickers; the blur
 * screen answers with 195 after rewriting main.png, which becomes the new source image. Saving
 * always goes through SaveTask: onPreExecute captures mainLayout, doInBackground compresses it to
 * PNG, and onPostExecute opens either ShareActivity or BlureActivity. onDestroy clears
 * StickerHelper's overlays.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wellerix.mirrorphotoeffectscute.R;

import app.ads.AdCallbacks;
import app.media.ImageUtils;
import app.media.StickerHelper;
import app.mirror.PhotoEditor;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AddStickerActivity extends BaseActivity {
	PhotoEditor editor;
	/**
	 * mainLayout as drawn when a save starts, taken on the main thread.
	 */
	Bitmap captured;
	RelativeLayout mainLayout;
	/**
	 * Set by saveTimestampedImage on the background thread and read later in the interstitial
	 * callback, which passes it to ShareActivity.
	 */
	String savedName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_image);

		mainLayout = findViewById(R.id.mainLayout);

		editor = new PhotoEditor(this, mainLayout);

		setupTopBar();
	}

	private void setupTopBar() {
		backButton = findViewById(R.id.btnLeft);
		titleText = findViewById(R.id.titleText);
		titleText.setText("Edit photo");
		titleText.setVisibility(View.VISIBLE);

		rightButton = findViewById(R.id.btnRight);
		rightButton.setBackgroundResource(R.drawable.btn_finish);
		rightButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.hideFilterPanel();
				(new SaveTask(true)).execute();
			}
		});
	}


    /**
     * With share true it writes a timestamped file to the image folder and then shares it; with
     * false it overwrites main.png in the temp folder and opens BlureActivity for result 195.
     */
    class SaveTask extends AsyncTask<Object, Object, Boolean> {
		ProgressDialog progressDialog;
		boolean share;

		public SaveTask(boolean share) {
            this.share = share;
			progressDialog = new ProgressDialog(AddStickerActivity.this);
			progressDialog.setMessage("Saving. Please wait...");
            // The constructor runs on the thread that creates the task, here the main thread, so
            // the panel is shut before onPreExecute captures mainLayout.
            editor.closeFilterPanelIfOpen();
		}

		@Override
		protected Boolean doInBackground(Object... params) {
            if (share)
                return saveTimestampedImage();
            else
                return saveMainImage();
		}

		@Override
		protected void onPreExecute() {
			// The capture happens here on the main thread, before doInBackground, which only
			// compresses the captured bitmap.
			captured = ImageUtils.captureView(mainLayout);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (success) {
                if (share)
                    adCallbacks.showInterstitial(new AdCallbacks.AdListener2() {
                        @Override
                        public void onFinished(boolean isLoaded) {
                            startActivity(new Intent(AddStickerActivity.this,
                                    ShareActivity.class).putExtra("saveName", savedName));
                        }
                    });
                else
                    startActivityForResult(new Intent(AddStickerActivity.this, BlureActivity.class), 195);
			} else {
				Toast.makeText(AddStickerActivity.this, "Create File Error", Toast.LENGTH_SHORT).show();
			}
			// Dismissed on both branches, so a failed save also clears the dialog.
			progressDialog.dismiss();
		}


    }



	public void OnClickShare(View view) {
		editor.hideFilterPanel();
		(new SaveTask(true)).execute();
	}

	public void OnClickBlur(View view) {
		editor.hideFilterPanel();
		(new SaveTask(false)).execute();
	}

	public void OnClickFilter(View view) {
		editor.showFilterPanel();

	}

	public void OnClickSticker(View view) {
		editor.hideFilterPanel();
		startActivityForResult(new Intent(this, StickerActivity.class), 192);
	}

	public void OnClickText(View view) {
		editor.hideFilterPanel();
		startActivityForResult(new Intent(this, TextEditActivity.class), 194);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled child screen leaves the editor unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 192) {
				// The sticker screen returns a file path under "idRes", not a bitmap.
				Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("idRes"));
				editor.addSticker(bitmap);
				return;
			}

			//返回值是文字bitmap
			if (requestCode == 194) {
				// The text screen returns no path, so the bitmap is read from save.png in the temp
				// folder.
				Bitmap bitmap = BitmapFactory.decodeFile(ImageUtils.tempDir + File.separator + "save.png");
				editor.addSticker(bitmap);
				return;
			}

			//bitmap tren ve
			if (requestCode == 195) {
				String path = ImageUtils.tempDir + File.separator + "main.png";
				// BlureActivity saves its result over this same main.png, so the editor picks up
				// the blurred square.
				editor.setSourceImage(path);
			}


		}
	}

	/**
	 * Called from doInBackground, off the main thread, with the layout captured before. Each call
	 * overwrites main.png, which BlureActivity reads on start.
	 */
	private boolean saveMainImage() {
		//luu main image
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		captured.compress(Bitmap.CompressFormat.PNG, 100, bos);
		byte[] output = bos.toByteArray();
		return ImageUtils.saveToTempDir(this, output, "main.png");
	}

    private boolean saveTimestampedImage() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        captured.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] output = bos.toByteArray();
        // The name is the current time in milliseconds followed by ".png", so two saves in the
        // same millisecond would share a name.
        this.savedName = System.currentTimeMillis()+".png";
        return ImageUtils.saveToImageDir(this, output,this.savedName);
    }

	@Override
	protected void onDestroy() {
		StickerHelper.clearOverlays();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// A true result means a panel was closed, which consumes the press; otherwise back leaves
		// the screen.
		if (!editor.closeFilterPanelIfOpen())
			super.onBackPressed();
	}

    public void OnClickAds(View v) {

    }
}
