/*
 * Renders the inbox list in a RecyclerView, with a title, a description and a date for each row.
 * The date's wording depends on how far back it lies. onBindViewHolder parses the item's date
 * string into milliseconds once, then shows relative text for today, relative text plus a clock
 * time for yesterday, or a full date for anything older. Taps are wired once per holder and passed
 * to the InboxListener with the item at the row's current position. The adapter only reads the
 * list it was given, so the owner must notify it after changing that list.
 */
package com.obroren.payday.features.mainpage.inbox

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obroren.payday.R
import com.obroren.payday.datamodel.ResultDataInbox
import java.text.ParseException
import java.text.SimpleDateFormat

class InboxAdapter(
    private val listInbox: List<ResultDataInbox>,
    private val inboxListener: InboxListener
) : RecyclerView.Adapter<InboxViewHolder>() {

    /**
     * The click listener is set here and not in onBindViewHolder, so each holder gets exactly one
     * listener. That listener reads the position when the tap happens rather than capturing a
     * position that may be stale.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_inbox, parent, false)
        val viewHolder = InboxViewHolder(view)

        viewHolder.itemView.setOnClickListener {
            // A row being rebound after the data changed has no position yet, and its tap is dropped.
            if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) inboxListener.onItemInboxClicked(listInbox[viewHolder.adapterPosition])
        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        return listInbox.size
    }

    override fun onBindViewHolder(holder: InboxViewHolder, position: Int) {
        holder.apply {
            tvTitleInbox.text = listInbox[position].titleInbox

            // convert string date to milis
            val dateInbox = "yyyy-MM-dd HH:mm:ss"
            val sdf = SimpleDateFormat(dateInbox)
            // This stays 0 when the string does not match the pattern. 0 is the epoch, so neither
            // isToday nor isYesterday holds, and the else branch shows the stored string through
            // formatInboxDate.
            var millisDateInbox = 0L
            try {
                millisDateInbox = sdf.parse(listInbox[position].dateInbox).time
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            Log.e("MillisTime", millisDateInbox.toString())

            //get relative time
            val relative = DateUtils.getRelativeTimeSpanString(millisDateInbox)

            //check display inbox date
            when {
                isToday(millisDateInbox) -> {
                    tvDateInbox.text = relative
                }
                isYesterday(millisDateInbox) -> {
                    tvDateInbox.text =
                        SpannableStringBuilder()
                            .append(relative)
                            .append(", ")
                            .append(formatInboxDateYesterday(listInbox[position].dateInbox))
                }
                else -> {
                    tvDateInbox.text = formatInboxDate(listInbox[position].dateInbox)
                }
            }

            tvDescriptionInbox.text = listInbox[position].descriptionInbox
        }
    }

    private fun isToday(date: Long): Boolean {
        return DateUtils.isToday(date)
    }

    private fun isYesterday(date: Long): Boolean {
        // Shifting the time forward one day lands in today exactly when the time fell on the
        // previous calendar day. For example, 23:30 yesterday plus 24 hours is 23:30 today.
        return DateUtils.isToday(date + DateUtils.DAY_IN_MILLIS)
    }

    // date format yesterday
    @SuppressLint("SimpleDateFormat")
    private fun formatInboxDateYesterday(sourceDateFormat: String): String {
        // This is reached only after onBindViewHolder parsed the same string with the same
        // pattern, so this parse matches too. Only the 12-hour clock time is kept: 13:05 becomes
        // 01:05 PM in an English locale.
        val calendar = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sourceDateFormat)!!
        return SimpleDateFormat("hh:mm a").format(calendar)
    }

    // inbox date format
    @SuppressLint("SimpleDateFormat")
    private fun formatInboxDate(sourceDateFormat: String): String {
        // A date in another pattern is shown as it came.
        val calendar = try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sourceDateFormat)!!
        } catch (e: ParseException) {
            return sourceDateFormat
        }
        return SimpleDateFormat("dd MMM yyyy, hh:mm a").format(calendar)
    }
}
