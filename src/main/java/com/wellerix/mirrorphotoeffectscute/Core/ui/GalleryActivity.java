/*
 * Lists the device's images from MediaStore in a grid, highest _ID first. With the int extra
 * "fromMain" equal to 1, a tap shows an interstitial and then opens MirrorActivity with the image
 * path. Otherwise the path is returned under "idRes" with RESULT_OK and the screen finishes. The
 * list is loaded through a runnable that a short-lived thread posts to the main handler, so the
 * query itself runs on the main thread.
 */
package com.wellerix.mirrorphotoeffectscute.Core.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.wellerix.mirrorphotoeffectscute.R;

import app.ads.AdCallbacks;
import app.gallery.GalleryAdapter;
import app.gallery.GalleryItem;

import java.util.ArrayList;
import java.util.Collections;

public class GalleryActivity extends BaseActivity {
	Handler handler;
	GridView gridView;
	GalleryAdapter adapter;
	LinearLayout imageContainer;
	HorizontalScrollView scroller;
	ProgressDialog progressDialog;
	boolean fromMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		// The extra must be an int; when it is absent it defaults to 0, which selects picker mode.
		fromMain = getIntent().getIntExtra("fromMain", 0) == 1;
		setupGallery();
	}

	private void setupGallery() {

		// Created in onCreate, so the handler is bound to the main looper and its posts run on the
		// main thread.
		handler = new Handler();
		imageContainer = findViewById(R.id.containerImage);
		scroller = findViewById(R.id.scroller);

		scroller.setVisibility(View.GONE);
		setupTopBar();
		gridView = findViewById(R.id.gridGallery);
		gridView.setFastScrollEnabled(true);
		adapter = new GalleryAdapter(this);

		gridView.setOnItemClickListener(itemClickListener);
		adapter.setDebug(true);
		gridView.setAdapter(adapter);


		new Thread() {
			@Override
			public void run() {
				// prepare gives this thread a looper, so myLooper below is not null.
				Looper.prepare();

				handler.post(new Runnable() {
					@Override
					public void run() {
						adapter.setItems(loadImageList());
					}
				});
				// Nothing else comes to this thread's looper: it ends once the post is made.
				Looper.myLooper().quitSafely();
				Looper.loop();

			}
		}.start();

		setupProgressDialog();
	}

	private void setupProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Create photo for video");
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
	}

	private void setupTopBar() {
		backButton = findViewById(R.id.btnLeft);
		titleText = findViewById(R.id.titleText);
		titleText.setText("Pick photo");
		titleText.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	private ArrayList<GalleryItem> loadImageList() {
		ArrayList<GalleryItem> list = new ArrayList<GalleryItem>();
		queryImages(list);
		// The query sorts by _ID in ascending order, so reversing it puts the highest _ID first.
		Collections.reverse(list);
		return list;
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			if (fromMain)
				adCallbacks.showInterstitial(new AdCallbacks.AdListener2() {
					@Override
					public void onFinished(boolean isLoaded) {
						// position is final so the callback can read the path after the ad
						// finishes.
						startActivity(new Intent(GalleryActivity.this, MirrorActivity.class).putExtra("path", adapter.items.get(position).path));
					}
				});
			else {
				Intent intent = new Intent();
				intent.putExtra("idRes", adapter.items.get(position).path);
				setResult(RESULT_OK, intent);
				finish();
			}
		}


	};

	private void queryImages(ArrayList<GalleryItem> list) {
		String[] projection = {MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID};
		// try-with-resources closes the cursor; a thrown exception is printed, and the list keeps
		// whatever rows were already added.
		try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID))
		{
			// A null or empty cursor leaves the list empty, and the grid shows nothing.
			if(cursor!=null && cursor.getCount()>0)  {
				while (cursor.moveToNext()) {
					GalleryItem item = new GalleryItem();
					// The DATA column holds the file path that callers decode.
					item.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					list.add(item);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
