/*
 * Skin resource provider that serves every skin from the app's own resources, switching skins by
 * renaming resources rather than loading another package. For each resource id, getResourceAlias
 * turns the entry name into the name of a skinned variant through getSkinResName, while the other
 * getters return null.
 */
package com.torlarex.dudu.music2.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.torlarex.libs.duduSkin.SkinPackage;
import com.torlarex.libs.duduSkin.SkinResourceProvider;
import com.torlarex.libs.duduSkin.value.SkinValue;

public class MySkinLoader implements SkinResourceProvider {

    /**
     * Each mark replaces the leading skin prefix of a resource name, so skin_green selects
     * resources named skin_green_ followed by the rest of the original name.
     */
    public static final String DEFAULT_MARK = "skin_default";
    public static final String NIGHT_MARK = "skin_night";

    public static final String GREEN_LIGHT_MARK = "skin_green_light";
    public static final String GREEN_MARK = "skin_green";
    public static final String PINK_MARK = "skin_pink";
    public static final String YELLOW_MARK = "skin_yellow";
    public static final String ORANGE_MARK = "skin_orange";
    public static final String RED_MARK = "skin_red";
    public static final String PURPLE_MARK = "skin_purple";



    /**
     * The getters that return null here leave each lookup to getResourceAlias and the app
     * resources returned by loadSkinPackage.
     */
    @Override
    public SkinPackage loadSkinPackage(Context context, String skinMark) {
        return new SkinPackage()
                .setPackageName(context.getPackageName())
                .setResources(context.getResources());
    }

    @Override
    public Drawable getDrawable(Context context, String skinMark, int resId) {
        return null;
    }

    @Override
    public SkinValue getSkinValue(Context context, String skinMark, int resId) {
        return null;
    }

    @Override
    public ColorStateList getColorList(Context context, String skinMark, int resId) {
        return null;
    }

    @Override
    public String getResourceAlias(Context context, String skinMark, int resId) {
        // Throws Resources.NotFoundException when the id does not exist in the app's resources.
        String resName = context.getResources().getResourceEntryName(resId);
        resName = getSkinResName(resName, skinMark);
        return resName;
    }

    /**
     * Only names starting with skin_ are rewritten: with skin_night, skin_bg becomes
     * skin_night_bg, while the default mark and all other names come back unchanged. skinMark must
     * be non-null once the prefix matches.
     */
    public static String getSkinResName(String resName, String skinMark) {
        if (resName != null && resName.startsWith("skin_")) {
            if (skinMark.equals(DEFAULT_MARK)) {
                return resName;
            }
            resName = resName.replaceFirst("skin", skinMark);
        }
        return resName;
    }

}
