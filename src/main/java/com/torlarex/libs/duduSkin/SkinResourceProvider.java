/*
 * Source of skin data: loadSkinPackage supplies resources, with null meaning the app's own, and
 * each getter returns a per-id override or null to fall back to a name lookup.
 */
package com.torlarex.libs.duduSkin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.torlarex.libs.duduSkin.value.SkinValue;

public interface SkinResourceProvider {
    SkinPackage loadSkinPackage(Context context, String skinName);
    SkinValue getSkinValue(Context context, String skinName, int resId);

    ColorStateList getColorList(Context context, String skinName, int resId);
    String getResourceAlias(Context context, String skinName, int resId);
    Drawable getDrawable(Context context, String skinName, int resId);
}
