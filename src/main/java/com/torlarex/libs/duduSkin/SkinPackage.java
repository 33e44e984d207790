/*
 * Holds a skin's Resources and package name; set through chained setters and read by SkinManager.
 */
package com.torlarex.libs.duduSkin;

import android.content.res.Resources;

public class SkinPackage {
    Resources resources;
    String packageName;

    public SkinPackage setResources(Resources resources) {
        this.resources = resources;
        return this;
    }

    public SkinPackage setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }
}
