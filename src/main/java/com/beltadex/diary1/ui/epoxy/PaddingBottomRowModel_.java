/*
 * The overrides here only narrow id and spanSizeOverride to return this class for chaining, and
 * name the spacer layout. Unlike the other generated models, it does no debug validation on add or
 * bind. With no attributes, nothing about it can change after it is added.
 */
package com.beltadex.diary1.ui.epoxy;

import com.airbnb.epoxy.EpoxyModel;

/**
 * Generated-style model for the bottom spacer row. It has no attributes, so only the id and the
 * layout tell two rows apart.
 */
public class PaddingBottomRowModel_ extends PaddingBottomRowModel {

  @Override
  public PaddingBottomRowModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PaddingBottomRowModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PaddingBottomRowModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return com.beltadex.diary1.R.layout.epoxy_padding_bottom_row;
  }

  @Override
  public String toString() {
    return "PaddingBottomRowModel_{}" + super.toString();
  }
}
