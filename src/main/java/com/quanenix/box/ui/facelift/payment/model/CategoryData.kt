/*
 * Holds a list of payment categories together with an Int marking which one is selected.
 */
package com.quanenix.box.ui.facelift.payment.model

import com.quanenix.box.pojo.PaymentCategory

data class CategoryData(val items: List<PaymentCategory>, val selected: Int)
