/*
 * Pairs a ProfileEditFieldEnum value with an Android Uri for a file.
 */
package com.beltadex.diary1.network.param

import android.net.Uri
import com.beltadex.diary1.feature.base.enums.ProfileEditFieldEnum

data class ProfileEditImageFieldParam(val field: ProfileEditFieldEnum, val fileUri: Uri)
