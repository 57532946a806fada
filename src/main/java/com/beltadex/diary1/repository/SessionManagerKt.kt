package com.beltadex.diary1.repository
