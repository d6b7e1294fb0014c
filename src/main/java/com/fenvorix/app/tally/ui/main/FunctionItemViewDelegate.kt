/*
 * Shows each DetectItem as a home-list tile with its function's display name and icon. Taps report
 * the item together with its current adapter position.
 */
package com.fenvorix.app.tally.ui.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.widgets.OnItemClickListener

class FunctionItemViewDelegate(private val itemClickListener: OnItemClickListener<DetectItem>) :
    ItemViewDelegate<DetectItem, FunctionItemViewDelegate.FunctionItemViewHolder>() {
    override fun onBindViewHolder(holder: FunctionItemViewHolder, item: DetectItem) {
        holder.titleView.text = item.detectFunction.displayName
        holder.iconView.setImageResource(item.iconRes)
        holder.itemView.setOnClickListener {
            // absoluteAdapterPosition is read at tap time, so a row that moved after binding still
            // reports its present position.
            itemClickListener.onItemClick(holder.absoluteAdapterPosition, item)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
    ): FunctionItemViewHolder {
        return FunctionItemViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_home_function, parent, false)
        )
    }

    class FunctionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.functionItemImage)!!
        val titleView: TextView = itemView.findViewById(R.id.functionItemTitle)!!

        init {
            // Clips drawing to the outline that the view's background provides, so the tile's
            // content follows that shape.
            itemView.clipToOutline = true
        }
    }
}
