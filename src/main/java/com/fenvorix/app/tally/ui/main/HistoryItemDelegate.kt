package com.fenvorix.app.tally.ui.main

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewDelegate
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.databinding.LayoutHistoryItemBinding
import com.fenvorix.app.tally.models.GroupItem
import com.fenvorix.app.tally.models.HistoryItem
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.detector.DetectKind
import com.fenvorix.app.tally.utils.DateUtils
import com.fenvorix.app.tally.utils.ifThenElse
import com.fenvorix.app.tally.utils.inflater
import com.fenvorix.app.tally.widgets.OnItemClickListener

/**
 * Binds one history record per row. teamList decides which rows may show the delete button; it is
 * read on every bind, so it sees the owner's current list.
 */
class HistoryItemDelegate(
    private val itemClickListener: OnItemClickListener<HistoryItem>,
    private val itemOperationListener: OnItemOperationListener,
    private val teamList: () -> Array<GroupItem> // 通过参数接收 teamList
) : ItemViewDelegate<HistoryItem, HistoryItemDelegate.HistoryItemViewHolder>() {

    override fun onBindViewHolder(holder: HistoryItemViewHolder, item: HistoryItem) {
        // Rows are recycled, so a record without an image has to clear the previous row's picture
        // and its pending load instead of leaving them in place.
        if (item.imageUrl == null) {
            Glide.with(holder.itemView).clear(holder.binding.historyItemImage)
            holder.binding.historyItemImage.setImageDrawable(null)
        } else {
            Glide.with(holder.itemView).load(item.imageUrl).into(holder.binding.historyItemImage)
        }
        val detectFunction = DetectFunction.fromType(item.counterType)

        // 设置历史记录id
        holder.binding.historyItemId.text = getStringFormat(holder, R.string.history_item_id, item.id)

        // 设置结果
        holder.binding.historyItemResult.text = when (detectFunction.kind) {
            DetectKind.Count -> getStringFormat(holder, R.string.history_item_amount, item.amount)
            // ContainerAssessment is a Measure function but reports a count, not a volume.
            DetectKind.Measure -> when (detectFunction) {
                DetectFunction.ContainerAssessment -> getStringFormat(holder, R.string.history_item_amount, item.amount)
                else -> getStringFormat(holder, R.string.history_item_volume, item.totalVolume)
            }
            DetectKind.Damage -> getStringFormat(holder, R.string.history_item_amount, item.amount)
            DetectKind.OCR -> getStringFormat(
                holder, R.string.history_item_result,
                item.result.isEmpty().ifThenElse(getString(holder, R.string.no_result), item.result)
            )
        }

        // 根据 groupName 和 teamList 中对应 name 的 isAdmin 字段决定权限可见
        if (teamList().isNotEmpty()) {
            // Delete shows only if a team with exactly this group name has isAdmin == 1, so an
            // unknown group hides it. With an empty teamList the visibility is left unchanged.
            val hasAdminPermission = teamList().any {
                it.name == item.groupName && it.isAdmin == 1
            }
            holder.binding.historyItemDelete.visibility = if (hasAdminPermission) View.VISIBLE else View.GONE
        }

        // 如果历史记录来源 WoodCounter 功能，则增加显示所属计数组
        if (detectFunction == DetectFunction.WoodCounter) {
            // Only WoodCounter records show the group line and hide download. Other functions
            // reset both, since the row may be recycled from a WoodCounter record.
            holder.binding.historyItemGroup.text = getStringFormat(holder, R.string.history_item_group, item.groupName)
            holder.binding.historyItemGroup.visibility = View.VISIBLE
            holder.binding.historyItemDownload.visibility = View.GONE
        } else {
            holder.binding.historyItemGroup.visibility = View.GONE
            holder.binding.historyItemDownload.visibility = View.VISIBLE
        }

        // 设置用户昵称
        holder.binding.historyItemUser.text = getStringFormat(holder, R.string.history_item_user, item.userName)
        // 设置历史记录产生时间
        holder.binding.historyItemTime.text = holder.itemView.context.getString(
            R.string.history_item_time,
            if (item.createTime > 0) DateUtils.formatDateTime(item.createTime * 1000L) else "N/A"
        )
        holder.itemView.setOnClickListener {
            // The position is read at click time, so it reflects moves since binding. It can be
            // RecyclerView.NO_POSITION while the row is being removed.
            itemClickListener.onItemClick(holder.absoluteAdapterPosition, item)
        }
        // 点击删除
        holder.binding.historyItemDelete.setOnClickListener {
            itemOperationListener.onDelete(item)
        }
        // 点击下载
        holder.binding.historyItemDownload.setOnClickListener {
            itemOperationListener.onDownload(item)
        }

    }

    private fun getString(holder: HistoryItemViewHolder, @StringRes res: Int): String =
        holder.itemView.context.getString(res)

    private fun getStringFormat(holder: HistoryItemViewHolder, @StringRes res: Int, vararg args: Any): String =
        holder.itemView.context.getString(res, *args)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): HistoryItemViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself. parent only supplies
        // layout params.
        val itemView = context.inflater().inflate(R.layout.layout_history_item, parent, false)
        return HistoryItemViewHolder(itemView)
    }

    class HistoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Bound once per holder, so every onBindViewHolder call reuses the same view references.
         */
        val binding = LayoutHistoryItemBinding.bind(itemView)
    }
}
