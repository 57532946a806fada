/*
 * Stand-in for BottomSheetMenu's BottomSheetListener (com.kennyc.bottomsheet 3.x, not served here).
 */
package com.kennyc.bottomsheet;

import android.view.MenuItem;

public interface BottomSheetListener {
    void onSheetShown(BottomSheetMenuDialogFragment bottomSheet, Object object);

    void onSheetItemSelected(BottomSheetMenuDialogFragment bottomSheet, MenuItem item, Object object);

    void onSheetDismissed(BottomSheetMenuDialogFragment bottomSheet, Object object, int dismissEvent);
}
