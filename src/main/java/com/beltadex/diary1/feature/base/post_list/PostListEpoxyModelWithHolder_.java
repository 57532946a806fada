/*
 * Adds chained setters and lifecycle hooks to PostListEpoxyModelWithHolder, which holds the
 * session manager, list type, item and adapter callbacks for one row. Every data and listener
 * setter calls onMutation before it stores the value, and the pre-bind and post-bind validation
 * reports a model changed after it was added to a controller. Four optional listeners, each null
 * until set, run around bind, unbind and visibility events. equals and hashCode compare the four
 * data fields by value but the listeners only by whether they are set, and reset nulls all of
 * them.
 */
package com.beltadex.diary1.feature.base.post_list;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.beltadex.diary1.repository.SessionManager;

/**
 * Note: This class is generated to aide in binding items for the epoxy recycler view
 */
public class PostListEpoxyModelWithHolder_ extends PostListEpoxyModelWithHolder
    implements GeneratedModel<PostListHolder>, PostListEpoxyModelWithHolderBuilder {
  /**
   * Each listener is null until set, and every call site checks for null first.
   */
  private OnModelBoundListener<PostListEpoxyModelWithHolder_, PostListHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PostListEpoxyModelWithHolder_, PostListHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PostListEpoxyModelWithHolder_, PostListHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PostListEpoxyModelWithHolder_, PostListHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This records the model's state when it is added, and both
    // validateStateHasNotChangedSinceAdded calls below compare against that record.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, PostListHolder dataBinding,
      final int position) {
    // The bind fails with this message if any attribute was set between addTo and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);  }

  @Override
  public void handlePostBind(final PostListHolder dataBinding, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs after the parent bind and before the second check, so a listener that
      // changes the model is reported with the "during the bind" message.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, dataBinding, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PostListEpoxyModelWithHolder_ onBind(
      OnModelBoundListener<PostListEpoxyModelWithHolder_, PostListHolder> listener) {
    // onMutation runs before the field changes, so a listener set after the model was added is
    // caught like a data change.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(PostListHolder dataBinding) {
    // The parent unbinds first, and the listener then sees the holder after that work.
    super.unbind(dataBinding);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, dataBinding);
    }
  }

  @Override
  public PostListEpoxyModelWithHolder_ onUnbind(
      OnModelUnboundListener<PostListEpoxyModelWithHolder_, PostListHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, PostListHolder dataBinding) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The order here is reversed from unbind: the listener runs before the parent handles the
      // new state.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, dataBinding, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, dataBinding);
  }

  @Override
  public PostListEpoxyModelWithHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PostListEpoxyModelWithHolder_, PostListHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PostListHolder dataBinding) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, dataBinding, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, dataBinding);
  }

  @Override
  public PostListEpoxyModelWithHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PostListEpoxyModelWithHolder_, PostListHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public PostListEpoxyModelWithHolder_ sessionManager(SessionManager sessionManager) {
    onMutation();
    // The value is stored in the parent's field, and the no-argument overload below reads it back
    // through the parent getter.
    super.setSessionManager(sessionManager);
    return this;
  }

  public SessionManager sessionManager() {
    return super.getSessionManager();
  }
  @Override
  public PostListEpoxyModelWithHolder_ type(PostListType type) {
    onMutation();
    super.setType(type);
    return this;
  }

  public PostListType type() {
    return super.getType();
  }
  @Override
  public PostListEpoxyModelWithHolder_ postListItem(PostListItem postListItem) {
    onMutation();
    super.setPostListItem(postListItem);
    return this;
  }

  public PostListItem postListItem() {
    return super.getPostListItem();
  }
  @Override
  public PostListEpoxyModelWithHolder_ callbacks(PostListEpoxyController.AdapterCallbacks callbacks) {
    onMutation();
    super.setCallbacks(callbacks);
    return this;
  }

  public PostListEpoxyController.AdapterCallbacks callbacks() {
    return super.getCallbacks();
  }
  @Override
  public PostListEpoxyModelWithHolder_ id(long id) {
    // The id, layout, span and show overloads only delegate to the parent and return this as the
    // subclass type, so that a chain can keep calling the setters declared here.
    super.id(id);
    return this;
  }

  @Override
  public PostListEpoxyModelWithHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PostListEpoxyModelWithHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PostListEpoxyModelWithHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PostListEpoxyModelWithHolder_ id(CharSequence key, CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public PostListEpoxyModelWithHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PostListEpoxyModelWithHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PostListEpoxyModelWithHolder_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public PostListEpoxyModelWithHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public PostListEpoxyModelWithHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PostListEpoxyModelWithHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected PostListHolder createNewHolder(android.view.ViewParent parent) {
    // Each new view gets a fresh holder, and the parent argument is not used.
    return new PostListHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout applies when layout(int) was never called.
    return com.beltadex.diary1.R.layout.view_holder_base_post_item;
  }

  @Override
  public PostListEpoxyModelWithHolder_ reset() {
    // The listeners and the four data fields are set to null before the parent resets its own
    // state, which leaves the model reusable from a blank start.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setSessionManager(null);
    super.setType(null);
    super.setPostListItem(null);
    super.setCallbacks(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PostListEpoxyModelWithHolder_)) return false;
    if (!super.equals(o)) return false;
    PostListEpoxyModelWithHolder_ that = (PostListEpoxyModelWithHolder_) o;
    // A listener counts only by presence, so two models with different listener instances, both
    // set, stay equal and a new lambda on each rebuild does not force a rebind.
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
    // The data fields use a null-safe equals: two nulls match, while one null against a value does
    // not.
    if (getSessionManager() != null ? !getSessionManager().equals(that.getSessionManager()) : that.getSessionManager() != null) {
      return false;
    }
    if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
      return false;
    }
    if (getPostListItem() != null ? !getPostListItem().equals(that.getPostListItem()) : that.getPostListItem() != null) {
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
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getSessionManager() != null ? getSessionManager().hashCode() : 0);
    result = 31 * result + (getType() != null ? getType().hashCode() : 0);
    result = 31 * result + (getPostListItem() != null ? getPostListItem().hashCode() : 0);
    result = 31 * result + (getCallbacks() != null ? getCallbacks().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The four data fields are listed first, and the parent's own string is appended after the
    // closing brace.
    return "PostListEpoxyModelWithHolder_{" +
        "sessionManager=" + getSessionManager() +
        ", type=" + getType() +
        ", postListItem=" + getPostListItem() +
        ", callbacks=" + getCallbacks() +
        "}" + super.toString();
  }
}
