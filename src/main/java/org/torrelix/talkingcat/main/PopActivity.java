package org.torrelix.talkingcat.main;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The photo screen: shows the frame whose asset path comes in "bmpValue"; Back returns.
 */
public class PopActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView photo = new ImageView(this);
		photo.setScaleType(ImageView.ScaleType.FIT_XY);
		String path = getIntent().getStringExtra("bmpValue");
		try (InputStream is = getAssets().open(path)) {
			photo.setImageBitmap(BitmapFactory.decodeStream(is));
		} catch (IOException e) {
			Log.e("Candroid", "Can't find/load Texture: " + path);
		}
		setContentView(photo);
	}
}
