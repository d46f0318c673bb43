// Stand-in for the AdMob SDK's AdSize: the one size TDGcrashgame asks for.
package com.google.ads;

public class AdSize
{
    /**
     * Only BANNER exists here, and it carries no width or height, unlike the SDK's AdSize.
     */
    public static final AdSize BANNER = new AdSize();
}
