/*
 * Binding reads the state without consuming the event. Loaded, RequireLogin or no event at all
 * hide the spinner, the error text and the retry button alike. Each bind sets a new debounced
 * listener on the retry button, and unbind removes it again.
 */
package com.beltadex.diary1.ui.epoxy

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.beltadex.diary1.R
import com.beltadex.diary1.network.NetworkState
import com.beltadex.diary1.util.Event
import com.beltadex.diary1.util.clickWithDebounce

/**
 * Paging footer row: a spinner while the next page loads; the error text and a retry button when
 * it failed. The event is only peeked, so the list's own observers still consume it.
 */
abstract class PagingNetworkStateRow : EpoxyModelWithHolder<PagingNetworkStateRow.Holder>() {

    @EpoxyAttribute
    var networkState: Event<NetworkState>? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var retryCallback: (() -> Unit)? = null

    override fun bind(holder: Holder) {
        val state = networkState?.peekContent()
        holder.progress_bar.visibility = if (state is NetworkState.Loading) View.VISIBLE else View.GONE
        if (state is NetworkState.Error) {
            // A null exception message leaves the text empty.
            holder.error_message.text = state.exception.message
            holder.error_message.visibility = View.VISIBLE
            holder.retry_button.visibility = View.VISIBLE
            // The listener reads retryCallback only when clicked, so it calls whatever callback
            // the model holds at that moment; with none, the click does nothing.
            holder.retry_button.clickWithDebounce { retryCallback?.invoke() }
        } else {
            holder.error_message.visibility = View.GONE
            holder.retry_button.visibility = View.GONE
        }
    }

    override fun unbind(holder: Holder) {
        // Clearing the listener stops a recycled view from keeping this model's retry action.
        holder.retry_button.setOnClickListener(null)
        super.unbind(holder)
    }

    class Holder : KotlinEpoxyHolder() {
        val progress_bar by bind<ProgressBar>(R.id.progress_bar)
        val error_message by bind<TextView>(R.id.error_message)
        val retry_button by bind<TextView>(R.id.retry_button)
    }
}
