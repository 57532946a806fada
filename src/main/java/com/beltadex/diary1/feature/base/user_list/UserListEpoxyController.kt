/*
 * Chooses which row model to build for each paged list slot, based on the list type fixed at
 * construction. The paging base class calls buildItemModel per position, and the models forward
 * user actions to the given callbacks.
 */
package com.beltadex.diary1.feature.base.user_list

import com.airbnb.epoxy.EpoxyModel
import com.beltadex.diary1.feature.base.enums.UserListItemTypeEnum
import com.beltadex.diary1.feature.base.paged_list.PagedListEpoxyController_
import com.beltadex.diary1.feature.base.paged_list.PagedListItem

open class UserListEpoxyController(
    private val type: Int,
    retryCallback: () -> Unit,
    private val callbacks: UserListEpoxyController.AdapterCallbacks?
) : PagedListEpoxyController_(retryCallback) {

    override fun buildItemModel(currentPosition: Int, item: PagedListItem?): EpoxyModel<*> {
        val userListItem = item as UserListItem?
        if (item == null) {
            return UserListEpoxyModelWithHolder_()
                .id(-currentPosition)
        } else if (
            type == UserListItemTypeEnum.USER_POST_FAV.code ||
            type == UserListItemTypeEnum.USER_MY_FOLLOW.code ||
            type == UserListItemTypeEnum.USER_MY_MATCH.code ||
            type == UserListItemTypeEnum.USER_MY_BLOCK.code
        ) {
            return SimpleUserListEpoxyModelWithHolder_()
                .id(item.pagedListItemId())
                .type(type)
                .userListItem(userListItem)
                .callbacks(this.callbacks)
        } else if (type == UserListItemTypeEnum.NOTI.code || type == UserListItemTypeEnum.ROOM.code) {
            return UserListEpoxyModelWithHolder_()
                .id(item.pagedListItemId())
                .type(type)
                .userListItem(userListItem)
                .callbacks(this.callbacks)
        } else {
            // Any type outside the six handled codes fails the whole build.
            throw Exception("invalid item type")
        }
    }

    /**
     * Each method gets the list type along with the item, so one implementation can tell lists
     * apart.
     */
    interface AdapterCallbacks {
        fun onItemClicked(type: Int, userListItem: UserListItem)
        fun onItemLongClicked(type: Int, userListItem: UserListItem)
        fun onActionBtnClicked(type: Int, userListItem: UserListItem)
        fun onAvatarClicked(type: Int, userListItem: UserListItem)
    }
}
