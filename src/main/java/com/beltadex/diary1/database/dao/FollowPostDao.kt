/*
 * Caches the followed-posts feed and pages it back as PostListItem rows joined with a few author
 * fields from users. The left join keeps posts whose author row is missing, and ordering by
 * post_id descending puts higher ids first. clear empties the whole feed table, and insert
 * replaces rows by primary key.
 */
package com.beltadex.diary1.database.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.beltadex.diary1.database.model.FollowPost
import com.beltadex.diary1.feature.base.post_list.PostListItem

@Dao
interface FollowPostDao {
    @Insert(onConflict = REPLACE)
    fun insert(followPostList: List<FollowPost>)

    @Query("delete from follow_posts where 1=1")
    fun clear()

    @Query(
        """
        select p.*,u.gender,u.birth_day,u.city,u.country,u.district,u.avatar,u.wallet_address
        from follow_posts p
         left join users u on p.post_user_id = u.user_id
        order by p.post_id desc
    """
    )
    fun queryPostListItemList(): DataSource.Factory<Int, PostListItem>
}
