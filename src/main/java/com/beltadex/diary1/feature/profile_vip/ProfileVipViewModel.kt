/*
 * Holds the VIP package list state and starts WeChat Pay and Alipay payment requests. Calling
 * wxPay or aliPay stores a PayParam for the package id in a trigger. switchMap then starts a fresh
 * liveData block that emits Loading and then the repository's result, each wrapped in Event.
 */
package com.beltadex.diary1.feature.profile_vip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData

import com.beltadex.diary1.feature.base.enums.PayTypeEnum
import com.beltadex.diary1.feature.base.state.StateViewModel
import com.beltadex.diary1.network.Resource
import com.beltadex.diary1.network.bean.VipPackage
import com.beltadex.diary1.network.param.PayParam
import com.beltadex.diary1.repository.PayRepository
import com.beltadex.diary1.util.Event

class ProfileVipViewModel(vipRepository: ProfileVipRepository, private val payRepository: PayRepository) :
    StateViewModel<List<VipPackage>, Unit>(vipRepository) {
    var data: List<VipPackage>? = null
    var selectedPackage: MutableLiveData<VipPackage> = MutableLiveData()
    var selectedPayType : MutableLiveData<PayTypeEnum> = MutableLiveData()

    private val _wxPayTrigger = MutableLiveData<PayParam>()
    /**
     * Each new trigger value replaces the previous block, so observers only get results for the
     * latest request. Nothing runs until this LiveData is observed.
     */
    val wxPayResourceEventLiveData: LiveData<Event<Resource<String>>> =
        Transformations.switchMap(_wxPayTrigger) {
            liveData {
                emit(Event(Resource.Loading))
                emit(Event(payRepository.wxPay(_wxPayTrigger.value!!)))
            }
        }

    private val _aliPayTrigger = MutableLiveData<PayParam>()
    val aliPayResourceEventLiveData: LiveData<Event<Resource<String>>> =
        Transformations.switchMap(_aliPayTrigger) {
            liveData {
                emit(Event(Resource.Loading))
                emit(Event(payRepository.aliPay(_aliPayTrigger.value!!)))
            }
        }

    /**
     * Setting value must happen on the main thread, and every call starts a new request, even with
     * the same id.
     */
    fun wxPay(packageId: Long){
        _wxPayTrigger.value = PayParam(packageId)
    }

    fun aliPay(packageId: Long){
        _aliPayTrigger.value = PayParam(packageId)
    }
}
