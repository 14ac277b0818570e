// Stand-in for xUtils 2's BitmapDisplayConfig: the display settings handed to a BitmapLoadCallBack (none are used).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
