package com.torneren.http;

public final class R {

    private R() { }
}
