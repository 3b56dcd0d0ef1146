package ads;

import android.util.Log;

/**
 * STAND-IN for an ad network's interstitial, which is a service not rebuilt here. It loads at
 * once with no network, and show() only logs that an interstitial was shown.
 */
public class InterstitialAd {
	private boolean loaded;

	public void load() {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		Log.i("InterstitialAd", "interstitial shown");
	}
}
