/*
 * Builds the Epoxy row for the profile header from three attributes: the view model, the user and
 * the header callbacks. Each attribute is set through a chained setter that returns the model. A
 * controller adds the model with addTo, which records its state, and the two bind hooks then check
 * that nothing changed it before or during binding. equals and hashCode cover all three attributes
 * on top of the base fields, so the diff rebinds a row whose attributes differ. reset clears them
 * so the object can be built again.
 */
package com.beltadex.diary1.feature.user_profile.epoxy;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.beltadex.diary1.database.model.User;
import com.beltadex.diary1.feature.user_profile.UserProfileViewModel;

/**
 * Model for the header row of a profile, backed by epoxy_user_profile_header.
 */
public class UserProfileHeaderEpoxyModel_ extends UserProfileHeaderEpoxyModel implements GeneratedModel<UserProfileHolder>, UserProfileHeaderEpoxyModelBuilder {
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state for the checks in handlePreBind and handlePostBind.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final UserProfileHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final UserProfileHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public UserProfileHeaderEpoxyModel_ viewModel(UserProfileViewModel viewModel) {
    // onMutation lets Epoxy refuse a change to a model already added to a controller, so every
    // setter calls it before touching the field.
    onMutation();
    super.setViewModel(viewModel);
    return this;
  }

  public UserProfileViewModel viewModel() {
    return super.getViewModel();
  }

  @Override
  public UserProfileHeaderEpoxyModel_ user(User user) {
    onMutation();
    super.setUser(user);
    return this;
  }

  public User user() {
    return super.getUser();
  }

  @Override
  public UserProfileHeaderEpoxyModel_ callbacks(UserProfileEpoxyController.AdapterHeaderCallbacks callbacks) {
    onMutation();
    super.setCallbacks(callbacks);
    return this;
  }

  public UserProfileEpoxyController.AdapterHeaderCallbacks callbacks() {
    return super.getCallbacks();
  }

  @Override
  public UserProfileHeaderEpoxyModel_ id(long id) {
    // The id overloads only narrow the return type to this class so that more setters can be
    // chained; the id itself is kept by the base.
    super.id(id);
    return this;
  }

  @Override
  public UserProfileHeaderEpoxyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public UserProfileHeaderEpoxyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public UserProfileHeaderEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public UserProfileHeaderEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public UserProfileHeaderEpoxyModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public UserProfileHeaderEpoxyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public UserProfileHeaderEpoxyModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  protected UserProfileHolder createNewHolder(ViewParent parent) {
    // Each created view gets a fresh holder; the parent is not used.
    return new UserProfileHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used unless layout() sets another resource.
    return com.beltadex.diary1.R.layout.epoxy_user_profile_header;
  }

  @Override
  public UserProfileHeaderEpoxyModel_ reset() {
    // The attributes go back to null before the base reset runs, leaving the object as if newly
    // built.
    super.setViewModel(null);
    super.setUser(null);
    super.setCallbacks(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof UserProfileHeaderEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    UserProfileHeaderEpoxyModel_ that = (UserProfileHeaderEpoxyModel_) o;
    // Attributes compare by their own equals, so callbacks passed as a new object on every build
    // make the row differ and rebind even when nothing shown has changed.
    if (getViewModel() != null ? !getViewModel().equals(that.getViewModel()) : that.getViewModel() != null) {
      return false;
    }
    if (getUser() != null ? !getUser().equals(that.getUser()) : that.getUser() != null) {
      return false;
    }
    if (getCallbacks() != null ? !getCallbacks().equals(that.getCallbacks()) : that.getCallbacks() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each attribute's hash, 0 for null, is folded in with the multiplier 31, matching equals so
    // that equal models hash alike.
    result = 31 * result + (getViewModel() != null ? getViewModel().hashCode() : 0);
    result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
    result = 31 * result + (getCallbacks() != null ? getCallbacks().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "UserProfileHeaderEpoxyModel_{"
        + "viewModel=" + getViewModel()
        + ", user=" + getUser()
        + ", callbacks=" + getCallbacks()
        + "}"
        + super.toString();
  }
}
