package com.quadalin.video.status.hindivideostatus.api;

import d.b.c.f_2;
import d.b.c.g_2;

import e.x;

import i.m;

public class RetrofitClient {
    static f_2 gson;
    private static m retrofit = null;
    static x.b_2 clientBuilder;

    static {
        g_2 gVar = new g_2();
        gVar.c();
        gson = gVar.b();
        clientBuilder = new x.b_2();
    }

    /**
     * Built on the first call and cached in a static field; later calls return that same object.
     */
    public static m getRetrofit() {
        if (retrofit == null) {
            m.b_2 bVar = new m.b_2();
            bVar.b("Http://google.com");
            bVar.a(i.p.a.a.d(gson));
            bVar.f(clientBuilder.a());
            retrofit = bVar.d();
        }
        return retrofit;
    }
}
