/*
 * Report list row model that holds a Report and AdapterCallbacks set through chained setters,
 * creates an empty Holder and uses view_holder_report_item as its default layout. It passes bind,
 * unbind and visibility events on to optional listeners. Each setter calls onMutation before it
 * stores a value, and handlePreBind and handlePostBind check that the model's state has not
 * changed since addTo. equals and hashCode cover the report, the callbacks and only whether each
 * listener is set. That comparison decides whether a rebuilt row counts as changed. reset clears
 * all of these before the superclass reset runs.
 */
package com.beltadex.diary1.feature.admin.report.epoxy;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.beltadex.diary1.database.model.Report;

public class ReportEpoxyModelWithHolder_ extends ReportEpoxyModelWithHolder implements GeneratedModel<Holder>, ReportEpoxyModelWithHolderBuilder {
  /**
   * A null listener means the matching event is not passed on; each setter below may store null to
   * remove a listener.
   */
  private OnModelBoundListener<ReportEpoxyModelWithHolder_, Holder> onModelBoundListener_Epoxy;
  private OnModelUnboundListener<ReportEpoxyModelWithHolder_, Holder> onModelUnboundListener_Epoxy;
  private OnModelVisibilityStateChangedListener<ReportEpoxyModelWithHolder_, Holder> onModelVisibilityStateChangedListener_Epoxy;
  private OnModelVisibilityChangedListener<ReportEpoxyModelWithHolder_, Holder> onModelVisibilityChangedListener_Epoxy;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The state is recorded when the model is added, so the pre-bind and post-bind checks have a
    // baseline to compare against.
    addWithDebugValidation(controller);
  }

  @Override
  protected Holder createNewHolder(android.view.ViewParent parent) {
    return new Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used unless layout(int) supplies a different resource.
    return com.beltadex.diary1.R.layout.view_holder_report_item;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder_, final Holder object_, final int position) {
    // Throws if a setter changed the model after addTo, because the view would then show state the
    // controller never diffed.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final Holder object, int position) {
    if (this.onModelBoundListener_Epoxy != null) {
      // The bound listener runs before the post-bind check, so a listener that changes the model
      // during binding is caught by that check.
      this.onModelBoundListener_Epoxy.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ReportEpoxyModelWithHolder_ onBind(
      OnModelBoundListener<ReportEpoxyModelWithHolder_, Holder> listener) {
    // onMutation runs before the assignment, so a rejected change leaves the old listener in
    // place.
    onMutation();
    this.onModelBoundListener_Epoxy = listener;
    return this;
  }

  @Override
  public void unbind(Holder object) {
    // The superclass unbinds first, so the listener sees the holder after the base cleanup.
    super.unbind(object);
    if (onModelUnboundListener_Epoxy != null) {
      onModelUnboundListener_Epoxy.onModelUnbound(this, object);
    }
  }

  @Override
  public ReportEpoxyModelWithHolder_ onUnbind(
      OnModelUnboundListener<ReportEpoxyModelWithHolder_, Holder> listener) {
    onMutation();
    this.onModelUnboundListener_Epoxy = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final Holder object) {
    if (this.onModelVisibilityStateChangedListener_Epoxy != null) {
      // The listener runs before the superclass handler, for each visibility state the library
      // reports.
      this.onModelVisibilityStateChangedListener_Epoxy.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ReportEpoxyModelWithHolder_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ReportEpoxyModelWithHolder_, Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_Epoxy = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleTop, int visibleBottom, final Holder object) {
    if (this.onModelVisibilityChangedListener_Epoxy != null) {
      // Gets the same percentages and pixel bounds that the superclass handler receives next.
      this.onModelVisibilityChangedListener_Epoxy.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom, object);
  }

  @Override
  public ReportEpoxyModelWithHolder_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ReportEpoxyModelWithHolder_, Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_Epoxy = listener;
    return this;
  }

  @Override
  public ReportEpoxyModelWithHolder_ report(Report report) {
    onMutation();
    // Same guard-then-store order as the listener setters; the report() getter below reads without
    // any check.
    super.setReport(report);
    return this;
  }

  public Report report() {
    return super.getReport();
  }

  @Override
  public ReportEpoxyModelWithHolder_ callbacks(ReportEpoxyController.AdapterCallbacks callbacks) {
    onMutation();
    super.setCallbacks(callbacks);
    return this;
  }

  public ReportEpoxyController.AdapterCallbacks callbacks() {
    return super.getCallbacks();
  }

  @Override
  public ReportEpoxyModelWithHolder_ id(long id) {
    // Each id overload only delegates and narrows the return type, so chaining keeps this model's
    // own setters available.
    super.id(id);
    return this;
  }

  @Override
  public ReportEpoxyModelWithHolder_ id(Number... idNumbers) {
    super.id(idNumbers);
    return this;
  }

  @Override
  public ReportEpoxyModelWithHolder_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ReportEpoxyModelWithHolder_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ReportEpoxyModelWithHolder_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ReportEpoxyModelWithHolder_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ReportEpoxyModelWithHolder_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ReportEpoxyModelWithHolder_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ReportEpoxyModelWithHolder_ show() {
    super.show();
    return this;
  }

  @Override
  public ReportEpoxyModelWithHolder_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ReportEpoxyModelWithHolder_ hide() {
    super.hide();
    return this;
  }

  @Override
  public ReportEpoxyModelWithHolder_ reset() {
    // Listeners and fields are cleared before super.reset(), so the model can be reused without
    // keeping an old report or callbacks.
    this.onModelBoundListener_Epoxy = null;
    this.onModelUnboundListener_Epoxy = null;
    this.onModelVisibilityStateChangedListener_Epoxy = null;
    this.onModelVisibilityChangedListener_Epoxy = null;
    super.setReport(null);
    super.setCallbacks(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ReportEpoxyModelWithHolder_)) return false;
    if (!super.equals(o)) return false;
    ReportEpoxyModelWithHolder_ that = (ReportEpoxyModelWithHolder_) o;
    // Listeners are compared only by whether they are set, so replacing one set listener with
    // another does not make the rows unequal and does not trigger a rebind.
    if ((onModelBoundListener_Epoxy == null) != (that.onModelBoundListener_Epoxy == null)) {
      return false;
    }
    if ((onModelUnboundListener_Epoxy == null) != (that.onModelUnboundListener_Epoxy == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_Epoxy == null) != (that.onModelVisibilityStateChangedListener_Epoxy == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_Epoxy == null) != (that.onModelVisibilityChangedListener_Epoxy == null)) {
      return false;
    }
    // Report equality decides whether a changed report counts as a content change; two null
    // reports are equal.
    if (getReport() != null ? !getReport().equals(that.getReport()) : that.getReport() != null) {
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
    // Mirrors equals. Each listener adds 1 or 0, so two models with different listener instances
    // that are both set still hash the same.
    result = 31 * result + (onModelBoundListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (getReport() != null ? getReport().hashCode() : 0);
    result = 31 * result + (getCallbacks() != null ? getCallbacks().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only the report and callbacks, then appends the superclass description.
    return "ReportEpoxyModelWithHolder_{" +
        "report=" + getReport() +
        ", callbacks=" + getCallbacks() +
        "}" + super.toString();
  }
}
