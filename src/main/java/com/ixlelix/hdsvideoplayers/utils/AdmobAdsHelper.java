package com.ixlelix.hdsvideoplayers.utils;

/**
 * The type of MusicListActivity's admobAdsHelper field, which the screen declares and never uses;
 * its banners are loaded by the screen itself.
 */
public class AdmobAdsHelper {
}
