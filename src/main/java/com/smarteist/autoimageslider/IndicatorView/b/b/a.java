package com.smarteist.autoimageslider.IndicatorView.b.b;

import com.smarteist.autoimageslider.IndicatorView.animation.type.AnimationType;
import com.smarteist.autoimageslider.IndicatorView.animation.type.DropAnimation;
import com.smarteist.autoimageslider.IndicatorView.animation.type.c;
import com.smarteist.autoimageslider.IndicatorView.animation.type.d;
import com.smarteist.autoimageslider.IndicatorView.animation.type.e_2;
import com.smarteist.autoimageslider.IndicatorView.animation.type.f_2;
import com.smarteist.autoimageslider.IndicatorView.animation.type.g_2;
import com.smarteist.autoimageslider.IndicatorView.animation.type.h_2;
import com.smarteist.autoimageslider.IndicatorView.animation.type.i_2;
import com.smarteist.autoimageslider.IndicatorView.draw.data.Orientation;

/**
 * Tworzy animację wskaźnika odpowiednią do typu ustawionego w opcjach i uruchamia ją
 * albo, w trybie interaktywnym, ustawia jej postęp.
 */

public class a {

    private com.smarteist.autoimageslider.IndicatorView.animation.type.a c;
    private b a_4;
    private com.smarteist.autoimageslider.IndicatorView.draw.data.a d;
    private b.a b;
    private boolean f;
    private float e;

    public a(com.smarteist.autoimageslider.IndicatorView.draw.data.a indicatorOptions,
             b.a listener) {
        this.a_4 = new b(listener);
        this.b = listener;
        this.d = indicatorOptions;
    }

    /**
     * Wybiera metodę tworzącą animację na podstawie bieżącego typu animacji.
     */

    private void c() {
        AnimationType type = d.b();

        switch (type) {
            case NONE:
                b.a(null);
                break;
            case COLOR:
                d();
                break;

            case SCALE:
                g();
                break;

            case WORM:
                l();
                break;

            case FILL:
                f();
                break;

            case SLIDE:
                i();
                break;

            case THIN_WORM:
                k();
                break;

            case DROP:
                e();
                break;

            case SWAP:
                j();
                break;

            case SCALE_DOWN:
                h();
                break;
        }
    }

    private void d() {
        int unselectedColor = d.o();
        int selectedColor = d.s();
        long animationDuration = d.a();

        com.smarteist.autoimageslider.IndicatorView.animation.type.b colorAnimation = a_4.a();
        colorAnimation.a(selectedColor, unselectedColor);
        colorAnimation.a(animationDuration);

        if (f) {
            colorAnimation.a(e);
        } else {
            colorAnimation.c();
        }

        c = colorAnimation;
    }

    /**
     * W orientacji innej niż pozioma zamiast wysokości używana jest szerokość.
     */

    private void e() {
        int selectedPosition = d.x()
                ? d.p()
                : d.e();

        int selectingPosition = d.x()
                ? d.q()
                : d.p();

        int rightX = com.smarteist.autoimageslider.IndicatorView.d.a.a(d, selectedPosition);
        int leftX = com.smarteist.autoimageslider.IndicatorView.d.a.a(d, selectingPosition);

        int height = d.k();
        int width = d.i();

        if (d.f() != Orientation.HORIZONTAL) {
            height = width;
        }

        int radius = d.l();
        long animationDuration = d.a();

        DropAnimation dropAnimation = a_4.b();
        dropAnimation.a_6(animationDuration);
        dropAnimation.a(rightX, leftX, radius * 3 + height, radius + height, radius);

        if (f) {
            dropAnimation.a(e);
        } else {
            dropAnimation.c();
        }

        c = dropAnimation;
    }

    private void f() {
        int unselectedColor = d.o();
        int selectedColor = d.s();
        int radius = d.l();
        int strokeWidth = d.r();
        long duration = d.a();

        c fillAnimation = a_4.c();
        fillAnimation.a(selectedColor, unselectedColor, radius, strokeWidth);
        fillAnimation.a(duration);

        if (f) {
            fillAnimation.a(e);
        } else {
            fillAnimation.c();
        }

        c = fillAnimation;
    }

