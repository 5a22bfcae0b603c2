package com.syvazo.dinsaferpush.network.utils;

import com.google.gson.Gson;

class Convert$GsonHolder {
    static Gson gson = new Gson();

    private Convert$GsonHolder() {
    }
}
