// Stand-in for the ads SDK, which is not served here: a plain listener the game overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
