/*
 * Declares the chainable setters for the simple user list row model. Each call returns the
 * builder, so listeners, row type, item, callbacks, id, layout and span size can all be set in one
 * expression before the model is added to a controller.
 */
package com.beltadex.diary1.feature.base.user_list;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface SimpleUserListEpoxyModelWithHolderBuilder {
  /**
   * Listener types are fixed to SimpleUserListEpoxyModelWithHolder_ and SimpleUserListHolder, so callbacks
   * receive this exact model and holder type.
   */
  SimpleUserListEpoxyModelWithHolderBuilder onBind(
      OnModelBoundListener<SimpleUserListEpoxyModelWithHolder_, SimpleUserListHolder> listener);

  SimpleUserListEpoxyModelWithHolderBuilder onUnbind(
      OnModelUnboundListener<SimpleUserListEpoxyModelWithHolder_, SimpleUserListHolder> listener);

  SimpleUserListEpoxyModelWithHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SimpleUserListEpoxyModelWithHolder_, SimpleUserListHolder> listener);

  SimpleUserListEpoxyModelWithHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SimpleUserListEpoxyModelWithHolder_, SimpleUserListHolder> listener);

  /**
   * The type is a boxed Integer, so null is accepted, and the model's equals treats two null types
   * as equal.
   */
  SimpleUserListEpoxyModelWithHolderBuilder type(Integer type);

  SimpleUserListEpoxyModelWithHolderBuilder userListItem(UserListItem userListItem);

  SimpleUserListEpoxyModelWithHolderBuilder callbacks(
      UserListEpoxyController.AdapterCallbacks callbacks);

  /**
   * The id overloads give the model a stable identity for diffing. For example, a string key can
   * be combined with a numeric id through id(CharSequence, long).
   */
  SimpleUserListEpoxyModelWithHolderBuilder id(long id);

  SimpleUserListEpoxyModelWithHolderBuilder id(Number... ids);

  SimpleUserListEpoxyModelWithHolderBuilder id(long id1, long id2);

  SimpleUserListEpoxyModelWithHolderBuilder id(CharSequence key);

  SimpleUserListEpoxyModelWithHolderBuilder id(CharSequence key,
      CharSequence... otherKeys);

  SimpleUserListEpoxyModelWithHolderBuilder id(CharSequence key, long id);

  /**
   * Replaces the row layout. Without this call the model falls back to its default simple user
   * list item layout.
   */
  SimpleUserListEpoxyModelWithHolderBuilder layout(int layoutRes);

  SimpleUserListEpoxyModelWithHolderBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
