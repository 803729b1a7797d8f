package com.smarteist.autoimageslider.IndicatorView.b.b;

import com.smarteist.autoimageslider.IndicatorView.animation.type.DropAnimation;
import com.smarteist.autoimageslider.IndicatorView.animation.type.c;
import com.smarteist.autoimageslider.IndicatorView.animation.type.d;
import com.smarteist.autoimageslider.IndicatorView.animation.type.e_2;
import com.smarteist.autoimageslider.IndicatorView.animation.type.f_2;
import com.smarteist.autoimageslider.IndicatorView.animation.type.g_2;
import com.smarteist.autoimageslider.IndicatorView.animation.type.h_2;
import com.smarteist.autoimageslider.IndicatorView.animation.type.i_2;

/**
 * Tworzy przy pierwszym użyciu i przechowuje po jednym obiekcie każdego typu animacji.
 */

public class b {

    private a j;

    private com.smarteist.autoimageslider.IndicatorView.animation.type.b a;
    private DropAnimation g;
    private c e;
    private d b;
    private e_2 i;
    private f_2 d;
    private g_2 h;
    private h_2 f;
    private i_2 c;

    public b(a j) {
        this.j = j;
    }

    /**
     * Odbiorca zmian animacji.
     */

    public interface a {
        void a(com.smarteist.autoimageslider.IndicatorView.b.c.a value);
    }

    public com.smarteist.autoimageslider.IndicatorView.animation.type.b a() {
        if (a == null) {
            a = new com.smarteist.autoimageslider.IndicatorView.animation.type.b(j);
        }

        return a;
    }

    public DropAnimation b() {
        if (g == null) {
            g = new DropAnimation(j);
        }

        return g;
    }

    public c c() {
        if (e == null) {
            e = new c(j);
        }

        return e;
    }

    public d d() {
        if (b == null) {
            b = new d(j);
        }

        return b;
    }

    public e_2 e() {
        if (i == null) {
            i = new e_2(j);
        }

        return i;
    }

    public f_2 f() {
        if (d == null) {
            d = new f_2(j);
        }

        return d;
    }

    public g_2 g() {
        if (h == null) {
            h = new g_2(j);
        }

        return h;
    }

    public h_2 h() {
        if (f == null) {
            f = new h_2(j);
        }

        return f;
    }

    public i_2 i() {
        if (c == null) {
            c = new i_2(j);
        }

        return c;
    }

}
