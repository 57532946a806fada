/*
 * Adds Epoxy's bookkeeping to PackageModel: chained setters for the package, the package count,
 * the selected package and the callbacks, plus holder and layout creation, reset, equals and
 * hashCode. Each setter calls onMutation before writing. addTo snapshots the state, which
 * handlePreBind and handlePostBind then compare, so a card changed after being added is reported.
 * Epoxy's diff rebinds a card only when it stops being equal to its previous model, so every
 * property compared in equals can trigger a rebind.
 */
package com.beltadex.diary1.feature.profile_vip.epoxy;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.beltadex.diary1.network.bean.VipPackage;

/**
 * Model for one VIP package card, backed by item_vip_package.
 */
public class PackageModel_ extends PackageModel implements GeneratedModel<Holder>, PackageModelBuilder {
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
  public PackageModel_ vipPackage(VipPackage vipPackage) {
    // onMutation runs before the write, so a model already added to a controller is caught before
    // its package changes.
    onMutation();
    super.setVipPackage(vipPackage);
    return this;
  }

  public VipPackage vipPackage() {
    return super.getVipPackage();
  }

  @Override
  public PackageModel_ packageCount(int packageCount) {
    onMutation();
    super.setPackageCount(packageCount);
    return this;
  }

  public int packageCount() {
    return super.getPackageCount();
  }

  @Override
  public PackageModel_ selectedPackage(VipPackage selectedPackage) {
    onMutation();
    super.setSelectedPackage(selectedPackage);
    return this;
  }

  public VipPackage selectedPackage() {
    return super.getSelectedPackage();
  }

  @Override
  public PackageModel_ callbacks(PackageEpoxyController.AdapterCallbacks callbacks) {
    onMutation();
    super.setCallbacks(callbacks);
    return this;
  }

  public PackageEpoxyController.AdapterCallbacks callbacks() {
    return super.getCallbacks();
  }

  /**
   * The id overloads only narrow the return type so chains can continue; EpoxyModel works out the
   * id itself.
   */
  @Override
  public PackageModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PackageModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PackageModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PackageModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PackageModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public PackageModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PackageModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PackageModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  protected Holder createNewHolder(ViewParent parent) {
    return new Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return com.beltadex.diary1.R.layout.item_vip_package;
  }

  @Override
  public PackageModel_ reset() {
    // Every property is cleared before super.reset, so a reused card starts empty apart from the
    // count of 1.
    super.setVipPackage(null);
    // Back to the model's declared default.
    super.setPackageCount(1);
    super.setSelectedPackage(null);
    super.setCallbacks(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PackageModel_)) return false;
    if (!super.equals(o)) return false;
    PackageModel_ that = (PackageModel_) o;
    if (getVipPackage() != null ? !getVipPackage().equals(that.getVipPackage()) : that.getVipPackage() != null) {
      return false;
    }
    // Compared as an int, so a card rebinds whenever the number of packages changes.
    if (getPackageCount() != that.getPackageCount()) {
      return false;
    }
    // Each card also compares its selected package. Changing the selection therefore rebinds every
    // card, not only the two whose look flips.
    if (getSelectedPackage() != null ? !getSelectedPackage().equals(that.getSelectedPackage()) : that.getSelectedPackage() != null) {
      return false;
    }
    // Unless the callbacks type defines its own equals, passing a different callbacks object on a
    // rebuild makes every card unequal and rebinds it.
    if (getCallbacks() != null ? !getCallbacks().equals(that.getCallbacks()) : that.getCallbacks() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (getVipPackage() != null ? getVipPackage().hashCode() : 0);
    // The count goes in as its int value. With a prior result of 10 and a count of 3, this step
    // gives 31 × 10 + 3 = 313.
    result = 31 * result + getPackageCount();
    result = 31 * result + (getSelectedPackage() != null ? getSelectedPackage().hashCode() : 0);
    result = 31 * result + (getCallbacks() != null ? getCallbacks().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The text includes every compared property, followed by the base model's own text.
    return "PackageModel_{"
        + "vipPackage=" + getVipPackage()
        + ", packageCount=" + getPackageCount()
        + ", selectedPackage=" + getSelectedPackage()
        + ", callbacks=" + getCallbacks()
        + "}"
        + super.toString();
  }
}
