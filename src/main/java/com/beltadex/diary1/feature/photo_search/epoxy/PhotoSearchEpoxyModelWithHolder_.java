/*
 * Wraps PhotoSearchEpoxyModelWithHolder with chained setters for imageUrl and itemClickListener.
 * The setters call onMutation so Epoxy can flag changes made after the model is added, and the
 * bind hooks check that. The listener is cleared through the superclass field directly, because
 * the Kotlin property is lateinit and its setter rejects null. equals and hashCode compare the URL
 * by value and the listener only by presence.
 */
package com.beltadex.diary1.feature.photo_search.epoxy;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Tile model of the photo search grid, backed by view_holder_photo_search_item. Placeholder tiles set
 * only an id.
 */
public class PhotoSearchEpoxyModelWithHolder_ extends PhotoSearchEpoxyModelWithHolder implements GeneratedModel<Holder>, PhotoSearchEpoxyModelWithHolderBuilder {
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state for the checks in handlePreBind and handlePostBind.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Holder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * There is no bound listener here, so post-bind only repeats the state check.
   */
  @Override
  public void handlePostBind(final Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PhotoSearchEpoxyModelWithHolder_ imageUrl(String imageUrl) {
    // imageUrl may be null, as it is after reset, and equals treats two nulls as equal.
    onMutation();
    super.setImageUrl(imageUrl);
    return this;
  }

  public String imageUrl() {
    return super.getImageUrl();
  }

  @Override
  public PhotoSearchEpoxyModelWithHolder_ itemClickListener(Function0<Unit> itemClickListener) {
    // Goes through the Kotlin setter, so a null listener is rejected here; only reset can clear
    // it.
    onMutation();
    super.setItemClickListener(itemClickListener);
    return this;
  }

  /**
   * Reads the lateinit backing field, which is null until set, instead of the Kotlin getter, which
   * throws for a placeholder row that never set it.
   */
  public Function0<Unit> itemClickListener() {
    return super.itemClickListener;
  }

  @Override
  public PhotoSearchEpoxyModelWithHolder_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PhotoSearchEpoxyModelWithHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PhotoSearchEpoxyModelWithHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PhotoSearchEpoxyModelWithHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PhotoSearchEpoxyModelWithHolder_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public PhotoSearchEpoxyModelWithHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PhotoSearchEpoxyModelWithHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PhotoSearchEpoxyModelWithHolder_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * Each model gets a fresh Holder, and parent is not used.
   */
  @Override
  protected Holder createNewHolder(ViewParent parent) {
    return new Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return com.beltadex.diary1.R.layout.view_holder_photo_search_item;
  }

  /**
   * The listener field is written directly because the lateinit setter does not accept null.
   */
  @Override
  public PhotoSearchEpoxyModelWithHolder_ reset() {
    super.setImageUrl(null);
    super.itemClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PhotoSearchEpoxyModelWithHolder_)) return false;
    if (!super.equals(o)) return false;
    PhotoSearchEpoxyModelWithHolder_ that = (PhotoSearchEpoxyModelWithHolder_) o;
    if (getImageUrl() != null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null) {
      return false;
    }
    // A listener counts only by presence, so a fresh lambda on every build does not make the row
    // look changed.
    if ((super.itemClickListener == null) != (that.itemClickListener == null)) {
      return false;
    }
    return true;
  }

  /**
   * Matches equals: the URL hashes by value and the listener adds 1 or 0, so two tiles with the
   * same URL and a listener each share a hash.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
    result = 31 * result + (super.itemClickListener != null ? 1 : 0);
    return result;
  }

  /**
   * The listener is left out of the text.
   */
  @Override
  public String toString() {
    return "PhotoSearchEpoxyModelWithHolder_{"
        + "imageUrl=" + getImageUrl()
        + "}"
        + super.toString();
  }
}
