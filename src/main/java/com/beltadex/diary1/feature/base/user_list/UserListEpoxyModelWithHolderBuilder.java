/*
 * Declares the chainable setters for the full user list row model, matching the simple row's
 * builder setter for setter. The listener types are tied to this row's own model and Holder. Each
 * setter returns the builder so a row can be configured in one expression.
 */
package com.beltadex.diary1.feature.base.user_list;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface UserListEpoxyModelWithHolderBuilder {
  /**
   * Listener types are fixed to UserListEpoxyModelWithHolder_ and Holder, unlike the simple row,
   * which uses SimpleUserListHolder.
   */
  UserListEpoxyModelWithHolderBuilder onBind(
      OnModelBoundListener<UserListEpoxyModelWithHolder_, Holder> listener);

  UserListEpoxyModelWithHolderBuilder onUnbind(
      OnModelUnboundListener<UserListEpoxyModelWithHolder_, Holder> listener);

  UserListEpoxyModelWithHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<UserListEpoxyModelWithHolder_, Holder> listener);

  UserListEpoxyModelWithHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<UserListEpoxyModelWithHolder_, Holder> listener);

  /**
   * The type is a boxed Integer, so callers may pass null to leave the row without a type.
   */
  UserListEpoxyModelWithHolderBuilder type(Integer type);

  UserListEpoxyModelWithHolderBuilder userListItem(UserListItem userListItem);

  UserListEpoxyModelWithHolderBuilder callbacks(UserListEpoxyController.AdapterCallbacks callbacks);

  /**
   * These overloads set the identity used for diffing, from one or two numbers, a varargs list of
   * numbers, or one or more string keys optionally paired with a number.
   */
  UserListEpoxyModelWithHolderBuilder id(long id);

  UserListEpoxyModelWithHolderBuilder id(Number... ids);

  UserListEpoxyModelWithHolderBuilder id(long id1, long id2);

  UserListEpoxyModelWithHolderBuilder id(CharSequence key);

  UserListEpoxyModelWithHolderBuilder id(CharSequence key,
      CharSequence... otherKeys);

  UserListEpoxyModelWithHolderBuilder id(CharSequence key, long id);

  /**
   * Overrides the layout resource the row would otherwise use by default.
   */
  UserListEpoxyModelWithHolderBuilder layout(int layoutRes);

  UserListEpoxyModelWithHolderBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
