package com.beltadex.diary1.feature.photo_select

const val RESULT_IMAGE_URI = "RESULT_IMAGE_URI"
const val REQUEST_CODE = "REQUEST_CODE"
const val REQUEST_CODE_PHOTO_SELECT_FOR_USER_COMPLETE_INFO = 1112
const val REQUEST_CODE_PHOTO_SELECT_FOR_POST = 1111

/**
 * Request code for the storage permission prompt, kept apart from the photo-select codes.
 */
private const val PERMISSIONS_GROUP_STORAGE = 111
