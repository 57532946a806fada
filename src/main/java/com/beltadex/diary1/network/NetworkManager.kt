package com.beltadex.diary1.network

import android.app.Application

/**
 * Network holder registered in the network module; nothing reads a member of it.
 */
class NetworkManager(val application: Application)
