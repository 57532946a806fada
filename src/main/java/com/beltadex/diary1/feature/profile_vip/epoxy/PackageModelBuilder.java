/*
 * Lists the chained setters a controller uses to describe one VIP package card. PackageModel_
 * implements each one and returns itself. The id overloads differ only in the form the id is given
 * in.
 */
package com.beltadex.diary1.feature.profile_vip.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.beltadex.diary1.network.bean.VipPackage;

/**
 * Chained setters for one VIP package card. Every method returns the builder.
 */
public interface PackageModelBuilder {
  PackageModelBuilder id(long id);

  PackageModelBuilder id(Number... ids);

  PackageModelBuilder id(long id1, long id2);

  PackageModelBuilder id(CharSequence key);

  PackageModelBuilder id(CharSequence key, CharSequence... otherKeys);

  PackageModelBuilder id(CharSequence key, long id);

  PackageModelBuilder layout(int layoutRes);

  PackageModelBuilder vipPackage(VipPackage vipPackage);

  /**
   * Stored as a plain int; PackageModel_.reset sets it back to 1.
   */
  PackageModelBuilder packageCount(int packageCount);

  PackageModelBuilder selectedPackage(VipPackage selectedPackage);

  PackageModelBuilder callbacks(PackageEpoxyController.AdapterCallbacks callbacks);

  PackageModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
