/*
 * Result of SkinLoader.loadSkin: the Resources to read skin values from and the package name used
 * for identifier lookups. The setters return this for chaining, and DuduSkin reads the fields
 * directly.
 */
package com.torlarex.libs.duduSkin;

import android.content.res.Resources;

public class SkinInfo {
    Resources resources;
    String packageName;

    public Resources getResources() {
        return resources;
    }

    public SkinInfo setResources(Resources resources) {
        this.resources = resources;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public SkinInfo setPackageName(String _packageName) {
        this.packageName = _packageName;
        return this;
    }
}
