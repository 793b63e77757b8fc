package com.ralvotor.whitelabel.other.helper;

import com.google.gson.reflect.TypeToken;
import com.ralvotor.whitelabel.entity.ActiveSubscriptions;

import java.util.ArrayList;

/**
 * Gson TypeToken that lets JSON deserialize as ArrayList<ActiveSubscriptions>.
 */
class Helper$12 extends TypeToken<ArrayList<ActiveSubscriptions>> {
    Helper$12() {
    }
}
