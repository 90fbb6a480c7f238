// Stand-in for the StartApp SDK's Ad: an empty placeholder type.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
