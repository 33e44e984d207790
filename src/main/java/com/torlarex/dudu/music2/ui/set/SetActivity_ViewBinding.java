/*
 * Connects the settings screen's views to a SetActivity and later disconnects them. The
 * constructor assigns twenty-two image, text, layout and SetView fields on the activity by id. It
 * then attaches a debouncing click listener to six more views, and each listener forwards to
 * target.onClick. Those six views are held only in this object's fields, so unbind can detach
 * their listeners. unbind nulls every activity field, removes and drops the six listeners, and
 * then lets the base binding clear its own state.
 */
package com.torlarex.dudu.music2.ui.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.common.view.SetView;
import com.torlarex.dudu.music2.ui.BaseActivity_ViewBinding;

public class SetActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * This field is held until unbind; a null value afterwards marks the bindings as cleared.
     */
    private SetActivity target;

    /**
     * The activity has no fields for these six click views; they are kept here only so unbind can
     * reach them.
     */
    private View chooseThemeView;
    private View chooseNightThemeView;
    private View downMusicInfoView;
    private View scanMusicInfoView;
    private View bgTopColorView;
    private View bgBottomColorView;

    public SetActivity_ViewBinding(SetActivity target) {
        // The window's decor view is the root that every lookup below searches under.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because each anonymous listener captures it.
     */
    public SetActivity_ViewBinding(final SetActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws if the id is absent from the layout or the view is not of
        // the stated class, so a layout change breaks binding at construction.
        target.img_theme_color = Utils.findRequiredViewAsType(source, R.id.img_theme_color, "field 'img_theme_color'", ImageView.class);
        target.img_night_theme_color = Utils.findRequiredViewAsType(source, R.id.img_night_theme_color, "field 'img_night_theme_color'", ImageView.class);
        target.img_bg_top_color = Utils.findRequiredViewAsType(source, R.id.img_bg_top_color, "field 'img_bg_top_color'", ImageView.class);
        target.img_bg_bottom_color = Utils.findRequiredViewAsType(source, R.id.img_bg_bottom_color, "field 'img_bg_bottom_color'", ImageView.class);
        target.tv_title_system = Utils.findRequiredViewAsType(source, R.id.tv_title_system, "field 'tv_title_system'", TextView.class);
        target.tv_vis_system = Utils.findRequiredViewAsType(source, R.id.tv_vis_system, "field 'tv_vis_system'", TextView.class);
        target.ll_open_bg = Utils.findRequiredViewAsType(source, R.id.ll_open_bg, "field 'll_open_bg'", SetView.class);
        target.ll_open_cb = Utils.findRequiredViewAsType(source, R.id.ll_open_cb, "field 'll_open_cb'", SetView.class);
        target.ll_open_cb_cc = Utils.findRequiredViewAsType(source, R.id.ll_open_cb_cc, "field 'll_open_cb_cc'", SetView.class);
        target.ll_open_c = Utils.findRequiredViewAsType(source, R.id.ll_open_c, "field 'll_open_c'", SetView.class);
        target.ll_open_c_cc = Utils.findRequiredViewAsType(source, R.id.ll_open_c_cc, "field 'll_open_c_cc'", SetView.class);
        target.ll_open_l = Utils.findRequiredViewAsType(source, R.id.ll_open_l, "field 'll_open_l'", SetView.class);
        target.ll_open_l_cc = Utils.findRequiredViewAsType(source, R.id.ll_open_l_cc, "field 'll_open_l_cc'", SetView.class);
        target.ll_auto_to_play_ui = Utils.findRequiredViewAsType(source, R.id.ll_auto_to_play_ui, "field 'll_auto_to_play_ui'", SetView.class);
        target.ll_auto_play = Utils.findRequiredViewAsType(source, R.id.ll_auto_play, "field 'll_auto_play'", SetView.class);
        target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
        target.sv_scan_music_info_in_path = Utils.findRequiredViewAsType(source, R.id.sv_scan_music_info_in_path, "field 'sv_scan_music_info_in_path'", SetView.class);
        target.ll_hulue_0 = Utils.findRequiredViewAsType(source, R.id.ll_hulue_0, "field 'll_hulue_0'", SetView.class);
        target.ll_file_title_frist = Utils.findRequiredViewAsType(source, R.id.ll_file_title_frist, "field 'll_file_title_frist'", SetView.class);
        target.sv_clear_libs = Utils.findRequiredViewAsType(source, R.id.sv_clear_libs, "field 'sv_clear_libs'", SetView.class);
        target.sv_clear_cover = Utils.findRequiredViewAsType(source, R.id.sv_clear_cover, "field 'sv_clear_cover'", SetView.class);
        target.ll_change_song_toast = Utils.findRequiredViewAsType(source, R.id.ll_change_song_toast, "field 'll_change_song_toast'", SetView.class);

        // One local is reused for all six views. Each view is saved to its own field before the
        // next lookup overwrites the local.
        View view;
        view = Utils.findRequiredView(source, R.id.ll_choose_theme, "method 'onClick'");
        chooseThemeView = view;
        // The debouncing listener ignores further clicks until its re-enable post has run, so a
        // rapid double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All six views share target.onClick, which must tell them apart by the clicked
                // view's id.
                target.onClick(clicked);
            }
        });
        // Same pattern for the night theme row.
        view = Utils.findRequiredView(source, R.id.ll_choose_night_theme, "method 'onClick'");
        chooseNightThemeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Same pattern for the music info download row.
        view = Utils.findRequiredView(source, R.id.sv_down_music_info, "method 'onClick'");
        downMusicInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Same pattern for the music info scan row.
        view = Utils.findRequiredView(source, R.id.sv_scan_music_info, "method 'onClick'");
        scanMusicInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Same pattern for the top background colour row.
        view = Utils.findRequiredView(source, R.id.ll_bg_top_color, "method 'onClick'");
        bgTopColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Same pattern for the bottom background colour row.
        view = Utils.findRequiredView(source, R.id.ll_bg_bottom_color, "method 'onClick'");
        bgBottomColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SetActivity target = this.target;
        // A second call throws before anything is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to the views.
        target.img_theme_color = null;
        target.img_night_theme_color = null;
        target.img_bg_top_color = null;
        target.img_bg_bottom_color = null;
        target.tv_title_system = null;
        target.tv_vis_system = null;
        target.ll_open_bg = null;
        target.ll_open_cb = null;
        target.ll_open_cb_cc = null;
        target.ll_open_c = null;
        target.ll_open_c_cc = null;
        target.ll_open_l = null;
        target.ll_open_l_cc = null;
        target.ll_auto_to_play_ui = null;
        target.ll_auto_play = null;
        target.ll_root = null;
        target.sv_scan_music_info_in_path = null;
        target.ll_hulue_0 = null;
        target.ll_file_title_frist = null;
        target.sv_clear_libs = null;
        target.sv_clear_cover = null;
        target.ll_change_song_toast = null;

        // Each listener captures target, so removing it drops that reference even if the view
        // outlives the activity.
        chooseThemeView.setOnClickListener(null);
        chooseThemeView = null;
        chooseNightThemeView.setOnClickListener(null);
        chooseNightThemeView = null;
        downMusicInfoView.setOnClickListener(null);
        downMusicInfoView = null;
        scanMusicInfoView.setOnClickListener(null);
        scanMusicInfoView = null;
        bgTopColorView.setOnClickListener(null);
        bgTopColorView = null;
        bgBottomColorView.setOnClickListener(null);
        bgBottomColorView = null;

        // The base binding is cleared last, mirroring the constructor, where it was bound first.
        super.unbind();
    }
}
