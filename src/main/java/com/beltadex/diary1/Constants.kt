package com.beltadex.diary1

object Constants {

  /**
   * DiaryApplication passes this same ID to both createWXAPI and registerApp.
   */
  const val WX_APP_ID = "WX_APP_ID_PLACEHOLDER"

  const val SP_KEY_ACCOUNT_MOBILE = "ACCOUNT_MOBILE"
  const val SP_KEY_ACCOUNT_EMAIL = "ACCOUNT_EMAIL"

  const val KEY_EVENT_ACTION = "key_event_action"
  const val KEY_EVENT_EXTRA = "key_event_extra"
}
