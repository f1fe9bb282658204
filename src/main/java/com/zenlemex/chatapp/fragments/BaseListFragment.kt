/*
 * A base for list fragments. It builds a ListView in code, runs request when the view is made,
 * keeps the reply's list in items and shows one rowText line per item. Subclasses can delay or
 * repeat the load through loadData and can add steps to onLoaded.
 */
package com.zenlemex.chatapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.zenlemex.chatapp.model.response.ListModel
import com.zenlemex.chatapp.repository.request
import io.reactivex.Observable

/** A plain list loaded from the server when its view is made. */
abstract class BaseListFragment<T, M : ListModel<T>> : Fragment() {
    protected var listView: ListView? = null
    protected var items: List<T> = emptyList()

    protected abstract fun request(): Observable<M>
    protected abstract fun rowText(item: T): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(inflater.context).also { listView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = loadData()

    /**
     * Each call starts a new request and shows its reply through onLoaded.
     */
    open fun loadData() = request().request(this) { onLoaded(it) }

    protected open fun onLoaded(model: M) {
        items = model.list
        listView?.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, items.map { rowText(it) })
    }

    /**
     * Throws when the arguments or the key are missing.
     */
    protected fun argument(key: String) = requireArguments().getString(key)!!
}

/**
 * Replaces any earlier arguments with the given string pairs. A repeated key keeps its last value,
 * and the same fragment is returned for chaining.
 */
fun <F : Fragment> F.withArguments(vararg args: Pair<String, String>) = apply {
    arguments = Bundle().apply { args.forEach { putString(it.first, it.second) } }
}
