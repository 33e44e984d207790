/*
 * Supplies the Context that SkinManager groups a non-view skinnable under.
 */
package com.torlarex.libs.duduSkin;

import android.content.Context;

public interface ContextProvider {
    Context getSkinContext();
}
