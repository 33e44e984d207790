/*
 * A process-wide singleton that resolves colour, colour-list and drawable ids against the active
 * skin and notifies registered Skinnable objects. Observers are grouped by Context in
 * ContextSkinHolder and held weakly; register applies the current skin at once. switchSkin loads
 * the skin package inline or on a single-thread executor, then swaps resources and packageName. It
 * then posts to the handler, which calls applySkin on every holder whose skin name differs. init
 * must run first, because the getters read appContext.
 */
package com.torlarex.libs.duduSkin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torlarex.libs.duduSkin.value.SkinValue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SkinManager {

    private Resources resources;
    private String packageName;
    private SkinResourceProvider provider;
    private Context appContext;
    /**
     * Keyed by Context; an entry is removed when its last observer unregisters.
     */
    private Map<Context, ContextSkinHolder> holders;
    private Handler handler;
    private boolean initialized = false;
    private String skinName = "";
    /**
     * Blocks overlapping switches; set in switchSkin and cleared in the posted notification block.
     */
    private boolean changing = false;
    private ExecutorService executor;

    public void init(Context appContext, SkinResourceProvider provider) {
        if (initialized) {
            return;
        }
        this.appContext = appContext;
        holders = new ConcurrentHashMap<>();
        this.provider = provider;
        // new Handler() binds to the calling thread's looper, so init must be called on the main
        // thread for applySkin to run there.
        handler = new Handler();
        // A single worker thread runs asynchronous skin loads one at a time.
        executor = Executors.newSingleThreadExecutor();
        initialized = true;
    }

    /**
     * Creates an empty holder on the first lookup for a context.
     */
    private ContextSkinHolder getHolder(Context context) {
        ContextSkinHolder holder = holders.get(context);
        if (holder == null) {
            holder = new ContextSkinHolder();
            holders.put(context, holder);
        }
        return holder;
    }

    public Drawable getDrawable(int resId) {
        // resources stays null until the first loadSkin, so until a skin is switched every lookup
        // falls through to the app's own resources.
        if (resources!=null&& provider != null) {
            Drawable drawable = provider.getDrawable(appContext, skinName, resId);
            if (drawable != null) {
                return drawable;
            } else {
                try {
                    // Uses the provider's alias first; if ObjectUtils.isEmpty rejects it
                    // (including the text "null"), it uses the app's entry name. For example,
                    // skin_line is then looked up as a color in the skin package.
                    String resourceName = provider.getResourceAlias(appContext, skinName, resId);
                    if (ObjectUtils.isEmpty(resourceName)) {
                        resourceName = getResourceName(resId);
                    }
                    int id = resources.getIdentifier(resourceName, "drawable", packageName);
                    if (id == 0) {
                        return appContext.getResources().getDrawable(resId);
                    } else {
                        return resources.getDrawable(id);
                    }
                } catch (Exception e) {
                    return appContext.getResources().getDrawable(resId);
                }
            }
        } else {
            return appContext.getResources().getDrawable(resId);
        }
    }

    /**
     * Resolves in three steps: the provider's value, then the name looked up in the skin package,
     * then the app colour.
     */
    public int getColor(int resId) {
        if (resources!=null&& provider != null) {
            SkinValue skinValue = provider.getSkinValue(appContext, skinName, resId);
            if (skinValue != null) {
                return skinValue.getValue();
            } else {
                try {
                    String resourceName = provider.getResourceAlias(appContext, skinName, resId);
                    if (ObjectUtils.isEmpty(resourceName)) {
                        resourceName = getResourceName(resId);
                    }
                    int id = resources.getIdentifier(resourceName, "color", packageName);
                    if (id == 0) {
                        return ContextCompat.getColor(appContext, resId);
                    } else {
                        return resources.getColor(id);
                    }

                } catch (Exception e) {
                    return ContextCompat.getColor(appContext, resId);
                }
            }
        } else {
            return ContextCompat.getColor(appContext, resId);
        }
    }

    /**
     * Same resolution order as getColor, for colour state lists.
     */
    public ColorStateList getColorStateList(int resId) {
        if (resources!=null&& provider != null) {
            ColorStateList skinValue = provider.getColorList(appContext, skinName, resId);
            if (skinValue != null) {
                return skinValue;
            } else {
                try {
                    String resourceName = provider.getResourceAlias(appContext, skinName, resId);
                    if (ObjectUtils.isEmpty(resourceName)) {
                        resourceName = getResourceName(resId);
                    }
                    int id = resources.getIdentifier(resourceName, "color", packageName);
                    if (id == 0) {
                        return ContextCompat.getColorStateList(appContext, resId);
                    } else {
                        return resources.getColorStateList(id);
                    }
                } catch (Exception e) {
                    return ContextCompat.getColorStateList(appContext, resId);
                }
            }
        } else {
            return ContextCompat.getColorStateList(appContext, resId);
        }
    }

    private String getResourceName(int resId) {
        return appContext.getResources().getResourceEntryName(resId);
    }

    public void unregister(Skinnable skin) {
        if (!initialized) {
            return;
        }
        ContextSkinHolder holder;
        // The holder comes from a View's context, an Activity itself, a Fragment's context or a
        // ContextProvider; any other type is ignored.
        if (skin instanceof View) {
            holder = getHolder(((View) skin).getContext());
        } else if (skin instanceof Activity) {
            holder = getHolder((Context) skin);
        } else if (skin instanceof Fragment) {
            holder = getHolder(((Fragment) skin).getContext());
        } else if (skin instanceof ContextProvider) {
            holder = getHolder(((ContextProvider) skin).getSkinContext());
        } else {
            return;
        }

        // Removes only the first reference whose referent equals skin; cleared references never
        // match because equalsSafe returns false for null.
        for (WeakReference<Skinnable> observer : holder.observers) {
            if (ObjectUtils.equalsSafe(observer.get(), skin)) {
                holder.observers.remove(observer);
                break;
            }
        }
        // A context with no observers left is dropped, so a destroyed activity is not kept.
        if (holder.observers.isEmpty()) {
            holders.values().remove(holder);
        }
    }

    public void register(Skinnable skin) {
        if (!initialized) {
            return;
        }
        ContextSkinHolder holder;
        if (skin instanceof View) {
            holder = getHolder(((View) skin).getContext());
        } else if (skin instanceof Activity) {
            holder = getHolder((Context) skin);
        } else if (skin instanceof Fragment) {
            holder = getHolder(((Fragment) skin).getContext());
        } else if (skin instanceof ContextProvider) {
            holder = getHolder(((ContextProvider) skin).getSkinContext());
        } else {
            return;
        }
        // No duplicate check: registering twice adds two references, and one unregister removes
        // only one.
        holder.observers.add(new WeakReference(skin));
        // Applies at once so a new observer matches the active skin without waiting for a switch.
        skin.applySkin();
    }

    public void changeSkin(String skinName) {
        switchSkin(skinName, false);
    }

    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final SkinManager instance = new SkinManager();
    }

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Calls live observers and collects cleared references, then removes those in one step.
     */
    private void applySkinToAll(ContextSkinHolder holder) {
        List<WeakReference<Skinnable>> refs = new ArrayList<>();
        for (WeakReference<Skinnable> observer : holder.observers) {
            if (observer.get() != null) {
                observer.get().applySkin();
            } else {
                refs.add(observer);
            }
        }

        holder.observers.removeAll(refs);
    }


    /**
     * Returns silently if not initialised, if the name is null, if there is no provider, if the
     * skin is already active or if a switch is running; a request during a switch is dropped.
     */
    public void switchSkin(String skinName, boolean sync) {
        if (!initialized) {
            return;
        }
        if (skinName == null || provider == null) {
            return;
        }
        if (this.skinName.equals(skinName)) {
            return;
        }
        if (changing) {
            return;
        }
        changing = true;
        // With sync the package loads on the caller's thread; either way the observers are
        // notified through the handler.
        if (sync) {
            loadSkin(skinName);
        } else {
            executor.execute(() -> {
                loadSkin(skinName);
            });
        }
    }

    private void loadSkin(String skinName) {
        // Set before loading, so getters called meanwhile pair the new name with the old
        // resources.
        this.skinName = skinName;
        SkinPackage skinPackage = provider.loadSkinPackage(appContext, skinName);
        // A null package means the app's own resources act as the skin.
        if (skinPackage == null) {
            packageName = appContext.getPackageName();
            resources = appContext.getResources();
        } else {
            packageName = skinPackage.packageName;
            resources = skinPackage.resources;
        }
        handler.post(() -> {
            for (ContextSkinHolder holder : holders.values()) {
                // Skips holders already at this skin; a new holder's null name always differs, so
                // it gets applied.
                if (!ObjectUtils.equalsSafe(holder.skinName, this.skinName)) {
                    holder.skinName = this.skinName;
                    applySkinToAll(holder);
                }
            }
            // Cleared only after every holder has been notified, so the next switch can start.
            changing = false;
        });
    }

}
