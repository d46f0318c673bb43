// Stand-in for the AdMob SDK's AdRequest: a request carries nothing here, no ad network being
// reachable.
package com.google.ads;

public class AdRequest
{
    /**
     * Only NO_FILL here, unlike the SDK, which also has INVALID_REQUEST, NETWORK_ERROR and
     * INTERNAL_ERROR.
     */
    public enum ErrorCode { NO_FILL }
}
