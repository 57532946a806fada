/*
 * Holds one notification mapped from JSON by Gson, with Parcel support and the hooks a paged list
 * uses to key, order and compare items. writeToParcel and CREATOR.createFromParcel must handle the
 * same fields in the same order. Only link may be null.
 */
package com.beltadex.diary1.database.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltadex.diary1.feature.base.paged_list.PagedListItem

data class SysNoti(
    @SerializedName("id") val id: Long,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("title") val title: String,
    @SerializedName("content") val content: String,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("link") val link: String?
) : Parcelable, PagedListItem {
    /**
     * Returns null for every notification, whatever its fields hold.
     */
    override fun pagedListId(): Long? {
        return null
    }

    override fun pagedListItemId(): Long {
        return id
    }

    override fun pagedListItemTimestamp(): Long {
        return timestamp
    }

    override fun arePagedListItemContentsTheSame(pagedListItem: PagedListItem): Boolean {
        // Compares by reference, so an equal-valued copy, such as one rebuilt from a Parcel,
        // counts as changed content. The cast throws ClassCastException for any PagedListItem that
        // is not a SysNoti.
        return this === pagedListItem as SysNoti
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is id, timestamp, title, content, status, link. title and content are non-null here,
     * which is why the reader can use !! on them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.id)
        parcel.writeLong(this.timestamp)
        parcel.writeString(this.title)
        parcel.writeString(this.content)
        parcel.writeInt(this.status)
        parcel.writeString(this.link)
    }

    companion object CREATOR : Parcelable.Creator<SysNoti> {
        override fun createFromParcel(parcel: Parcel): SysNoti {
            return SysNoti(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SysNoti?> {
            return arrayOfNulls(size)
        }
    }


}
