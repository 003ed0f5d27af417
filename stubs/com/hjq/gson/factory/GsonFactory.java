// Stand-in for GsonFactory (com.github.getActivity:GsonFactory), which no registry serves:
// one shared Gson instance for the whole app.
package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonFactory {
    private static volatile Gson sGson;

    private GsonFactory() {}

    public static Gson getSingletonGson() {
        Gson gson = sGson;
        if (gson == null) {
            synchronized (GsonFactory.class) {
                gson = sGson;
                if (gson == null) {
                    gson = new GsonBuilder().create();
                    sGson = gson;
                }
            }
        }
        return gson;
    }

    public static void setSingletonGson(Gson gson) {
        sGson = gson;
    }
}
