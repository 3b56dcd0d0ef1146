package org.torrelix.talkingcat.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The game screen. The game itself is not part of this app yet: the screen shows its title, and
 * Back returns to the cat.
 */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("Game");
		title.setTextSize(32);
		title.setGravity(Gravity.CENTER);
		setContentView(title);
	}
}
