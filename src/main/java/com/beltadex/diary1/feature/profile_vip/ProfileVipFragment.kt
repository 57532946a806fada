/*
 * Lets the user pick a VIP package and a payment method, then pays through WeChat Pay or Alipay.
 * Packages come from ProfileVipViewModel via refresh and show, and appear in a horizontal Epoxy
 * list. The selected package and pay type live in view model LiveData, and observers redraw the
 * list, price and pay-type toggles from them. The pay button asks the view model for an order. The
 * matching observer hands that order to EasyPay, and a successful payment shows a dialog that
 * refreshes user info and pops this fragment.
 */
package com.beltadex.diary1.feature.profile_vip

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.GsonBuilder
import com.leon.lib.settingview.LSettingItem
import com.beltadex.diary1.R
import com.beltadex.diary1.feature.base.enums.PayTypeEnum
import com.beltadex.diary1.feature.base.fragment.BaseNavFragment
import com.beltadex.diary1.feature.base.state.StateFragment
import com.beltadex.diary1.feature.profile_vip.epoxy.PackageEpoxyController
import com.beltadex.diary1.network.bean.VipPackage
import com.beltadex.diary1.util.clickWithDebounce
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli

import kotlinx.android.synthetic.main.fragment_profile_vip.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shows a list of VipPackage with a Unit fetch parameter through StateFragment, and receives
 * package clicks from the Epoxy controller.
 */
class ProfileVipFragment : StateFragment<List<VipPackage>, Unit>(), PackageEpoxyController.AdapterCallbacks {

    /**
     * Created in initRecyclerView, which must run before show or the selectedPackage observer
     * calls setData.
     */
    private lateinit var epoxyController: PackageEpoxyController

    override val layoutId: Int = R.layout.fragment_profile_vip

    override val viewModel: ProfileVipViewModel by viewModel()

    /**
     * These listeners are kept as fields so the pay-type observer can detach them and then
     * reattach the same objects.
     */
    private lateinit var onWxPayClicked: LSettingItem.OnLSettingItemClick
    private lateinit var onAliPayClicked: LSettingItem.OnLSettingItemClick


