/*
 * Stand-in for FragNav (com.ncapdevi:frag-nav 3.x, package com.ncapdevi.fragnav; not served here):
 * one fragment stack per bottom tab in a single container. Each stack starts with the tab's root
 * fragment; push, pop, clear stack and tab switches hide (or detach) the fragment being left and
 * show the one arriving, and the stacks survive activity recreation through
 * onSaveInstanceState / initialize(index, savedInstanceState).
 */
package com.ncapdevi.fragnav

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.ncapdevi.fragnav.tabhistory.CurrentTabStrategy
import com.ncapdevi.fragnav.tabhistory.NavigationStrategy
import com.ncapdevi.fragnav.tabhistory.UniqueTabHistoryStrategy

interface FragNavLogger {
    fun error(message: String, throwable: Throwable)
}

/** Called by a tab history strategy to switch tabs, so the host can keep its tab bar in step. */
interface FragNavSwitchController {
    fun switchTab(index: Int, transactionOptions: FragNavTransactionOptions?)
}

class FragNavController(private val fragmentManager: FragmentManager, private val containerId: Int) {

    interface RootFragmentListener {
        val numberOfRootFragments: Int
        fun getRootFragment(index: Int): Fragment
    }

    interface TransactionListener {
        fun onTabTransaction(fragment: Fragment?, index: Int)
        fun onFragmentTransaction(fragment: Fragment?, transactionType: TransactionType)
    }

    enum class TransactionType { PUSH, POP, REPLACE }

    var rootFragmentListener: RootFragmentListener? = null
    var transactionListener: TransactionListener? = null
    var navigationStrategy: NavigationStrategy = CurrentTabStrategy()
    var defaultTransactionOptions: FragNavTransactionOptions? = null
    var fragNavLogger: FragNavLogger? = null
    /** When true, initialize creates every tab's root fragment at once instead of on first switch. */
    var isCreateEager = false
    /** [HIDE] hides the fragments that are left; any other value ([DETACH]) detaches them. */
    var fragmentHideStrategy = DETACH

    var currentStackIndex = -1
        private set

    /** Fragment tags, bottom (root) first, one list per tab. */
    private val stacks = ArrayList<ArrayList<String>>()
    /** Visited tabs, each once, most recent last. */
    private val tabHistory = ArrayList<Int>()
    /** Fragments added by this controller; their transactions may not have run yet. */
    private val fragments = HashMap<String, Fragment>()
    private var tagCount = 0

    val currentFrag: Fragment?
        get() = stacks.getOrNull(currentStackIndex)?.lastOrNull()?.let { find(it) }

    val isRootFragment: Boolean
        get() = (stacks.getOrNull(currentStackIndex)?.size ?: 0) <= 1

    fun initialize(index: Int = 0, savedInstanceState: Bundle? = null) {
        // Only the listener supplies root fragments here, so initialize throws without it; the
        // library also accepts a rootFragments list instead.
        val listener = rootFragmentListener ?: throw IllegalStateException("Set a rootFragmentListener before initialize")
        if (!restore(savedInstanceState)) {
            stacks.clear()
            tabHistory.clear()
            fragments.clear()
            repeat(listener.numberOfRootFragments) { stacks.add(ArrayList()) }
            currentStackIndex = index
            tabHistory.add(index)
            val ft = begin(defaultTransactionOptions)
            for (i in stacks.indices) {
                if (i != index && !isCreateEager) continue
                val fragment = listener.getRootFragment(i)
                add(ft, fragment, i)
                if (i != index) leave(ft, fragment)
            }
            ft.commit()
        }
        transactionListener?.onTabTransaction(currentFrag, currentStackIndex)
    }

    fun switchTab(index: Int, transactionOptions: FragNavTransactionOptions? = null) {
        if (index !in stacks.indices) throw IndexOutOfBoundsException("No tab at index $index")
        if (index == currentStackIndex) return
        val options = transactionOptions ?: defaultTransactionOptions
        val ft = begin(options)
        currentFrag?.let { leave(ft, it) }
        currentStackIndex = index
        tabHistory.remove(index)
        tabHistory.add(index)
        val top = stacks[index].lastOrNull()?.let { find(it) }
        if (top == null) add(ft, rootFragmentListener!!.getRootFragment(index), index) else arrive(ft, top)
        ft.commit()
        transactionListener?.onTabTransaction(currentFrag, index)
    }

    fun pushFragment(fragment: Fragment?, transactionOptions: FragNavTransactionOptions? = null) {
        if (fragment == null || currentStackIndex !in stacks.indices) return
        val options = transactionOptions ?: defaultTransactionOptions
        val ft = begin(options)
        currentFrag?.let { leave(ft, it) }
        add(ft, fragment, currentStackIndex)
        ft.commit()
        transactionListener?.onFragmentTransaction(fragment, TransactionType.PUSH)
    }

