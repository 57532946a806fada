/*
 * Pairs a post and its author with an optional id and scored entry, and exposes them as a
 * paged-list item. Identity and ordering come from the scored entry when there is one and from the
 * post otherwise. The item can be written to and rebuilt from an Android Parcel.
 */
package com.beltadex.diary1.feature.base.post_list

import android.os.Parcel
import android.os.Parcelable
import com.beltadex.diary1.database.model.Post
import com.beltadex.diary1.database.model.User
import com.beltadex.diary1.feature.base.paged_list.PagedListItem
import com.beltadex.diary1.feature.base.paged_list.ScoredEntry

data class PostListItem(val id: Long?,
                        val scoredEntry: ScoredEntry?,
                        val post: Post,
                        val user: User) : PagedListItem, Parcelable {
    companion object CREATOR : Parcelable.Creator<PostListItem> {
        override fun createFromParcel(parcel: Parcel): PostListItem {
            // Fields are read in exactly the order writeToParcel writes them. Each nullable field
            // is preceded by an int flag, where non-zero means the value follows, so changing one
            // side alone misaligns every later read.
            return PostListItem(
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) ScoredEntry.CREATOR.createFromParcel(parcel) else null,
                    Post.CREATOR.createFromParcel(parcel),
                    User.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<PostListItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun pagedListId(): Long? {
        return id
    }

    override fun pagedListItemId(): Long {
        // The scored entry's value takes priority over the post id. For example, with no scored
        // entry and postId 42, the item id is 42.
        return scoredEntry?.value ?: post.postId
    }

    override fun pagedListItemTimestamp(): Long {
        // With no scored entry, the post's creation time is used as the ordering timestamp;
        // otherwise the score is converted with toLong.
        return scoredEntry?.score?.toLong() ?: post.postCreateTime
    }

    override fun arePagedListItemContentsTheSame(pagedListItem: PagedListItem): Boolean {
        // The cast throws ClassCastException for any other PagedListItem type. Equality then
        // compares all four properties through the data class equals.
        pagedListItem as PostListItem
        return this == pagedListItem
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is not used, and nested parcelables are always written with flags 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (this.id != null) {
            parcel.writeInt(1)
            parcel.writeLong(this.id)
        } else {
            parcel.writeInt(0)
        }
        if (this.scoredEntry != null) {
            parcel.writeInt(1)
            this.scoredEntry.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        this.post.writeToParcel(parcel, 0)
        this.user.writeToParcel(parcel, 0)
    }
}
