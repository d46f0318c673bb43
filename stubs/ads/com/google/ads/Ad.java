// Stand-in for the AdMob SDK's Ad, which no registry here serves: what TDGcrashgame uses only.
package com.google.ads;

public interface Ad
{
}
