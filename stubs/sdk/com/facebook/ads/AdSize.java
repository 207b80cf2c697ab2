// Stand-in for the Facebook Audience Network SDK, which is not served here: a banner size.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize();
}
