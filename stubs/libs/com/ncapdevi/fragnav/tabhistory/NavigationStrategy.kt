/*
 * Stand-in for FragNav's tab history strategies (com.ncapdevi:frag-nav 3.x, not served here):
 * what popFragment does once the current tab's stack is down to its root.
 */
package com.ncapdevi.fragnav.tabhistory

import com.ncapdevi.fragnav.FragNavSwitchController

sealed class NavigationStrategy

/** Popping stops at the current tab's root. */
class CurrentTabStrategy : NavigationStrategy()

/**
 * Each tab is kept once in the history, at the place it was last visited; popping past a root goes
 * back to the previously visited tab through [fragNavSwitchController].
 */
class UniqueTabHistoryStrategy(val fragNavSwitchController: FragNavSwitchController) : NavigationStrategy()
