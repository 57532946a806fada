/*
 * Adds Epoxy's bookkeeping to SysNotiEpoxyModelWithHolder: chained setters for the notification
 * and its callbacks, holder and layout creation, reset, equals and hashCode. Each setter calls
 * onMutation before writing. addTo snapshots the state, which handlePreBind and handlePostBind
 * compare against, so a row changed after being added is reported. Epoxy rebinds a row only when
 * it stops being equal to its previous model, so both the notification and the callbacks decide
 * when a row redraws.
 */
package com.beltadex.diary1.feature.sys_noti.epoxy;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.beltadex.diary1.database.model.SysNoti;

/**
 * Row model for one system notification, backed by view_holder_sys_noti_item.
 */
public class SysNotiEpoxyModelWithHolder_ extends SysNotiEpoxyModelWithHolder implements GeneratedModel<Holder>, SysNotiEpoxyModelWithHolderBuilder {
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

  @Override
  public void handlePostBind(final Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SysNotiEpoxyModelWithHolder_ sysNoti(SysNoti sysNoti) {
    // onMutation runs before the write, so a model already added to a controller is caught before
    // its notification changes.
    onMutation();
    super.setSysNoti(sysNoti);
    return this;
  }

  public SysNoti sysNoti() {
    return super.getSysNoti();
  }

  @Override
  public SysNotiEpoxyModelWithHolder_ callbacks(SysNotiEpoxyController.AdapterCallbacks callbacks) {
    onMutation();
    super.setCallbacks(callbacks);
    return this;
  }

  public SysNotiEpoxyController.AdapterCallbacks callbacks() {
    return super.getCallbacks();
  }

  /**
   * The id overloads only narrow the return type so chains can continue; EpoxyModel works out the
   * id itself.
   */
  @Override
  public SysNotiEpoxyModelWithHolder_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SysNotiEpoxyModelWithHolder_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SysNotiEpoxyModelWithHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SysNotiEpoxyModelWithHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SysNotiEpoxyModelWithHolder_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SysNotiEpoxyModelWithHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SysNotiEpoxyModelWithHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SysNotiEpoxyModelWithHolder_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    return new Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return com.beltadex.diary1.R.layout.view_holder_sys_noti_item;
  }

  @Override
  public SysNotiEpoxyModelWithHolder_ reset() {
    // Both properties are cleared before super.reset, so a reused row starts with no notification
    // and no callbacks.
    super.setSysNoti(null);
    super.setCallbacks(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SysNotiEpoxyModelWithHolder_)) return false;
    if (!super.equals(o)) return false;
    SysNotiEpoxyModelWithHolder_ that = (SysNotiEpoxyModelWithHolder_) o;
    // The notification's own equals decides, so a row redraws when its SysNoti changes and is
    // skipped when an equal one returns.
    if (getSysNoti() != null ? !getSysNoti().equals(that.getSysNoti()) : that.getSysNoti() != null) {
      return false;
    }
    // Unless the callbacks type defines its own equals, passing a different callbacks object on a
    // rebuild makes the row unequal and rebinds it.
    if (getCallbacks() != null ? !getCallbacks().equals(that.getCallbacks()) : that.getCallbacks() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (getSysNoti() != null ? getSysNoti().hashCode() : 0);
    // Mirrors equals. A null property adds 0, so two rows without callbacks hash the same when
    // their notifications match.
    result = 31 * result + (getCallbacks() != null ? getCallbacks().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The text includes both compared properties, followed by the base model's own text.
    return "SysNotiEpoxyModelWithHolder_{"
        + "sysNoti=" + getSysNoti()
        + ", callbacks=" + getCallbacks()
        + "}"
        + super.toString();
  }
}
