/*
 * Builds the paging footer row from a network-state event and a retry callback, each set through a
 * chained setter that calls onMutation first. addTo records the model's state, and the bind hooks
 * check that it has not changed since. equals and hashCode decide when the diff rebinds the row.
 */
package com.beltadex.diary1.ui.epoxy;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.beltadex.diary1.network.NetworkState;
import com.beltadex.diary1.util.Event;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Generated-style model for the paging footer row. The retry callback counts only by presence, so
 * a fresh lambda on every build does not make the row look changed.
 */
public class PagingNetworkStateRow_ extends PagingNetworkStateRow implements GeneratedModel<PagingNetworkStateRow.Holder> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // After the base add, the model's state is recorded so that handlePreBind and handlePostBind
    // can fail on any later change.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PagingNetworkStateRow.Holder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PagingNetworkStateRow.Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public PagingNetworkStateRow_ networkState(Event<NetworkState> networkState) {
    // onMutation lets Epoxy refuse a change made after the model was added to a controller.
    onMutation();
    super.setNetworkState(networkState);
    return this;
  }

  public Event<NetworkState> networkState() {
    return super.getNetworkState();
  }

  public PagingNetworkStateRow_ retryCallback(Function0<Unit> retryCallback) {
    onMutation();
    super.setRetryCallback(retryCallback);
    return this;
  }

  public Function0<Unit> retryCallback() {
    return super.getRetryCallback();
  }

  @Override
  public PagingNetworkStateRow_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PagingNetworkStateRow_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PagingNetworkStateRow_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  protected PagingNetworkStateRow.Holder createNewHolder(ViewParent parent) {
    return new PagingNetworkStateRow.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return com.beltadex.diary1.R.layout.epoxy_paging_network_state_row;
  }

  @Override
  public PagingNetworkStateRow_ reset() {
    super.setNetworkState(null);
    super.setRetryCallback(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PagingNetworkStateRow_)) return false;
    if (!super.equals(o)) return false;
    PagingNetworkStateRow_ that = (PagingNetworkStateRow_) o;
    // Event does not override equals, so events compare by identity. Wrapping the same
    // NetworkState in a new Event makes the row differ and rebind; only the identical Event
    // instance counts as unchanged.
    if (getNetworkState() != null ? !getNetworkState().equals(that.getNetworkState()) : that.getNetworkState() != null) {
      return false;
    }
    // For the callback, only whether each side has one is compared: two different lambdas are
    // equal, but a model with a callback and one without are not.
    return (getRetryCallback() == null) == (that.getRetryCallback() == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (getNetworkState() != null ? getNetworkState().hashCode() : 0);
    // Adds 1 or 0 for the callback, matching equals, which looks only at its presence.
    result = 31 * result + (getRetryCallback() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The callback is left out of the text.
    return "PagingNetworkStateRow_{"
        + "networkState=" + getNetworkState()
        + "}"
        + super.toString();
  }
}
