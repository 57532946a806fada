/*
 * Turns a nullable list of VIP packages and the currently selected one into one PackageModel per
 * package, keyed by package id. Each model also gets the full list size for sizing its width and
 * the shared click callbacks. A null list yields no models.
 */
package com.beltadex.diary1.feature.profile_vip.epoxy

import com.airbnb.epoxy.Typed2EpoxyController
import com.beltadex.diary1.network.bean.VipPackage

class PackageEpoxyController(private val callbacks: AdapterCallbacks) :
    Typed2EpoxyController<List<VipPackage>?, VipPackage?>() {

    override fun buildModels(
        vipPackages: List<VipPackage>?,
        selectedPackage: VipPackage?
    ) {
        vipPackages?.forEach { vipPackage ->
            package_ {
                id(vipPackage.id)
                vipPackage(vipPackage)
                packageCount(vipPackages.size)
                selectedPackage(selectedPackage)
                callbacks(callbacks)
            }
        }
    }

    interface AdapterCallbacks {
        fun onItemClicked(vipPackage: VipPackage)
    }

}
