package com.beltadex.diary1

/**
 * Fixed indices from 0 to 3, each distinct, with no gaps between them.
 */
const val INDEX_NOW = 0
const val INDEX_HOME = 1
const val INDEX_NOTI = 2
const val INDEX_PROFILE = 3
