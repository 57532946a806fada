/*
 * Stores chat messages and reads them back in pages that move backwards in time. getLoadMoreTime
 * gives the earliest stored timestamp, which can act as the cursor for queryMessageList. Ids below
 * zero are handled separately: getNextLocalId reads the lowest of them, and updateId rewrites one
 * id to another.
 */
package com.beltadex.diary1.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Update
import com.beltadex.diary1.database.model.Message

@Dao
interface MessageDao {
    @Insert(onConflict = REPLACE)
    fun insert(messageList: List<Message>)

    @Query(
        """
        select *
            from messages
        where message_timestamp < :timestamp
        order by message_timestamp desc
        limit :limit
    """
    )
    /**
     * Takes messages strictly earlier than the cursor, newest first: timestamps 100, 200 and 300
     * with timestamp 300 and limit 2 give 200 then 100.
     */
    suspend fun queryMessageList(timestamp: Long, limit: Int): List<Message>

    @Query("delete from messages where 1=1")
    fun clear()

    @Query("delete from messages where message_id = :msgId")
    fun deleteById(msgId: Long)

    @Update(onConflict = REPLACE)
    fun update(message: Message)

    @Query("select min(message_id) from messages where message_id<0")
    fun getNextLocalId(): Long

    @Query("update messages set message_id = :serverMessageId where message_id = :localMessageId")
    fun updateId(localMessageId: String, serverMessageId: String)

    /**
     * 最早一条消息的时间戳，没有消息时返回0，用于取更多聊天记录
     */
    @Query("select ifnull(min(message_timestamp),0) from messages")
    fun getLoadMoreTime(): Long
}
