package com.beltadex.diary1.feature.posts_now

private const val SPAN_COUNT = 3
