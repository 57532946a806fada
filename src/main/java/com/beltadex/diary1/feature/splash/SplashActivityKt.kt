package com.beltadex.diary1.feature.splash

/**
 * Key in the default shared preferences. It is true once the user confirms the policy. Renaming it
 * shows the dialog again.
 */
internal const val SP_KEY_POLICY_DIALOG_SHOWED = "SP_KEY_POLICY_DIALOG_SHOWED"
