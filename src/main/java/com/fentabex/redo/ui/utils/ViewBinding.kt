package com.fentabex.redo.ui.utils

import android.app.Activity
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/*
 * Read-only property delegates that find views by id, the Kotlin counterpart of the ButterKnife
 * bindings of the Java screens: `val title: TextView by bindView(R.id.title)`.
 *
 * The view is looked up on first access, so a delegate may be read as soon as its owner has a
 * view (in an `init` block right after a view holder's layout was inflated, or from
 * onViewCreated on in a fragment). A missing view throws IllegalStateException naming the
 * property.
 */

fun <V : View> Activity.bindView(@IdRes id: Int): ReadOnlyProperty<Activity, V> = lookup({ it.window?.decorView }, id)

fun <V : View> View.bindView(@IdRes id: Int): ReadOnlyProperty<View, V> = lookup({ it }, id)

fun <V : View> RecyclerView.ViewHolder.bindView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    lookup({ it.itemView }, id)

/**
 * Follows the fragment's current view, so a fragment whose view is recreated gets the new views.
 */
fun <V : View> Fragment.bindView(@IdRes id: Int): ReadOnlyProperty<Fragment, V> = lookup({ it.view }, id)

/** The same binding with the owner passed explicitly: `by bindView(this, R.id.title)`. */
@JvmName("bindFragmentView")
fun <V : View> bindView(owner: Fragment, @IdRes id: Int): ReadOnlyProperty<Fragment, V> = owner.bindView(id)

/** The same binding with the owner passed explicitly: `by bindView(this, R.id.title)`. */
@JvmName("bindViewHolderView")
fun <V : View> bindView(owner: RecyclerView.ViewHolder, @IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    owner.bindView(id)

fun <V : View> RecyclerView.ViewHolder.bindViews(@IdRes vararg ids: Int): ReadOnlyProperty<RecyclerView.ViewHolder, List<V>> =
    lookupAll({ it.itemView }, ids)

fun <V : View> Fragment.bindViews(@IdRes vararg ids: Int): ReadOnlyProperty<Fragment, List<V>> = lookupAll({ it.view }, ids)

private fun <T, V : View> lookup(root: (T) -> View?, @IdRes id: Int): ReadOnlyProperty<T, V> =
    ViewLookup(root) { it?.findViewById<View>(id).asView<V>(id) }

private fun <T, V : View> lookupAll(root: (T) -> View?, ids: IntArray): ReadOnlyProperty<T, List<V>> =
    ViewLookup(root) { view -> ids.map { view?.findViewById<View>(it).asView<V>(it) } }

@Suppress("UNCHECKED_CAST")
private fun <V : View> View?.asView(@IdRes id: Int): V =
    (this ?: throw MissingViewException(id)) as V

private class MissingViewException(val id: Int) : RuntimeException()

/**
 * Caches what [find] returned under the owner's [root] view, and looks again once that view is
 * another object.
 */
private class ViewLookup<in T, out V>(
    private val root: (T) -> View?,
    private val find: (View?) -> V
) : ReadOnlyProperty<T, V> {

    private object Unset

    private var cachedRoot: View? = null
    private var value: Any? = Unset

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        val currentRoot = root(thisRef)
        if (value === Unset || currentRoot !== cachedRoot) {
            value = try {
                find(currentRoot)
            } catch (e: MissingViewException) {
                throw IllegalStateException("View ID ${e.id} for '${property.name}' not found.")
            }
            cachedRoot = currentRoot
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }
}
