/*
 * Contract DuduSkin calls into: loadSkin runs on its worker thread and may return null to mean the
 * app's own resources. Each getter returns null to let DuduSkin fall back to a lookup by name.
 * transformResourceId may return a blank name to keep the id's own entry name.
 */
package com.torlarex.libs.duduSkin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.torlarex.libs.duduSkin.model.ColorModel;

// 获取皮肤的接口
// String, drawable, color, ColorList
public interface SkinLoader {
    SkinInfo loadSkin(Context context, String skinName); // 加载皮肤信息
    String getString(Context context, String skinName, int sourceId);
    Drawable getDrawable(Context context, String skinName, int sourceId);
    ColorModel getColor(Context context, String skinName, int sourceId);
    ColorStateList getColorStateList(Context context, String skinName, int sourceId);
    // 资源文件 id 转换
    String transformResourceId(Context context, String skinName, int sourceId);
}
