/*
 * Subclasses FileProvider unchanged, adding only an explicit no-argument constructor.
 */
package com.tencent.qcloud.tim.uikit.base;

import androidx.core.content.FileProvider;

public class TIMFileProvider extends FileProvider {

    public TIMFileProvider(){
        super();
    }
}
