/*
 * Wraps UserListEpoxyModelWithHolder with chained setters for type, userListItem and callbacks,
 * and for Epoxy's bind, unbind and visibility listeners. Every setter calls onMutation before it
 * writes, so Epoxy can flag a change made after the model was added to a controller. addTo records
 * the model's state, and handlePreBind and handlePostBind check it. The three properties take part
 * in equals and hashCode by value but the listeners only by presence, and this decides when a row
 * is rebound. reset clears all of them.
 */
package com.beltadex.diary1.feature.base.user_list;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Row model for a notification or chat-room row, backed by epoxy_user_list_holder. Like its
 * simple twin it compares userListItem and callbacks in full, so a changed read flag rebinds the row.
 */
public class UserListEpoxyModelWithHolder_ extends UserListEpoxyModelWithHolder implements GeneratedModel<Holder>, UserListEpoxyModelWithHolderBuilder {
  /**
   * Optional listeners, null until set through onBind, onUnbind or the two onVisibility setters;
   * reset clears them.
   */
  private OnModelBoundListener<UserListEpoxyModelWithHolder_, Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<UserListEpoxyModelWithHolder_, Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<UserListEpoxyModelWithHolder_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<UserListEpoxyModelWithHolder_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state for the checks in handlePreBind and handlePostBind.
    addWithDebugValidation(controller);
  }

  /**
   * Runs before binding and fails with this message if a setter changed the model after addTo
   * recorded its state.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Holder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs first, so any change it makes to the model is caught by the check
   * right after it.
   */
  @Override
  public void handlePostBind(final Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public UserListEpoxyModelWithHolder_ onBind(OnModelBoundListener<UserListEpoxyModelWithHolder_, Holder> listener) {
    // onMutation comes before the write, so a model already added to a controller is flagged
    // rather than silently changed.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The superclass unbinds first, and only then does the unbound listener, if set, receive the
   * model and the holder.
   */
  @Override
  public void unbind(Holder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public UserListEpoxyModelWithHolder_ onUnbind(OnModelUnboundListener<UserListEpoxyModelWithHolder_, Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder object) {
    // The listener hears the new state before the superclass handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public UserListEpoxyModelWithHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<UserListEpoxyModelWithHolder_, Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, Holder object) {
    // The listener receives all four visibility measures before the superclass handles them.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public UserListEpoxyModelWithHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<UserListEpoxyModelWithHolder_, Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * type is an Integer and may be null. equals compares it by value, and null matches only null.
   */
  @Override
  public UserListEpoxyModelWithHolder_ type(Integer type) {
    onMutation();
    super.setType(type);
    return this;
  }

  public Integer type() {
    return super.getType();
  }

  @Override
  public UserListEpoxyModelWithHolder_ userListItem(UserListItem userListItem) {
    onMutation();
    super.setUserListItem(userListItem);
    return this;
  }

  public UserListItem userListItem() {
    return super.getUserListItem();
  }

  @Override
  public UserListEpoxyModelWithHolder_ callbacks(UserListEpoxyController.AdapterCallbacks callbacks) {
    onMutation();
    super.setCallbacks(callbacks);
    return this;
  }

  public UserListEpoxyController.AdapterCallbacks callbacks() {
    return super.getCallbacks();
  }

  /**
   * The id, layout and span overrides only narrow the return type for chaining and call no
   * onMutation here.
   */
  @Override
  public UserListEpoxyModelWithHolder_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public UserListEpoxyModelWithHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public UserListEpoxyModelWithHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public UserListEpoxyModelWithHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public UserListEpoxyModelWithHolder_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public UserListEpoxyModelWithHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public UserListEpoxyModelWithHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public UserListEpoxyModelWithHolder_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * Every model gets a fresh Holder, and parent is not used.
   */
  @Override
  protected Holder createNewHolder(ViewParent parent) {
    return new Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return com.beltadex.diary1.R.layout.epoxy_user_list_holder;
  }

  /**
   * Clears every listener and property, then lets the superclass reset the rest.
   */
  @Override
  public UserListEpoxyModelWithHolder_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setType(null);
    super.setUserListItem(null);
    super.setCallbacks(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof UserListEpoxyModelWithHolder_)) return false;
    if (!super.equals(o)) return false;
    // Only models of this class compare. The superclass check covers id and layout before the
    // fields are compared.
    UserListEpoxyModelWithHolder_ that = (UserListEpoxyModelWithHolder_) o;
    // Listeners count only by presence.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Null-safe value checks: both null match, one null fails, and otherwise equals decides.
    if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
      return false;
    }
    if (getUserListItem() != null ? !getUserListItem().equals(that.getUserListItem()) : that.getUserListItem() != null) {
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
    // Mirrors equals, where each listener adds 1 or 0 by presence, so models that equals finds
    // equal share a hash. For example, two models with the same item and different non-null bound
    // listeners both add 1 at this step.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getType() != null ? getType().hashCode() : 0);
    result = 31 * result + (getUserListItem() != null ? getUserListItem().hashCode() : 0);
    result = 31 * result + (getCallbacks() != null ? getCallbacks().hashCode() : 0);
    return result;
  }

  /**
   * Lists the three properties but no listeners, then appends the superclass text.
   */
  @Override
  public String toString() {
    return "UserListEpoxyModelWithHolder_{"
        + "type=" + getType()
        + ", userListItem=" + getUserListItem()
        + ", callbacks=" + getCallbacks()
        + "}"
        + super.toString();
  }
}
