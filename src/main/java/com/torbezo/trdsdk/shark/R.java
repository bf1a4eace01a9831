package com.torbezo.trdsdk.shark;

public final class R {
    private R(){

    }
}
