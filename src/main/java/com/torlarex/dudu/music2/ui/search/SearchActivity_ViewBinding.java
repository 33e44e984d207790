/*
 * Connects the search screen's views to a SearchActivity and later disconnects them. The
 * constructor lets the base binding run first, then looks up the edit text and list view by id and
 * stores them on the activity. unbind clears those two fields before the base binding clears its
 * own, so the base work wraps this class's work on both sides.
 */
package com.torlarex.dudu.music2.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.ui.BaseActivity_ViewBinding;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SearchActivity target;

    public SearchActivity_ViewBinding(SearchActivity target) {
        // The window's decor view is the root that both lookups search under.
        this(target, target.getWindow().getDecorView());
    }

    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        super(target, source);

        this.target = target;

        // A required lookup throws if the id is missing from the layout or the view is not of the
        // given class.
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.lv_song = Utils.findRequiredViewAsType(source, R.id.lv_song, "field 'lv_song'", ListView.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // Calling unbind a second time throws instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_search = null;
        target.lv_song = null;

        super.unbind();
    }
}
