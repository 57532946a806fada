package com.beltadex.diary1.database.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.beltadex.diary1.feature.base.paged_list.PagedListItem

/**
 * status defaults to 0 only when a Kotlin constructor call omits it; createFromParcel always
 * passes the parcelled value.
 */
data class Report(

        @SerializedName("id")
        val reportId: Long,

        @SerializedName("fromUserId")
        val reportFromUserId: Long?,

        @SerializedName("toUserId")
        val reportToUserId: Long,

        @SerializedName("postId")
        val reportPostId: Long?,

        @SerializedName("category")
        val reportCategory: Int,

        @SerializedName("reason")
        val reportReason: String?,

        @SerializedName("timestamp")
        val timestamp: Long,

        @SerializedName("status")
        val status: Int = 0

) : Parcelable, PagedListItem {

        override fun pagedListItemId(): Long {
                return reportId
        }

        override fun pagedListItemTimestamp(): Long {
                return timestamp
        }

        /**
         * This compares by reference, not data-class equality. Any other instance, even one with
         * identical fields, counts as changed contents.
         */
        override fun arePagedListItemContentsTheSame(pagedListItem: PagedListItem): Boolean {
                return this === pagedListItem
        }

        /**
         * Every report returns null here, whatever its fields hold.
         */
        override fun pagedListId(): Long? {
                return null
        }

        companion object {
                @JvmField val CREATOR: Parcelable.Creator<Report> = object : Parcelable.Creator<Report> {
                        // The reads mirror writeToParcel. Each nullable Long is preceded by its
                        // presence flag, and the Long is read only when the flag is non-zero, so
                        // both sides consume the same number of values.
                        override fun createFromParcel(source: Parcel): Report = Report(
                                source.readLong(),
                                if (source.readInt() != 0) source.readLong() else null,
                                source.readLong(),
                                if (source.readInt() != 0) source.readLong() else null,
                                source.readInt(),
                                source.readString(),
                                source.readLong(),
                                source.readInt()
                        )
                        override fun newArray(size: Int): Array<Report?> = arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeLong(reportId)
                if (reportFromUserId != null) {
                        writeInt(1) // <--- WE WRITE 1 OR 0 to track if it is not null or null, 1 is for not null 0 is for null
                        writeLong(reportFromUserId)
                } else {
                        writeInt(0) // <--- WE WRITE 1 OR 0 to track if it is not null or null, 1 is for not null 0 is for null
                }
                writeLong(reportToUserId)
                if (reportPostId != null) {
                        writeInt(1) // <--- WE WRITE 1 OR 0 to track if it is not null or null, 1 is for not null 0 is for null
                        writeLong(reportPostId)
                } else {
                        writeInt(0) // <--- WE WRITE 1 OR 0 to track if it is not null or null, 1 is for not null 0 is for null
                }
                writeInt(reportCategory)
                // writeString accepts null itself, so reportReason needs no presence flag, unlike
                // the nullable Longs.
                writeString(reportReason)
                writeLong(timestamp)
                writeInt(status)
        }
}
