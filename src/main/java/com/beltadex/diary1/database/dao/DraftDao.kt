/*
 * Stores diary drafts and reads them back as PostListItem rows joined with the author's gender.
 * Every read uses a left join on users, so a draft whose author row is missing still appears with
 * gender null. Writes replace by primary key, update an existing row, or delete one draft or all
 * of them.
 */
package com.beltadex.diary1.database.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Update
import com.beltadex.diary1.database.model.Draft
import com.beltadex.diary1.feature.base.post_list.PostListItem

@Dao
interface DraftDao {
    @Insert(onConflict = REPLACE)
    fun insert(list: List<Draft>)

    /**
     * Paged source ordered by creation time, newest first; Room invalidates it when drafts or
     * users change, so the list reloads.
     */
    @Query(
        """
        select d.*,u.gender
            from drafts d
            left join users u on d.draft_user_id = u.user_id
        order by d.draft_create_time desc
    """
    )
    fun queryDraftList(): DataSource.Factory<Int, PostListItem>

    @Query(
        """
        select d.*,u.gender
            from drafts d
            left join users u on d.draft_user_id = u.user_id
        where d.draft_id = :id
        limit 1
    """
    )
    /**
     * Returns null when no draft has this id.
     */
    fun findById(id: Long): PostListItem?

    @Query(
        """
        select d.*,u.gender
            from drafts d
            left join users u on d.draft_user_id = u.user_id
        where d.draft_id = :id
        limit 1
    """
    )
    /**
     * Same query as findById, but observed: it re-emits after writes to drafts or users and emits
     * null while the draft is absent.
     */
    fun findByIdLiveData(id: Long): LiveData<PostListItem>

    @Update
    fun update(entity: Draft)

    @Query("delete from drafts where draft_id =:draftId")
    fun deleteById(draftId: Long)

    @Query("delete from drafts where 1=1")
    fun clear()
}
