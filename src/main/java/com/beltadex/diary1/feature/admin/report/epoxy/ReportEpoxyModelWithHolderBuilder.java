/*
 * Declares the chained setters a controller uses to configure one report row: its id, its layout,
 * lifecycle and visibility listeners, the Report to show, the adapter callbacks and span sizing in
 * a grid. Each method returns the builder type, so calls chain, for example id(report
 * id).report(report).callbacks(callbacks). ReportEpoxyModelWithHolder_ implements it, and each of
 * its overrides returns that same instance.
 */
package com.beltadex.diary1.feature.admin.report.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.beltadex.diary1.database.model.Report;

public interface ReportEpoxyModelWithHolderBuilder {
  ReportEpoxyModelWithHolderBuilder id(long id);

  /**
   * The overloads that take several values fold them into a single model id, so a row keyed this
   * way must get the same values in the same order on every build to be seen as the same row.
   */
  ReportEpoxyModelWithHolderBuilder id(long id1, long id2);

  ReportEpoxyModelWithHolderBuilder id(CharSequence key);

  ReportEpoxyModelWithHolderBuilder id(CharSequence key, long id);

  ReportEpoxyModelWithHolderBuilder id(CharSequence key, CharSequence... otherKeys);

  ReportEpoxyModelWithHolderBuilder id(Number... ids);

  ReportEpoxyModelWithHolderBuilder layout(int layoutRes);

  ReportEpoxyModelWithHolderBuilder onBind(
      OnModelBoundListener<ReportEpoxyModelWithHolder_, Holder> listener);

  ReportEpoxyModelWithHolderBuilder onUnbind(
      OnModelUnboundListener<ReportEpoxyModelWithHolder_, Holder> listener);

  ReportEpoxyModelWithHolderBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ReportEpoxyModelWithHolder_, Holder> listener);

  ReportEpoxyModelWithHolderBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ReportEpoxyModelWithHolder_, Holder> listener);

  /**
   * Sets the Report that the row displays; it also counts towards model equality in the
   * implementation.
   */
  ReportEpoxyModelWithHolderBuilder report(Report report);

  ReportEpoxyModelWithHolderBuilder callbacks(ReportEpoxyController.AdapterCallbacks callbacks);

  ReportEpoxyModelWithHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
