package com.beltadex.diary1.feature.base

import androidx.appcompat.app.AppCompatActivity

/**
 * 基类,Activity
 * */
open class BaseActivity : AppCompatActivity() {

}
