package com.beltadex.diary1.ui.epoxy

import android.view.View
import com.airbnb.epoxy.EpoxyModel

/**
 * Empty row at a list's end, so the last item clears the bottom bar and floating button.
 */
abstract class PaddingBottomRowModel : EpoxyModel<View>()
