/*
 * Draws one image asset, named by sprite, onto a canvas, decoding it from the app's assets on
 * every draw call and recycling the bitmap right after drawing.
 */
package org.torrelix.talkingcat.renderable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.torrelix.talkingcat.Renderable;
import org.torrelix.talkingcat.texture.Texture;

public class FileSprite extends Renderable {
	/**
	 * Asset path that draw opens; FileAnimation changes it to switch the drawn image.
	 */
	public String sprite = null;
	public boolean isVisible = true;
	private Context mcontext;
	
	public FileSprite(Context context, Texture tex, int x, int y) {
		
		this.x = x;
		this.y = y;
		this.mcontext = context;
		this.sprite = tex.path;
	}
	
	public void update() {
		super.update();
	}
	
	public void setVisibility(boolean b) {
		isVisible = b;
	}
	
	public void draw(Canvas c) {
		if(isVisible){
		final BitmapFactory.Options DEFAULT_BITMAP_OPTIONS =
			new BitmapFactory.Options();
		DEFAULT_BITMAP_OPTIONS.inPreferredConfig =  Bitmap.Config.ARGB_8888;
		
		InputStream is = null;
		
		try {
		    is = mcontext.getResources().getAssets().open(this.sprite);
		    Bitmap png = BitmapFactory.decodeStream(is, null, DEFAULT_BITMAP_OPTIONS);
		    
		    // A stream that is not a decodable image gives null here; the finally block still
		    // closes the stream.
		    if (png == null) return;
		    
			// x and y act as the right and bottom edges, so the whole bitmap is scaled into the
			// rectangle from the origin to (x, y).
			c.drawBitmap(png, null, new RectF(0, 0, this.x, this.y), null);
			png.recycle();
		}
		catch(IOException e) {
		    Log.e("Candroid",  "Can't find/load Texture: " + this.sprite);
		}
		finally{
			   if(is != null){
			    try {
			     is.close();
			    } catch (IOException e) {
			     Log.d("Candroid", "Can't close BitmapInputStream");
			    }
			   }
			}
		}
	}
	
	public void recycle() {

		if (this.sprite != null) {
			this.sprite = null;
		}
	}

}
