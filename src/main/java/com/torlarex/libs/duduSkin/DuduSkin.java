/*
 * Holds the process-wide skin state: which skin is active, where its resources come from, and
 * which listeners must be re-skinned when it changes. init stores the Context and the SkinLoader
 * once; before that, most public methods return early. addSkinView files each SkinSupportable
 * under its Context as a weak reference and applies the current skin at once. loadSkin asks the
 * loader for the new skin on a single worker thread, then posts back to the Handler's thread to
 * call changeSkin on every group not yet on that skin. The getters resolve a resource id against
 * the skin first and fall back to the app's own resources.
 */
package com.torlarex.libs.duduSkin;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.torlarex.libs.duduSkin.model.ColorModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DuduSkin {

    public static final String TAG = DuduSkin.class.getSimpleName();

    /**
     * Lazy holder: the JVM creates the instance once, when self() first touches this class.
     */
    private static class SingletonHolder {
        private static DuduSkin instance = new DuduSkin();
    }

    public static DuduSkin self() {
        return SingletonHolder.instance;
    }

    private DuduSkin() {
    }

    /**
     * Context passed to the loader and used for every fallback lookup in the app's own resources.
     */
    private Context context;
    /**
     * One worker thread, so skin loads run one at a time in submission order.
     */
    private ExecutorService singleThreadExecutor;
    private Handler mainHandler; // 主线程
    private SkinLoader skinLoader; // 皮肤载入器
    /**
     * Each Context keeps its own group, so one screen's listeners can be dropped together through
     * clearByContext.
     */
    private Map<Context, SkinMonitorObj> monitorObjMap; // 按 Context 分组的监听对象
    private boolean inited = false;
    /**
     * Set by loadSkin and cleared after the main-thread dispatch or on a failed load; while it is
     * set, further loadSkin calls are dropped, not queued.
     */
    private boolean changeSkining = false; // 正在进行皮肤更换
    private String nowSkinName = "";// 现在皮肤的名称
    /**
     * skinResources and skinPackageName stay null until the first load completes; the getters
     * treat a null skinResources as "no skin" and read the app's resources.
     */
    private Resources skinResources;
    private String skinPackageName;

    // 当前环境的init 初始化
    public void init(Context context, SkinLoader skinLoader) {
        // Later calls return here, so the first Context and loader stay in place.
        if (this.inited) {
            return;
        }
        this.context = context;
        this.monitorObjMap = new ConcurrentHashMap<>();
        this.skinLoader = skinLoader;
        // A Handler built with no arguments binds to the calling thread's Looper, so init must run
        // on a thread that has one, usually the main thread; listener callbacks run on that
        // thread.
        this.mainHandler = new Handler();
        this.singleThreadExecutor = Executors.newSingleThreadExecutor();
        this.inited = true;
    }

    public String getSkinName() {
        return this.nowSkinName;
    }

    /**
     * Creates the group on first use, so a lookup for an unknown Context adds an empty entry.
     */
    private SkinMonitorObj getSkinMonitorObj(Context context) {
        SkinMonitorObj obj = this.monitorObjMap.get(context);
        if (obj == null) { // 先空的
            obj = new SkinMonitorObj();
            this.monitorObjMap.put(context, obj);
        }
        return obj;
    }

    public void addSkinView(SkinSupportable view) {
        if (!this.inited) {
            Log.d(TAG, "dudu skin not init");
            return;
        }
        Context context = null;
        // Types are tested in this order: View, Activity, Fragment, then DuduSkinAssembly, so an
        // object matching several takes the first match's Context; any other type is logged and
        // ignored.
        if ((view instanceof View)) {
            context = ((View) view).getContext();
        } else if (view instanceof Activity) {
            context = (Context) view;
        } else if (view instanceof Fragment) {
            context = ((Fragment) view).getContext();
        } else if (view instanceof DuduSkinAssembly) {
            context = ((DuduSkinAssembly) view).getContext();
        } else {
            Log.d(TAG, "context is dot have context");
            return;
        }
        // The weak reference means registration alone does not keep a listener alive; cleared
        // entries are pruned on the next skin change. Registering the same object twice adds two
        // entries, so it is then called twice per change.
        this.getSkinMonitorObj(context).views.add(new WeakReference<>(view));
        // Applies the current skin immediately so a listener added after a load catches up.
        view.changeSkin();
    }

    public void removeSkinView(SkinSupportable view) {
        if (!this.inited) {
            return;
        }
        Context context = null;
        // Finds the group with the same type rules as addSkinView.
        if ((view instanceof View)) {
            context = ((View) view).getContext();
        } else if (view instanceof Activity) {
            context = (Context) view;
        } else if (view instanceof Fragment) {
            context = ((Fragment) view).getContext();
        } else if (view instanceof DuduSkinAssembly) {
            context = ((DuduSkinAssembly) view).getContext();
        } else {
            return;
        }
        // A Context with no group (such as one cleared on destroy) has nothing to remove.
        SkinMonitorObj skinMonitorObj = this.monitorObjMap.get(context);
        if (skinMonitorObj == null) {
            return;
        }
        // Only the first matching entry is removed; the list iterates over a snapshot, so removing
        // inside the loop is allowed, and cleared references never match because Utils.equals is
        // false for a null first argument.
        for (WeakReference<SkinSupportable> val : skinMonitorObj.views) {
            if (Utils.equals(val.get(), view)) {
                skinMonitorObj.views.remove(val);
                break;
            }
        }
    }

    public void clearByContext(Context context) {
        if (!this.inited) {
            return;
        }
        // Drops the whole group; the map otherwise keeps a strong reference to the Context key.
        this.monitorObjMap.remove(context);
    }

    private void changeSkin(SkinMonitorObj skinMonitorObj) {
        List<WeakReference<SkinSupportable>> refs = new ArrayList<>();
        // Cleared references are collected during the pass and removed in one call afterwards.
        for (WeakReference<SkinSupportable> ref : skinMonitorObj.views) {
            if (ref.get() != null) {
                ref.get().changeSkin();
            } else {
                refs.add(ref);
            }
        }
        Log.d(TAG, refs.toString());
        skinMonitorObj.views.removeAll(refs);
    }

    public void loadSkin(final String skinName) {
        if (!this.inited) {
            return;
        }
        // Null name, missing loader, the skin already active or a load in progress all return
        // without any callback.
        if (skinName == null) {
            return;
        }
        if (this.skinLoader == null) {
            return;
        }
        if (this.nowSkinName.equals(skinName)) {
            return;
        }
        if (this.changeSkining) {
            return;
        }
        // Set on the calling thread before the task is queued, so a second call made before the
        // worker starts is already rejected.
        this.changeSkining = true;
        final String lastSkinName = this.nowSkinName;
        this.singleThreadExecutor.execute(() -> {
            long curTime = System.currentTimeMillis();
            // The new name is visible to the getters from here on, before the loader returns.
            this.nowSkinName = skinName;
            Log.d(TAG, "load skin time1:" + (System.currentTimeMillis() - curTime));
            SkinInfo skinInfo;
            try {
                skinInfo = this.skinLoader.loadSkin(context, skinName);
            } catch (Exception e) {
                // A failed load keeps the last skin and lets the next load run.
                Log.e(TAG, "load skin failed", e);
                this.nowSkinName = lastSkinName;
                this.changeSkining = false;
                return;
            }
            // A null SkinInfo selects the app's own package and Resources as the skin source.
            if (skinInfo == null) {
                skinPackageName = context.getPackageName();
                skinResources = context.getResources();
            } else {
                skinPackageName = skinInfo.packageName;
                skinResources = skinInfo.resources;
            }
            // Listener callbacks run on the Handler's thread; time1 to time3 log milliseconds
            // since the worker task started.
            this.mainHandler.post(() -> {
                Log.d(TAG, "load skin time2:" + (System.currentTimeMillis() - curTime));
                for (SkinMonitorObj skinMonitorObj : this.monitorObjMap.values()) {
                    // A group created after the last load has a null name, and Utils.equals(null,
                    // name) is false, so it is always notified; a group already marked with this
                    // name is skipped.
                    if (Utils.equals(skinMonitorObj.nowSkinName, this.nowSkinName)) {
                        continue;
                    }
                    skinMonitorObj.nowSkinName = this.nowSkinName;
                    changeSkin(skinMonitorObj);
                }
                // Cleared only after every group is notified, so a loadSkin call made from inside
                // a changeSkin callback is dropped.
                this.changeSkining = false;
                Log.d(TAG, "load skin time3:" + (System.currentTimeMillis() - curTime));
            });
        });
    }

    /**
     * Entry name from the app's table, so an id for a resource named "title" yields "title", which
     * is then looked up by name in the skin package.
     */
    private String getResName(int id) {
        return this.context.getResources().getResourceEntryName(id);
    }

    /**
     * Lookup chain: a loader override if non-null; else the name from transformResourceId, or the
     * id's own entry name when that is blank or "null"; then that name as a string in the skin
     * package; an identifier of 0 or any exception falls back to the app's string.
     */
    public String getString(int id) {
        if (this.skinResources == null || this.skinLoader == null) {
            return this.context.getResources().getString(id);
        }
        String result = this.skinLoader.getString(this.context, this.nowSkinName, id);
        if (result != null) {
            return result;
        }

        try {
            String resName = this.skinLoader.transformResourceId(this.context, this.nowSkinName, id);
            if (Utils.isNull(resName)) {
                resName = this.getResName(id);
            }
            // 当前Skin内的id
            int val = this.skinResources.getIdentifier(resName, "string", this.skinPackageName);
            if (val == 0) {
                return this.context.getResources().getString(id);
            }
            return this.skinResources.getString(val);
        } catch (Exception e) {
            return this.context.getResources().getString(id);
        }
    }

    /**
     * Unlike the id overload, this returns null rather than an app drawable when no skin is
     * loaded, the name is not in the skin package, or the lookup throws.
     */
    public Drawable getDrawable(String resName) {
        if (this.skinResources == null) {
            return null;
        }
        try {
            int val = this.skinResources.getIdentifier(resName, "drawable", this.skinPackageName);
            if (val == 0) {
                return null;
            }
            return this.skinResources.getDrawable(val);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same lookup chain as getString, using the "drawable" type.
     */
    public Drawable getDrawable(int id) {
        if (this.skinResources == null || this.skinLoader == null) {
            return this.context.getResources().getDrawable(id);
        }
        Drawable result = this.skinLoader.getDrawable(this.context, this.nowSkinName, id);
        if (result != null) {
            return result;
        }
        try {
            String resName = this.skinLoader.transformResourceId(this.context, this.nowSkinName, id);
            if (Utils.isNull(resName)) {
                resName = this.getResName(id);
            }
            int val = this.skinResources.getIdentifier(resName, "drawable", this.skinPackageName);
            if (val == 0) {
                return this.context.getResources().getDrawable(id);
            }
            return this.skinResources.getDrawable(val);
        } catch (Exception e) {
            return this.context.getResources().getDrawable(id);
        }
    }

    public int getColor(int id) {
        if (this.skinResources == null || this.skinLoader == null) {
            return ContextCompat.getColor(this.context, id);
        }
        // A non-null ColorModel from the loader supplies the int directly and skips the name
        // lookup.
        ColorModel result = this.skinLoader.getColor(this.context, this.nowSkinName, id);
        if (result != null) {
            return result.getColor();
        }
        try {
            String resName = this.skinLoader.transformResourceId(this.context, this.nowSkinName, id);
            if (Utils.isNull(resName)) {
                resName = this.getResName(id);
            }
            // Colors are looked up under the "color" type; getColorStateList uses the same type
            // for its lookup.
            int val = this.skinResources.getIdentifier(resName, "color", this.skinPackageName);
            if (val == 0) {
                return ContextCompat.getColor(this.context, id);
            }
            return this.skinResources.getColor(val);
        } catch (Exception e) {
            return ContextCompat.getColor(this.context, id);
        }
    }

    /**
     * Same chain as getColor, but the loader's override and the skin value are full state lists.
     */
    public ColorStateList getColorStateList(int id) {
        if (this.skinResources == null || this.skinLoader == null) {
            return ContextCompat.getColorStateList(this.context, id);
        }
        ColorStateList result = this.skinLoader.getColorStateList(this.context, this.nowSkinName, id);
        if (result != null) {
            return result;
        }
        try {
            String resName = this.skinLoader.transformResourceId(this.context, this.nowSkinName, id);
            if (Utils.isNull(resName)) {
                resName = this.getResName(id);
            }
            int val = this.skinResources.getIdentifier(resName, "color", this.skinPackageName);
            if (val == 0) {
                return ContextCompat.getColorStateList(this.context, id);
            }
            return this.skinResources.getColorStateList(val);
        } catch (Exception e) {
            return ContextCompat.getColorStateList(this.context, id);
        }
    }
}
