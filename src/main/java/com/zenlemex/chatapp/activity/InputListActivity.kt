/*
 * A base for screens with one input. It sets the title, hint and button text from the three string
 * resources passed in, and sends the trimmed input to onAction when the button is tapped.
 * Subclasses fill the list through showRows.
 */
package com.zenlemex.chatapp.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.zenlemex.chatapp.R

/** A title, an input with its action button, and a list: the create, search and chat screens. */
abstract class InputListActivity(private val titleRes: Int, private val hintRes: Int, private val actionRes: Int) :
    BaseMFragmentActivity() {
    /**
     * Both properties look the view up again on every access.
     */
    protected val listView: ListView get() = findViewById(R.id.listView)
    protected val input: EditText get() = findViewById(R.id.etInput)

    override fun getLayoutRes() = R.layout.activity_input_list

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).setText(titleRes)
        input.setHint(hintRes)
        findViewById<Button>(R.id.btnAction).setText(actionRes)
        findViewById<Button>(R.id.btnAction).setOnClickListener { onAction(input.text.toString().trim()) }
    }

    protected abstract fun onAction(text: String)

    protected fun showRows(rows: List<String>) {
        // A new adapter replaces all rows each time, with one line of text per item.
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
    }
}
