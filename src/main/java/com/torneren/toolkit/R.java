package com.torneren.toolkit;

public final class R {

    private R() { }
}
