package com.quadalin.video.status.hindivideostatus.api;

import i.q.f_2;
import i.q.k;
import i.q.x;

/**
 * Both methods take the full request string; the second also declares a fixed x-app-version value.
 */
public interface ApiService {
    @f_2
    i.b_2<Object> getStatuses(@x String str);

    @f_2
    @k("x-app-version:10003")
    i.b_2<Object> getStatusesWithVersion(@x String str);
}
