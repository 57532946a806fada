/*
 * Caches posts and reads them with author fields from users, either one at a time or as a user's
 * paged list. The left join keeps posts whose author row is missing. findById also returns the
 * author's country_code and phone_number, which the observed findByIdLiveData leaves out. Inserts
 * replace by primary key, and update writes an existing row.
 */
package com.beltadex.diary1.database.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Update
import com.beltadex.diary1.database.model.Post
import com.beltadex.diary1.feature.base.post_list.PostListItem

@Dao
interface PostDao {
    @Insert(onConflict = REPLACE)
    fun insert(postList: List<Post>)

    @Query("delete from posts where 1=1")
    fun clear()

    @Query("delete from posts where post_id = :postId")
    fun deleteById(postId: Long)

    @Query(
        """
        select p.*,u.gender,u.birth_day,u.city,u.country,u.district,u.avatar,u.wallet_address,u.country_code,u.phone_number
            from posts p
            left join users u on p.post_user_id = u.user_id
        where p.post_id = :id
        limit 1
    """
    )
    fun findById(id: Long): PostListItem?

    @Query(
        """
        select p.*,u.gender,u.birth_day,u.city,u.country,u.district,u.avatar,u.wallet_address
            from posts p
            left join users u on p.post_user_id = u.user_id
        where p.post_id = :id
        limit 1
    """
    )
    fun findByIdLiveData(id: Long): LiveData<PostListItem>

    @Update
    fun update(postEntity: Post)

    @Query(
        """
        select p.*,u.gender,u.birth_day,u.city,u.country,u.district,u.avatar,u.wallet_address
            from posts p
            left join users u on p.post_user_id = u.user_id
        where p.post_user_id = :userId
        order by p.post_white_list desc,p.post_id desc
    """
    )
    /**
     * Pages one user's posts, with higher post_white_list first and then higher post ids.
     */
    fun getUserPostsLocalLiveData(userId: Long): DataSource.Factory<Int, PostListItem>

    @Query(
        """
    delete from posts where post_id in (
    select post_id from posts where post_user_id = :userId order by post_white_list desc, post_create_time desc limit -1 offset 1
    )
    """
    )
    /**
     * In SQLite, limit -1 offset 1 means no limit after skipping one row, so the user's first post
     * in white-list-then-newest order survives and the rest are deleted. For example, posts A
     * (white list 1), B (0, newer) and C (0, older) leave only A. A user with one post keeps it.
     */
    fun clearByUserId(userId: Long)
}
