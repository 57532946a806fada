/*
 * Keeps the ids of the posts listed in my_posts and pages the matching rows from posts with author
 * fields. The inner join on posts hides ids whose post is not cached, and the left join on users
 * keeps posts without an author row. Higher white_list values come first, then higher post ids.
 */
package com.beltadex.diary1.database.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.beltadex.diary1.database.model.MyPost
import com.beltadex.diary1.feature.base.post_list.PostListItem

@Dao
interface MyPostDao {
    @Insert(onConflict = REPLACE)
    fun insert(postList: List<MyPost>)

    @Query(
        """
        select p.*,u.gender,u.birth_day,u.city,u.country,u.district,u.avatar,u.wallet_address
        from my_posts f
                 inner join posts p on f.post_id = p.post_id
                 left join users u on p.post_user_id = u.user_id
        order by white_list desc,  post_id desc
    """
    )
    fun queryPostListItemList(): DataSource.Factory<Int, PostListItem>

    @Query("delete from my_posts where 1=1")
    fun clear()
}
