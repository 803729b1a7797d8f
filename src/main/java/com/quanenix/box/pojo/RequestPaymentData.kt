/*
 * Holds three nullable strings; their JSON keys match the property names because none are
 * annotated.
 */
package com.quanenix.box.pojo

data class RequestPaymentData(val orderUUID:String?, val orderUrl:String?, val orderWidgetUrl:String?)
