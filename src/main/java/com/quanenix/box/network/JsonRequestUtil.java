/*
 * Wraps a string as an OkHttp request body typed as UTF-8 JSON.
 */
package com.quanenix.box.network;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonRequestUtil {
  public static RequestBody create(String message) {
    return RequestBody.create(message, MediaType.parse("application/json; charset=utf-8"));
  }
}
