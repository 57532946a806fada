/*
 * Hands every intent, the first one or a later one, to the app's WeChat API, which calls back
 * onReq or onResp on this activity. A payment response is wrapped in an Event, so only one
 * observer acts on it, and is posted to wxPayTrigger. Any response then closes the activity.
 */
package com.beltadex.diary1.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.beltadex.diary1.DiaryApplication
import com.beltadex.diary1.util.Event
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat opens this activity with the result of a payment; the result goes to
 * DiaryApplication.wxPayTrigger and the activity closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Not a WeChat intent: nothing to report.
        if (!DiaryApplication.INSTANCE.wxapi.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this newest intent instead of the one the activity was
        // first started with.
        setIntent(intent)
        DiaryApplication.INSTANCE.wxapi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            DiaryApplication.INSTANCE.wxPayTrigger.value = Event(WxPayVO(resp.errCode, resp.errStr))
        }
        finish()
    }
}
