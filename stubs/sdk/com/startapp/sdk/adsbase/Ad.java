// Stand-in for the StartApp SDK, which is not served here: an ad.
package com.startapp.sdk.adsbase;

public class Ad {
}
