package com.meldevan.thdsdk.base;

/**
 * Description :resource类
 */

public final class R {

    private R(){
    }
}
