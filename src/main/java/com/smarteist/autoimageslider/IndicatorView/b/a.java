package com.smarteist.autoimageslider.IndicatorView.b;

import com.smarteist.autoimageslider.IndicatorView.b.b.b;

/**
 * Steruje animacją wskaźnika, przekazując wywołania do obiektu
 * [com.smarteist.autoimageslider.IndicatorView.b.b.a].
 */

public class a {

    private com.smarteist.autoimageslider.IndicatorView.b.b.a a;

    public a(com.smarteist.autoimageslider.IndicatorView.draw.data.a drawData, b.a listener) {
        a = new com.smarteist.autoimageslider.IndicatorView.b.b.a(drawData, listener);
    }

    /**
     * Zatrzymuje bieżącą animację i tworzy ją od nowa w trybie nieinteraktywnym.
     */
    public void a() {
        if (a != null) {
            a.b();
            a.a();
        }
    }

    /**
     * Zatrzymuje bieżącą animację.
     */
    public void b() {
        if (a != null) {
              a.b();
        }
    }

    public void a(float progress) {
        if (a != null) {
            a.a(progress);
        }
    }
}
