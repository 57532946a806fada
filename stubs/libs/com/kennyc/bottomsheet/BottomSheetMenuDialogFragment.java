/*
 * Stand-in for BottomSheetMenu's BottomSheetMenuDialogFragment (com.kennyc.bottomsheet 3.x, not
 * served here): a material bottom sheet listing the visible items of a menu resource. Picking an
 * item reports it to the listener and closes the sheet; the listener also hears when the sheet is
 * shown and dismissed.
 */
package com.kennyc.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetMenuDialogFragment extends BottomSheetDialogFragment {
    public static final int DISMISS_EVENT_SWIPE = 0;
    public static final int DISMISS_EVENT_ITEM_SELECTED = 1;

    private BottomSheetListener listener;
    private int dismissEvent = DISMISS_EVENT_SWIPE;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        Menu menu = new PopupMenu(context, new View(context)).getMenu();
        new MenuInflater(context).inflate(requireArguments().getInt("menuRes"), menu);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        list.setPadding(0, pad / 2, 0, pad / 2);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextSize(16);
            row.setPadding(pad, pad, pad, pad);
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(pad);
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(v -> {
                dismissEvent = DISMISS_EVENT_ITEM_SELECTED;
                // The last argument is always null in this stub, whereas the library passes the
                // object given to its builder's setObject.
                if (listener != null) listener.onSheetItemSelected(this, item, null);
                dismiss();
            });
            list.addView(row);
        }
        return list;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(shown -> {
            if (listener != null) listener.onSheetShown(this, null);
        });
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.onSheetDismissed(this, null, dismissEvent);
    }

    public static class Builder {
        private int menuRes;
        private BottomSheetListener listener;

        public Builder(Context context) {
        }

        public Builder setSheet(int menuRes) {
            this.menuRes = menuRes;
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheetMenuDialogFragment show(FragmentManager manager) {
            BottomSheetMenuDialogFragment fragment = new BottomSheetMenuDialogFragment();
            Bundle args = new Bundle();
            args.putInt("menuRes", menuRes);
            fragment.setArguments(args);
            fragment.listener = listener;
            fragment.show(manager, "BottomSheetMenuDialogFragment");
            return fragment;
        }
    }
}
