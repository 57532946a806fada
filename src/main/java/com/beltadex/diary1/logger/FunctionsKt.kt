package com.beltadex.diary1.logger
