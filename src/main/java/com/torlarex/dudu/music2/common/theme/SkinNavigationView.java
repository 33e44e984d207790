package com.torlarex.dudu.music2.common.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.material.navigation.NavigationView;
import com.torlarex.dudu.music2.R;
import com.torlarex.libs.duduSkin.SkinManager;
import com.torlarex.libs.duduSkin.Skinnable;

/**
 * The drawer's navigation view in the skin's background and text colours.
 */
public class SkinNavigationView extends NavigationView implements Skinnable {
    public SkinNavigationView(Context context) {
        super(context);
    }

    public SkinNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so skin changes reach this view only
        // while it is on screen.
        SkinManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before the view goes so the manager keeps no detached view.
        SkinManager.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applySkin() {
        SkinManager skin = SkinManager.getInstance();
        setBackgroundColor(skin.getColor(R.color.skin_background));
        // The first matching state set wins, so the checked entry must come before the empty set,
        // which matches every state.
        ColorStateList items = new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{skin.getColor(R.color.skin_highlight), skin.getColor(R.color.skin_text1)});
        setItemTextColor(items);
        // Icons share the text's list so a checked item's icon and label change together.
        setItemIconTintList(items);
    }
}
