/*
 * Carries a long value and a double score as a Parcelable, so it can travel through Bundles and
 * Intents.
 */
package com.beltadex.diary1.feature.base.paged_list

import android.os.Parcel
import android.os.Parcelable

data class ScoredEntry(
    var value: Long, // The value that represent an item
    var score: Double  // The value that represent the item's score
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order (long, then double) must match the read order in createFromParcel, or
        // the fields come back scrambled.
        parcel.writeLong(value)
        parcel.writeDouble(score)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild parcels, which is why the companion
     * carries that name.
     */
    companion object CREATOR : Parcelable.Creator<ScoredEntry> {
        override fun createFromParcel(parcel: Parcel): ScoredEntry {
            return ScoredEntry(parcel.readLong(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<ScoredEntry?> {
            return arrayOfNulls(size)
        }
    }
}
