package com.zendevia.videofeed.internal.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Holder of the "Loading" row shown at the end of the feed while the next page loads
internal class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)
