package com.beltadex.diary1.feature.base.paged_list

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable, so it can be put in a Bundle or Intent extras.
 */
@Parcelize
data class ScoredEntry(
    var value: Long, // The value that represent an item
    var score: Double  // The value that represent the item's score
) : Parcelable