    /**
     * Pops the current tab's top fragment. At a root, [UniqueTabHistoryStrategy] goes back to the
     * previously visited tab. Returns false when nothing could be popped.
     */
    fun popFragment(transactionOptions: FragNavTransactionOptions? = null): Boolean {
        val stack = stacks.getOrNull(currentStackIndex) ?: return false
        val options = transactionOptions ?: defaultTransactionOptions
        if (stack.size <= 1) {
            val strategy = navigationStrategy as? UniqueTabHistoryStrategy ?: return false
            if (tabHistory.size <= 1) return false
            tabHistory.removeAt(tabHistory.lastIndex)
            strategy.fragNavSwitchController.switchTab(tabHistory.last(), options)
            return true
        }
        val ft = begin(options)
        remove(ft, stack.removeAt(stack.lastIndex))
        find(stack.last())?.let { arrive(ft, it) }
        ft.commit()
        transactionListener?.onFragmentTransaction(currentFrag, TransactionType.POP)
        return true
    }

    /** Pops the current tab back to its root fragment. */
    fun clearStack(transactionOptions: FragNavTransactionOptions? = null) {
        val stack = stacks.getOrNull(currentStackIndex) ?: return
        if (stack.size <= 1) return
        val ft = begin(transactionOptions ?: defaultTransactionOptions)
        while (stack.size > 1) remove(ft, stack.removeAt(stack.lastIndex))
        find(stack[0])?.let { arrive(ft, it) }
        ft.commit()
        transactionListener?.onFragmentTransaction(currentFrag, TransactionType.POP)
    }

    fun onSaveInstanceState(outState: Bundle?) {
        if (outState == null) return
        outState.putInt(KEY_INDEX, currentStackIndex)
        outState.putInt(KEY_TAG_COUNT, tagCount)
        outState.putIntegerArrayList(KEY_HISTORY, ArrayList(tabHistory))
        outState.putInt(KEY_STACK_COUNT, stacks.size)
        stacks.forEachIndexed { i, stack -> outState.putStringArrayList(KEY_STACK + i, ArrayList(stack)) }
    }

    /** The fragments themselves come back through the FragmentManager; this restores the stacks of tags. */
    private fun restore(state: Bundle?): Boolean {
        if (state == null || !state.containsKey(KEY_INDEX)) return false
        stacks.clear()
        tabHistory.clear()
        fragments.clear()
        repeat(state.getInt(KEY_STACK_COUNT)) { stacks.add(state.getStringArrayList(KEY_STACK + it) ?: ArrayList()) }
        tabHistory.addAll(state.getIntegerArrayList(KEY_HISTORY) ?: arrayListOf())
        tagCount = state.getInt(KEY_TAG_COUNT)
        currentStackIndex = state.getInt(KEY_INDEX)
        stacks.forEach { stack ->
            stack.filter { fragmentManager.findFragmentByTag(it) == null }.forEach { tag ->
                fragNavLogger?.error("Fragment $tag was not restored", IllegalStateException(tag))
                stack.remove(tag)
            }
        }
        if (stacks[currentStackIndex].isEmpty()) {
            val ft = fragmentManager.beginTransaction()
            add(ft, rootFragmentListener!!.getRootFragment(currentStackIndex), currentStackIndex)
            ft.commit()
        }
        return true
    }

    private fun find(tag: String): Fragment? = fragments[tag] ?: fragmentManager.findFragmentByTag(tag)

    private fun add(ft: FragmentTransaction, fragment: Fragment, index: Int) {
        val tag = fragment.javaClass.name + (++tagCount)
        ft.add(containerId, fragment, tag)
        fragments[tag] = fragment
        stacks[index].add(tag)
    }

    private fun remove(ft: FragmentTransaction, tag: String) {
        find(tag)?.let { ft.remove(it) }
        fragments.remove(tag)
    }

    private fun leave(ft: FragmentTransaction, fragment: Fragment) {
        if (fragmentHideStrategy == HIDE) ft.hide(fragment) else ft.detach(fragment)
    }

    private fun arrive(ft: FragmentTransaction, fragment: Fragment) {
        if (fragmentHideStrategy == HIDE) ft.show(fragment) else ft.attach(fragment)
    }

    private fun begin(options: FragNavTransactionOptions?): FragmentTransaction {
        val ft = fragmentManager.beginTransaction()
        if (options != null) {
            ft.setCustomAnimations(options.enterAnimation, options.exitAnimation, options.popEnterAnimation, options.popExitAnimation)
            if (options.sharedElements.isNotEmpty()) ft.setReorderingAllowed(true)
            options.sharedElements.forEach { (view, name) -> ft.addSharedElement(view, name) }
        }
        return ft
    }

    companion object {
        const val DETACH = 0
        const val HIDE = 1
        private const val KEY_INDEX = "fragnav.currentIndex"
        private const val KEY_TAG_COUNT = "fragnav.tagCount"
        private const val KEY_HISTORY = "fragnav.tabHistory"
        private const val KEY_STACK_COUNT = "fragnav.stackCount"
        private const val KEY_STACK = "fragnav.stack."
    }
}
