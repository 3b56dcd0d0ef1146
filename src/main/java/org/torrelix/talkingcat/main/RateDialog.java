package org.torrelix.talkingcat.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the user to rate the app: Rate opens its page in the store, Later closes the dialog.
 */
public class RateDialog extends AlertDialog {

	public RateDialog(final MainActivity activity) {
		super(activity);
		setTitle("Rate the cat");
		setMessage("Do you like your cat? Please rate it in the store.");
		setButton(BUTTON_POSITIVE, "Rate", (dialog, which) -> activity.startActivity(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()))));
		setButton(BUTTON_NEGATIVE, "Later", (OnClickListener) null);
	}
}
