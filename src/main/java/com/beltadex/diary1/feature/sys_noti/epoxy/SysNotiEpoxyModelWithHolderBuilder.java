/*
 * Lists the chained setters a controller uses to describe one system notification row.
 * SysNotiEpoxyModelWithHolder_ implements each one and returns itself. The id overloads differ
 * only in the form the id is given in.
 */
package com.beltadex.diary1.feature.sys_noti.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.beltadex.diary1.database.model.SysNoti;

/**
 * Chained setters for one system notification row. Every method returns the builder.
 */
public interface SysNotiEpoxyModelWithHolderBuilder {
  SysNotiEpoxyModelWithHolderBuilder id(long id);

  SysNotiEpoxyModelWithHolderBuilder id(Number... ids);

  SysNotiEpoxyModelWithHolderBuilder id(long id1, long id2);

  SysNotiEpoxyModelWithHolderBuilder id(CharSequence key);

  SysNotiEpoxyModelWithHolderBuilder id(CharSequence key, CharSequence... otherKeys);

  SysNotiEpoxyModelWithHolderBuilder id(CharSequence key, long id);

  SysNotiEpoxyModelWithHolderBuilder layout(int layoutRes);

  SysNotiEpoxyModelWithHolderBuilder sysNoti(SysNoti sysNoti);

  /**
   * The callbacks are compared by equals in SysNotiEpoxyModelWithHolder_, so the object passed
   * here takes part in diffing.
   */
  SysNotiEpoxyModelWithHolderBuilder callbacks(SysNotiEpoxyController.AdapterCallbacks callbacks);

  SysNotiEpoxyModelWithHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
