package com.beltadex.diary1.network.bean

/**
 * A VIP package on sale; finalPrice is in cents.
 */
data class VipPackage(val id: Long, val name: String, val finalPrice: Int)