    companion object {
        /**
         * Stores the navigation instance index under BaseNavFragment.ARGS_INSTANCE, so the
         * fragment can be rebuilt with the same arguments.
         */
        fun newInstance(instance: Int): ProfileVipFragment {
            val bundle = Bundle()
            bundle.putInt(BaseNavFragment.ARGS_INSTANCE, instance)
            val fragment = ProfileVipFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Supplies data_layout to StateFragment as this screen's content view.
     */
    override fun dataLayout(): View = data_layout

    override fun initViews() {
        initRecyclerView()
        initListeners()
    }

    /**
     * Fetches without a parameter; the result comes back through show.
     */
    override fun refresh() {
        viewModel.fetchData(Unit)
    }

    /**
     * Caches the list in the view model so later selection changes can redraw it without fetching
     * again.
     */
    override fun show(data: List<VipPackage>?) {
        viewModel.data = data
        // Draws with the selection from before this load; assigning the first package below fires
        // the observer, which redraws with the new selection.
        epoxyController.setData(viewModel.data, viewModel.selectedPackage.value)
        // On a null or empty list the previous selection is kept.
        data?.firstOrNull()?.let {
            viewModel.selectedPackage.value = it
        }
    }

    private fun initRecyclerView() {
        epoxyController = PackageEpoxyController(this)
        epoxy_recyclerview.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        epoxy_recyclerview.setController(epoxyController)
    }

    private fun initListeners() {
        onWxPayClicked = object : LSettingItem.OnLSettingItemClick {
            override fun click(b: Boolean) {
                viewModel.selectedPayType.value = PayTypeEnum.WXPAY
            }
        }

        onAliPayClicked = object : LSettingItem.OnLSettingItemClick {
            override fun click(b: Boolean) {
                viewModel.selectedPayType.value = PayTypeEnum.ALIPAY
            }
        }
        // The setting items report taps only by setting selectedPayType; the checkmarks are drawn
        // by the observer.
        pay_type_wx.setmOnLSettingItemClick(onWxPayClicked)
        pay_type_ali.setmOnLSettingItemClick(onAliPayClicked)
        // Debounced so repeated taps do not request several orders. The pay button needs a
        // selected package, which show sets once a non-empty list has arrived.
        pay_btn.clickWithDebounce {
            if (viewModel.selectedPayType.value == PayTypeEnum.WXPAY) {
                viewModel.wxPay(viewModel.selectedPackage.value!!.id)
            } else if (viewModel.selectedPayType.value == PayTypeEnum.ALIPAY) {
                viewModel.aliPay(viewModel.selectedPackage.value!!.id)

            }
        }
        // Checks the WeChat item as the initial option once its listener is in place.
        pay_type_wx.setChecked(true)
    }


    override fun initObservers() {
        super.initObservers()
        viewModel.selectedPackage.observe(viewLifecycleOwner, Observer {
            epoxyController.setData(
                viewModel.data,
                viewModel.selectedPackage.value
            )
            // Divides the price by 100 and truncates: a finalPrice of 1999 shows as "19".
            pay_price_text.setText((it.finalPrice / 100).toInt().toString())
        })
        viewModel.selectedPayType.observe(viewLifecycleOwner, Observer {
            // A null pay type shows a toast and leaves the toggles as they are.
            it ?: kotlin.run {
                ToastUtils.showShort("不支持的支付类型")
                return@Observer
            }
            when (it) {
                PayTypeEnum.WXPAY -> {
                    // Detach the listeners while toggling so setChecked does not re-trigger them
                    pay_type_wx.setmOnLSettingItemClick(null)
                    pay_type_ali.setmOnLSettingItemClick(null)
                    pay_type_wx.setChecked(true)
                    pay_type_ali.setChecked(false)
                    pay_type_text.setText("微信")
                    pay_type_wx.setmOnLSettingItemClick(onWxPayClicked)
                    pay_type_ali.setmOnLSettingItemClick(onAliPayClicked)
                }
                // Mirrors the WXPAY branch with the checked states reversed and the Alipay label.
                PayTypeEnum.ALIPAY -> {
                    pay_type_wx.setmOnLSettingItemClick(null)
                    pay_type_ali.setmOnLSettingItemClick(null)
                    pay_type_wx.setChecked(false)
                    pay_type_ali.setChecked(true)
                    pay_type_text.setText("支付宝")
                    pay_type_wx.setmOnLSettingItemClick(onWxPayClicked)
                    pay_type_ali.setmOnLSettingItemClick(onAliPayClicked)
                }
                else -> {
                    ToastUtils.showShort("不支持的支付类型")
                }
            }

        })
        viewModel.wxPayResourceEventLiveData.observe(viewLifecycleOwner, Observer {
            // The success payload is cast to a JSON String and parsed into WxOrderInfo. Its fields
            // are copied into WXPayInfoImpli, then EasyPay starts the WeChat payment from the host
            // activity.
            handleEventResource(it, onSuccess = { payInfo ->
                val wxOrderInfo = GsonBuilder().create().fromJson(payInfo as String, WxOrderInfo::class.java)
                val wxPay = WXPay.getInstance()
                val wxPayInfoImpli = WXPayInfoImpli()
                wxPayInfoImpli.setTimestamp(wxOrderInfo.timeStamp)
                wxPayInfoImpli.sign = wxOrderInfo.sign
                wxPayInfoImpli.prepayId = wxOrderInfo.prepayId
                wxPayInfoImpli.partnerid = wxOrderInfo.partnerId
                wxPayInfoImpli.appid = wxOrderInfo.appId
                wxPayInfoImpli.nonceStr = wxOrderInfo.nonceStr
                wxPayInfoImpli.setPackageValue(wxOrderInfo.`package`)
                EasyPay.pay(
                    wxPay,
                    requireActivity(),
                    wxPayInfoImpli,
                    object : IPayCallback {
                        // Failures and cancellations only show a toast, so the user stays on this
                        // screen and can pay again.
                        override fun failed(code: Int, message: String?) {
                            ToastUtils.showLong("支付失败")

                        }

                        override fun cancel() {
                            ToastUtils.showLong("支付取消")
                        }

                        override fun success() {
                            showPaySuccessDialog()
                        }

                    })

            })
        })
        viewModel.aliPayResourceEventLiveData.observe(viewLifecycleOwner, Observer {
            // Here the payload is handed to the Alipay SDK unparsed, as the order info string.
            handleEventResource(it, onSuccess = { orderInfo ->
                val aliPay = AliPay()
                val aliPayInfoImpli = AlipayInfoImpli()
                aliPayInfoImpli.orderInfo = orderInfo as String
                EasyPay.pay(
                    aliPay,
                    requireActivity(),
                    aliPayInfoImpli,
                    object : IPayCallback {
                        override fun failed(code: Int, message: String?) {
                            ToastUtils.showLong("支付失败")
                        }

                        override fun cancel() {
                            ToastUtils.showLong("支付取消")
                        }

                        override fun success() {
                            showPaySuccessDialog()
                        }
                    })

            })
        })
    }


    /**
     * Only updates the selection; the selectedPackage observer redraws the list and the price.
     */
    override fun onItemClicked(vipPackage: VipPackage) {
        viewModel.selectedPackage.value = vipPackage
    }

    private fun showPaySuccessDialog() {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        builder.setTitle("支付成功")
        builder.setMessage("支付成功!\n如遇到问题请重新登录或联系客服。")
        // Confirming refreshes the user's info through the shared mainViewModel and then pops this
        // fragment off the navigation stack.
        builder.setPositiveButton("我知道了") { _, _ ->
            mainViewModel.userInfo()
            mFragmentNavigation.fragNavController().popFragment()

        }
        val dialog = builder.create()
        dialog.show()
    }


}
