package com.beltadex.diary1.feature.profile_favourite.repository
