/*
 * Gives EpoxyController a builder-style DSL: each function creates a generated model, lets the
 * lambda set its attributes, then adds it to this controller.
 */
package com.beltadex.diary1.feature.base.user_list

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.userListEpoxyModelWithHolder(modelInitializer: UserListEpoxyModelWithHolderBuilder.() -> Unit) {
    val model = UserListEpoxyModelWithHolder_()
    modelInitializer(model)
    model.addTo(this)
}

fun EpoxyController.simpleUserListEpoxyModelWithHolder(modelInitializer: SimpleUserListEpoxyModelWithHolderBuilder.() -> Unit) {
    val model = SimpleUserListEpoxyModelWithHolder_()
    modelInitializer(model)
    model.addTo(this)
}
