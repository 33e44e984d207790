/*
 * Lets a listener that is not a View, Activity or Fragment supply its grouping Context.
 */
package com.torlarex.libs.duduSkin;

import android.content.Context;

public interface DuduSkinAssembly {
    Context getContext();
}