    private void g() {
        int unselectedColor = d.o();
        int selectedColor = d.s();
        int radius = d.l();
        float scaleFactor = d.n();
        long duration = d.a();

        d scaleAnimation = a_4.d();
        scaleAnimation.a(selectedColor, unselectedColor, radius, scaleFactor);
        scaleAnimation.a(duration);

        if (f) {
            scaleAnimation.a(e);
        } else {
            scaleAnimation.c();
        }

        c = scaleAnimation;
    }

    private void h() {
        int unselectedColor = d.o();
        int selectedColor = d.s();
        int radius = d.l();
        float scaleFactor = d.n();
        long animationDuration = d.a();

        e_2 scaleDownAnimation = a_4.e();
        scaleDownAnimation.a(selectedColor, unselectedColor, radius, scaleFactor);
        scaleDownAnimation.a(animationDuration);

        if (f) {
            scaleDownAnimation.a(e);
        } else {
            scaleDownAnimation.c();
        }

        c = scaleDownAnimation;
    }

    private void i() {
        int selectedPosition = d.x()
                ? d.p()
                : d.e();

        int selectingPosition = d.x()
                ? d.q()
                : d.p();

        int rightX = com.smarteist.autoimageslider.IndicatorView.d.a.a(d, selectedPosition);
        int leftX = com.smarteist.autoimageslider.IndicatorView.d.a.a(d, selectingPosition);
        long animationDuration = d.a();

        f_2 slideAnimation = a_4.f();
        slideAnimation.a(rightX, leftX);
        slideAnimation.a(animationDuration);

        if (f) {
            slideAnimation.a(e);
        } else {
            slideAnimation.c();
        }

        c = slideAnimation;
    }

    private void j() {
        int selectedPosition = d.x()
                ? d.p()
                : d.e();

        int selectingPosition = d.x()
                ? d.q()
                : d.p();

        int rightX = com.smarteist.autoimageslider.IndicatorView.d.a.a(d, selectedPosition);
        int leftX = com.smarteist.autoimageslider.IndicatorView.d.a.a(d, selectingPosition);
        long animationDuration = d.a();

        g_2 swapAnimation = a_4.g();
        swapAnimation.a(rightX, leftX);
        swapAnimation.a(animationDuration);

        if (f) {
            swapAnimation.a(e);
        } else {
            swapAnimation.c();
        }

        c = swapAnimation;
    }

    private void k() {
        int selectedPosition = d.x()
                ? d.p()
                : d.e();

        int selectingPosition = d.x()
                ? d.q()
                : d.p();

        int rightX = com.smarteist.autoimageslider.IndicatorView.d.a.a(d, selectedPosition);
        int leftX = com.smarteist.autoimageslider.IndicatorView.d.a.a(d, selectingPosition);

        boolean isRightSide = selectingPosition > selectedPosition;
        int radius = d.l();
        long animationDuration = d.a();

        h_2 thinWormAnimation = a_4.h();
        thinWormAnimation.b(rightX, leftX, radius, isRightSide);
        thinWormAnimation.a_5(animationDuration);

        if (f) {
            thinWormAnimation.a(e);
        } else {
            thinWormAnimation.c();
        }

        c = thinWormAnimation;
    }

    private void l() {
        int selectedPosition = d.x()
                ? d.p()
                : d.e();

        int selectingPosition = d.x()
                ? d.q()
                : d.p();

        int rightX = com.smarteist.autoimageslider.IndicatorView.d.a.a(d, selectedPosition);
        int leftX = com.smarteist.autoimageslider.IndicatorView.d.a.a(d, selectingPosition);

        boolean isRightSide = selectingPosition > selectedPosition;
        int radius = d.l();
        long duration = d.a();

        i_2 wormAnimation = a_4.i()
                .b(rightX, leftX, radius, isRightSide)
                .a_5(duration);

        if (f) {
            wormAnimation.a(e);
        } else {
            wormAnimation.c();
        }

        c = wormAnimation;
    }

    /**
     * Włącza tryb interaktywny z podanym postępem i tworzy animację od nowa.
     */

    public void a(float progress) {
        f = true;
        this.e = progress;
        c();
    }

    /**
     * Zatrzymuje bieżącą animację, jeśli istnieje.
     */

    public void b() {
        if (c != null) {
             c.b();
        }
    }

    /**
     * Wyłącza tryb interaktywny, zeruje postęp i tworzy animację od nowa.
     */
    public void a() {
        f = false;
        e = 0;
        c();
    }
}
