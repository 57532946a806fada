/*
 * Lists the chained setters a controller uses to describe the header row of a user profile: the
 * view model, the user shown and the header callbacks. Each one returns the builder, so the row is
 * described in one chain before it is added. The id overloads differ only in the form the id is
 * given in.
 */
package com.beltadex.diary1.feature.user_profile.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.beltadex.diary1.database.model.User;
import com.beltadex.diary1.feature.user_profile.UserProfileViewModel;

/**
 * Chained setters for the profile header row. Every method returns the builder.
 */
public interface UserProfileHeaderEpoxyModelBuilder {
  UserProfileHeaderEpoxyModelBuilder id(long id);

  UserProfileHeaderEpoxyModelBuilder id(Number... ids);

  UserProfileHeaderEpoxyModelBuilder id(long id1, long id2);

  UserProfileHeaderEpoxyModelBuilder id(CharSequence key);

  UserProfileHeaderEpoxyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  UserProfileHeaderEpoxyModelBuilder id(CharSequence key, long id);

  UserProfileHeaderEpoxyModelBuilder layout(int layoutRes);

  UserProfileHeaderEpoxyModelBuilder viewModel(UserProfileViewModel viewModel);

  UserProfileHeaderEpoxyModelBuilder user(User user);

  /**
   * UserProfileFragment implements these callbacks for avatar, chat and follow taps.
   */
  UserProfileHeaderEpoxyModelBuilder callbacks(UserProfileEpoxyController.AdapterHeaderCallbacks callbacks);

  UserProfileHeaderEpoxyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
