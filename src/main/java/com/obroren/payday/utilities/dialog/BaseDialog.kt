/*
 * Shows a titled list of menu rows chosen by the flag in its arguments, and reports the tapped
 * row's flag to a listener. A caller gets an instance from newInstance, which puts the flag and
 * title into the arguments, and attaches a BaseDialogListener with setListener. onCreateView then
 * looks up the rows for that flag, fills in the title and the list, and wires up the close icon
 * and row taps.
 */
package com.obroren.payday.utilities.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.obroren.payday.R
import com.obroren.payday.datamodel.ItemDialogListMdl

/**
 * A titled list of menu rows chosen by flag. A tap closes the dialog and hands the row's flag to
 * the listener.
 */
class BaseDialog : DialogFragment() {

    private var listener: BaseDialogListener? = null

    /**
     * Rows for each dialog flag, in display order. Each row pairs the flag handed to the listener
     * with the label shown, so the leave dialog reports add or history.
     */
    private val menuItems = mapOf(
        "personal_menu" to listOf(
            ItemDialogListMdl("hr", "HR"),
            ItemDialogListMdl("leave", "Leave"),
            ItemDialogListMdl("salary", "Salary"),
            ItemDialogListMdl("inventory", "Inventory"),
            ItemDialogListMdl("general", "General"),
            ItemDialogListMdl("payslip", "Payslip"),
            ItemDialogListMdl("project", "Project"),
            ItemDialogListMdl("attendance", "Attendance")
        ),
        "leave" to listOf(
            ItemDialogListMdl("add", "Add New Leave"),
            ItemDialogListMdl("history", "Leave History")
        )
    )

    interface BaseDialogListener {
        fun onItemBaseDialogSelected(flag: String)
    }

    /**
     * Builds a separate BaseDialog carrying the flag and title as arguments; the instance it is
     * called on is left unchanged.
     */
    fun newInstance(flag: String, title: String): BaseDialog {
        val args = Bundle()
        args.putString("flag", flag)
        args.putString("title", title)
        val fragment = BaseDialog()
        fragment.arguments = args
        return fragment
    }

    fun setListener(listener: BaseDialogListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_base, container, false)
        // An unknown or missing flag yields an empty list, so the dialog shows only its title and
        // close icon.
        val items = menuItems[arguments?.getString("flag")].orEmpty()
        view.findViewById<TextView>(R.id.tvTitleBaseDialog).text = arguments?.getString("title")
        view.findViewById<ImageView>(R.id.imgCloseBaseDialog).setOnClickListener { dismiss() }
        val list = view.findViewById<ListView>(R.id.lvBaseDialog)
        list.adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, items.map { it.itemName })
        // The adapter was built from items in the same order, so position indexes items directly.
        // The dialog is dismissed before the listener gets the row's flag.
        list.setOnItemClickListener { _, _, position, _ ->
            dismiss()
            listener?.onItemBaseDialogSelected(items[position].flag)
        }
        return view
    }
}
