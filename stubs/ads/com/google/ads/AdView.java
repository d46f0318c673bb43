// Stand-in for the AdMob SDK's AdView, a plain view that keeps what it is told: no ad network is
// reachable, so every load tells the listener that no ad came.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad
{
    public final AdSize adSize;
    public final String adUnitId;
    public AdListener adListener;

    public AdView(Activity activity, AdSize size, String adUnitId)
    {
        super(activity);
        this.adSize = size;
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener)
    {
        adListener = listener;
    }

    public void loadAd(AdRequest request)
    {
        // Reports NO_FILL at once on the calling thread and never calls onReceiveAd; the SDK
        // instead fetches an ad over the network and calls back later.
        if (adListener != null)
            adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
    }

    /**
     * Empty here, whereas the SDK cancels a pending ad request.
     */
    public void stopLoading()
    {
    }

    public void destroy()
    {
        // Only forgets the listener, whereas the SDK's destroy also releases the ad's resources.
        adListener = null;
    }
}
