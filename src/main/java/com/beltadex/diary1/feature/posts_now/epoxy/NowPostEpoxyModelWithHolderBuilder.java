/*
 * Lists the chained setters a controller uses to describe one tile of the Now grid.
 * NowPostEpoxyModelWithHolder_ implements them and returns itself from each, so a tile is
 * described in one chain before it is added. The id overloads differ only in the form the id is
 * given in.
 */
package com.beltadex.diary1.feature.posts_now.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.beltadex.diary1.feature.base.post_list.PostListItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Chained setters for one Now tile. Every method returns the builder.
 */
public interface NowPostEpoxyModelWithHolderBuilder {
  NowPostEpoxyModelWithHolderBuilder id(long id);

  NowPostEpoxyModelWithHolderBuilder id(Number... ids);

  NowPostEpoxyModelWithHolderBuilder id(long id1, long id2);

  NowPostEpoxyModelWithHolderBuilder id(CharSequence key);

  NowPostEpoxyModelWithHolderBuilder id(CharSequence key, CharSequence... otherKeys);

  NowPostEpoxyModelWithHolderBuilder id(CharSequence key, long id);

  NowPostEpoxyModelWithHolderBuilder layout(int layoutRes);

  NowPostEpoxyModelWithHolderBuilder postListItem(PostListItem postListItem);

  NowPostEpoxyModelWithHolderBuilder itemClickListener(Function0<Unit> itemClickListener);

  NowPostEpoxyModelWithHolderBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
