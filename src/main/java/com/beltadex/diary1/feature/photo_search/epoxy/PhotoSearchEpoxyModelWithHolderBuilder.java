/*
 * Lets the code that builds the photo search grid set up a tile in one chain of calls, with the
 * model returning itself from each setter.
 */
package com.beltadex.diary1.feature.photo_search.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Chained setters for one photo search tile. Every method returns the builder.
 */
public interface PhotoSearchEpoxyModelWithHolderBuilder {
  /**
   * The id overloads build one id from a number, several numbers, a pair or string keys. Epoxy
   * treats tiles with equal ids as the same item.
   */
  PhotoSearchEpoxyModelWithHolderBuilder id(long id);

  PhotoSearchEpoxyModelWithHolderBuilder id(Number... ids);

  PhotoSearchEpoxyModelWithHolderBuilder id(long id1, long id2);

  PhotoSearchEpoxyModelWithHolderBuilder id(CharSequence key);

  PhotoSearchEpoxyModelWithHolderBuilder id(CharSequence key, CharSequence... otherKeys);

  PhotoSearchEpoxyModelWithHolderBuilder id(CharSequence key, long id);

  PhotoSearchEpoxyModelWithHolderBuilder layout(int layoutRes);

  PhotoSearchEpoxyModelWithHolderBuilder imageUrl(String imageUrl);

  /**
   * The click action takes no arguments and returns Unit, which is how Java sees a Kotlin () ->
   * Unit.
   */
  PhotoSearchEpoxyModelWithHolderBuilder itemClickListener(Function0<Unit> itemClickListener);

  PhotoSearchEpoxyModelWithHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
