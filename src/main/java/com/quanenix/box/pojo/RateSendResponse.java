/*
 * Adds nothing to BaseResponse, but gives this reply a type of its own for parsing.
 */
package com.quanenix.box.pojo;

public class RateSendResponse extends BaseResponse {
}
