/*
 * Shows one inbox item in full: its title, description, a date worded by its age, and an optional
 * image. newInstance packs the item and a path segment into the arguments bundle under fixed keys,
 * and onCreate reads them back under the same keys. onViewCreated sets the toolbar and formats the
 * date with the same today, yesterday or full-date rules as InboxAdapter. It then fills the text
 * views and, when the item names an image, loads that image with Glide into the card.
 */
package com.obroren.payday.features.mainpage.inbox

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.obroren.payday.R
import com.obroren.payday.baseconfig.BaseFragment
import com.obroren.payday.datamodel.ResultDataInbox
import java.text.ParseException
import java.text.SimpleDateFormat

class InboxDetailFragment : BaseFragment() {

    private var dataInbox: ResultDataInbox? = null
    private var pathUrlInbox: String? = null

    /**
     * This is called on a throwaway instance, as InboxDetailFragment().newInstance(...). It builds
     * and returns a separate fragment, so the arguments end up on the returned fragment and not on
     * the receiver.
     */
    fun newInstance(pathUrlInbox: String, dataInbox: ResultDataInbox): InboxDetailFragment {
        val args = Bundle()
        args.putParcelable("dataInbox", dataInbox)
        args.putString("pathUrlInbox", pathUrlInbox)

        val fragment = InboxDetailFragment()
        fragment.arguments = args
        return fragment
    }

    /**
     * Arguments are kept when the fragment is re-created, so reading them here also restores
     * dataInbox and pathUrlInbox after a configuration change.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            dataInbox = getParcelable("dataInbox")
            pathUrlInbox = getString("pathUrlInbox")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_inbox_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        val toolbarTitle: TextView = requireView().findViewById(R.id.toolbarTitle)
        setupToolbar(toolbar, toolbarTitle, "Inbox Detail", true)

        // convert string date to milis
        val dateInbox = "yyyy-MM-dd HH:mm:ss"
        val sdf = SimpleDateFormat(dateInbox)
        // As in InboxAdapter, a date that fails to parse leaves this at 0, which counts as neither
        // today nor yesterday. The else branch then shows the stored string unchanged.
        var millisDateInbox = 0L
        try {
            millisDateInbox = sdf.parse(dataInbox?.dateInbox).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        Log.e("MillisTime", millisDateInbox.toString())

        //get relative time
        val relative = DateUtils.getRelativeTimeSpanString(millisDateInbox)

        //check display inbox date
        when {
            isToday(millisDateInbox) -> {
                requireView().findViewById<TextView>(R.id.txtDateInboxDetail).text = relative
            }
            isYesterday(millisDateInbox) -> {
                requireView().findViewById<TextView>(R.id.txtDateInboxDetail).text =
                    SpannableStringBuilder()
                        .append(relative)
                        .append(", ")
                        .append(formatInboxDateYesterday(dataInbox?.dateInbox))
            }
            else -> {
                requireView().findViewById<TextView>(R.id.txtDateInboxDetail).text =
                    formatInboxDate(dataInbox?.dateInbox)
            }
        }

        requireView().findViewById<TextView>(R.id.txtTitleInboxDetail).text = dataInbox?.titleInbox
        requireView().findViewById<TextView>(R.id.txtDescriptionInboxDetail).text =
            dataInbox?.descriptionInbox

        // The card holding the image is made visible only on this branch, and the image is loaded
        // only here.
        if (dataInbox?.imgInbox != "") {
            val imgInboxDetail: CardView = requireView().findViewById(R.id.cvDetailInbox)
            imgInboxDetail.visibility = View.VISIBLE

            // The address is the fixed base, then pathUrlInbox, a slash and the image name. Both
            // values come from the arguments read in onCreate.
            val pathImageUrl = SpannableStringBuilder()
                .append("https://files.example/uploads/")
                .append(pathUrlInbox)
                .append("/")
                .append(dataInbox?.imgInbox)
            // Glide fetches the address and center-crops the result into imgDetailInbox.
            Glide.with(mActivity)
                .load(pathImageUrl.toString())
                .centerCrop()
                .into(requireView().findViewById<ImageView>(R.id.imgDetailInbox))
        }
    }

    private fun isToday(date: Long): Boolean {
        return DateUtils.isToday(date)
    }

    private fun isYesterday(date: Long): Boolean {
        // Adding one day lands in today only for a time on the previous calendar day.
        return DateUtils.isToday(date + DateUtils.DAY_IN_MILLIS)
    }

    // date format yesterday
    @SuppressLint("SimpleDateFormat")
    private fun formatInboxDateYesterday(sourceDateFormat: String?): String {
        // This runs only when onViewCreated already parsed the same string with this pattern, and
        // it keeps just the 12-hour clock time.
        val calendar = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sourceDateFormat)!!
        return SimpleDateFormat("hh:mm a").format(calendar)
    }

    // inbox date format
    @SuppressLint("SimpleDateFormat")
    private fun formatInboxDate(sourceDateFormat: String?): String {
        // A date in another pattern is shown as it came.
        val calendar = try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sourceDateFormat)!!
        } catch (e: ParseException) {
            return sourceDateFormat.orEmpty()
        }
        return SimpleDateFormat("dd MMM yyyy, hh:mm a").format(calendar)
    }
}
