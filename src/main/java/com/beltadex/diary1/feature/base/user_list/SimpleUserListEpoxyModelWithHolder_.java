/*
 * Implements an Epoxy row model on top of SimpleUserListEpoxyModelWithHolder, adding fluent
 * setters, four optional lifecycle listeners and value equality. Each row setter calls onMutation
 * before it writes its field. addTo registers the model with debug validation, so handlePreBind
 * and handlePostBind can check that its hash has not changed since it was added. The bind, unbind
 * and visibility hooks forward to a stored listener when one is set. equals and hashCode fold in
 * the row data but only the presence of each listener, and these are what Epoxy's diffing and the
 * validation compare.
 */
package com.beltadex.diary1.feature.base.user_list;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class SimpleUserListEpoxyModelWithHolder_ extends SimpleUserListEpoxyModelWithHolder implements GeneratedModel<SimpleUserListHolder>, SimpleUserListEpoxyModelWithHolderBuilder {
  /**
   * Optional listeners, null until set. Only their null-ness takes part in equals and hashCode, so
   * replacing one non-null listener with another does not change how the model compares.
   */
  private OnModelBoundListener<SimpleUserListEpoxyModelWithHolder_, SimpleUserListHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SimpleUserListEpoxyModelWithHolder_, SimpleUserListHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SimpleUserListEpoxyModelWithHolder_, SimpleUserListHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SimpleUserListEpoxyModelWithHolder_, SimpleUserListHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base addTo puts the model in the controller first. addWithDebugValidation then records
    // its state, so later bind checks can detect changes.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }


  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final SimpleUserListHolder object, final int position) {
    // Runs before the holder is bound. The check fails if any setter changed the hashed state
    // after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SimpleUserListHolder object, int position) {
    // The bound listener runs before the second check, so a listener that changes the model while
    // it is being bound is reported with the "during the bind call" message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ onBind(
      OnModelBoundListener<SimpleUserListEpoxyModelWithHolder_, SimpleUserListHolder> listener) {
    // onMutation runs before the assignment, so Epoxy can flag a change to a model that is already
    // added before the field is overwritten.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(SimpleUserListHolder object) {
    // The base unbind runs first, so the listener receives the holder after the base class has
    // unbound it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ onUnbind(
      OnModelUnboundListener<SimpleUserListEpoxyModelWithHolder_, SimpleUserListHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SimpleUserListHolder object) {
    // The listener hears about the new visibility state before the base model handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SimpleUserListEpoxyModelWithHolder_, SimpleUserListHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SimpleUserListHolder object) {
    // The listener gets the visible percentages and pixel sizes before the base model's handler
    // runs.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SimpleUserListEpoxyModelWithHolder_, SimpleUserListHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ type(Integer type) {
    onMutation();
    // The type is boxed, so null is allowed, and reset restores it to null.
    super.setType(type);
    return this;
  }

  /**
   * The no-argument accessors read values back through the base class getters and do not count as
   * mutations.
   */
  public Integer type() {
    return super.getType();
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ userListItem(UserListItem userListItem) {
    onMutation();
    super.setUserListItem(userListItem);
    return this;
  }

  public UserListItem userListItem() {
    return super.getUserListItem();
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ callbacks(UserListEpoxyController.AdapterCallbacks callbacks) {
    onMutation();
    super.setCallbacks(callbacks);
    return this;
  }

  public UserListEpoxyController.AdapterCallbacks callbacks() {
    return super.getCallbacks();
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ id(long id) {
    // The id, layout, span size, show and hide overloads only narrow the return type to this
    // class, so chained calls keep access to the row setters. The work itself is done in
    // EpoxyModel.
    super.id(id);
    return this;
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected SimpleUserListHolder createNewHolder(android.view.ViewParent parent) {
    // Each call creates a new holder, and the parent view is not used.
    return new SimpleUserListHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used unless layout() has set another resource.
    return com.beltadex.diary1.R.layout.view_holder_base_user_list_item_simple;
  }

  @Override
  public SimpleUserListEpoxyModelWithHolder_ reset() {
    // Listener fields go back to null as on a new instance, and the three row fields are cleared
    // through the base setters before the base reset runs.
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
    if (!(o instanceof SimpleUserListEpoxyModelWithHolder_)) return false;
    // super.equals compares the base EpoxyModel state before any row-specific field is checked.
    if (!super.equals(o)) return false;
    SimpleUserListEpoxyModelWithHolder_ that = (SimpleUserListEpoxyModelWithHolder_) o;
    // Listeners are compared for presence only. Two models holding different non-null bound
    // listeners still pass this check.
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
    // Null-safe comparison: both null counts as equal, while exactly one null makes the models
    // differ.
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
    // Worked example: with only the bound listener set, the four listener terms add 1, 0, 0 and 0,
    // which gives 31*(31*(31*(31*base+1)+0)+0)+0 before the row fields are folded in.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // Row fields use their own hashCode, or 0 for null, matching the null handling in equals.
    result = 31 * result + (getType() != null ? getType().hashCode() : 0);
    result = 31 * result + (getUserListItem() != null ? getUserListItem().hashCode() : 0);
    result = 31 * result + (getCallbacks() != null ? getCallbacks().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners are left out of the text, and the base model's string is appended after the
    // closing brace.
    return "SimpleUserListEpoxyModelWithHolder_{"
        + "type=" + getType()
        + ", userListItem=" + getUserListItem()
        + ", callbacks=" + getCallbacks()
        + "}"
        + super.toString();
  }
}
