/*
 * Loads the one texture named by the intent's "bmpValue" extra through an atlas holding only that
 * texture, and shows it stretched over the screen.
 */
package org.torrelix.talkingcat.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import org.torrelix.talkingcat.texture.Texture;
import org.torrelix.talkingcat.texture.TextureAtlas;
import org.torrelix.talkingcat.texture.TextureManager;

/**
 * The photo screen: shows the frame whose asset path comes in "bmpValue"; Back returns.
 */
public class PopActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Texture frame = new Texture(getIntent().getStringExtra("bmpValue"));
		TextureAtlas atlas = new TextureAtlas();
		atlas.addTexture(frame);
		// The load decodes on the main thread before the view is built.
		TextureManager.load(this, atlas);
		ImageView photo = new ImageView(this);
		photo.setScaleType(ImageView.ScaleType.FIT_XY);
		// If the asset is missing, the bitmap stays null and the ImageView has no drawable.
		if (frame.bitmap != null) photo.setImageBitmap(frame.bitmap);
		setContentView(photo);
	}
}
