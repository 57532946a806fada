/*
 * Declares the chained setters for a post-list row model, and each returns the builder so that
 * calls can be strung together. They cover the row's id, layout, the four data attributes (session
 * manager, list type, item and adapter callbacks), the bind, unbind and visibility listeners and
 * the grid span override. PostListEpoxyModelWithHolder_ implements every method here and narrows
 * the return type to itself.
 */
package com.beltadex.diary1.feature.base.post_list;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.beltadex.diary1.repository.SessionManager;

/**
 * A builder interface with type safe methods for the attributes of {@link PostListEpoxyModelWithHolder_}.
 */
public interface PostListEpoxyModelWithHolderBuilder {
  PostListEpoxyModelWithHolderBuilder id( long id);

  /**
   * These id overloads build one id from several parts, for when a single number or key alone is
   * not unique among the rows.
   */
  PostListEpoxyModelWithHolderBuilder id( long id1,  long id2);

  PostListEpoxyModelWithHolderBuilder id( CharSequence key);

  PostListEpoxyModelWithHolderBuilder id( CharSequence key,  CharSequence... keys);

  PostListEpoxyModelWithHolderBuilder id( CharSequence key,  long id);

  PostListEpoxyModelWithHolderBuilder id( Number... ids);

  PostListEpoxyModelWithHolderBuilder layout( int layoutRes);

  /**
   * The four data setters below feed the fields that the implementing model compares in equals and
   * hashCode.
   */
  PostListEpoxyModelWithHolderBuilder sessionManager( SessionManager sessionManager);

  PostListEpoxyModelWithHolderBuilder type( PostListType type);

  PostListEpoxyModelWithHolderBuilder postListItem( PostListItem postListItem);

  PostListEpoxyModelWithHolderBuilder callbacks( PostListEpoxyController.AdapterCallbacks callbacks);

  /**
   * These listener setters register optional per-row hooks, and passing null clears a hook.
   */
  PostListEpoxyModelWithHolderBuilder onBind( OnModelBoundListener<PostListEpoxyModelWithHolder_, PostListHolder> listener);

  PostListEpoxyModelWithHolderBuilder onUnbind( OnModelUnboundListener<PostListEpoxyModelWithHolder_, PostListHolder> listener);

  PostListEpoxyModelWithHolderBuilder onVisibilityStateChanged( OnModelVisibilityStateChangedListener<PostListEpoxyModelWithHolder_, PostListHolder> listener);

  PostListEpoxyModelWithHolderBuilder onVisibilityChanged( OnModelVisibilityChangedListener<PostListEpoxyModelWithHolder_, PostListHolder> listener);

  /**
   * The callback decides how many grid columns this row spans.
   */
  PostListEpoxyModelWithHolderBuilder spanSizeOverride( EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
