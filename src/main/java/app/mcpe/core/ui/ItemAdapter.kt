/*
 * Paging adapter that shows each item's toString in a one-line row. Items count as the same when
 * they are equal, for both identity and contents.
 */
package app.mcpe.core.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class ItemAdapter : PagingDataAdapter<Any, ItemAdapter.Holder>(Diff) {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    object Diff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null item shows an empty row.
        holder.text.text = getItem(position)?.toString()
    }
}
