/*
 * androidx.viewbinding is not served by the registries reached here: this is its one-method
 * interface, which the hand-written bindings implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
