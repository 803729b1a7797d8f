package com.quanenix.box.ui.facelift.payment.state

import com.quanenix.box.pojo.PaymentCategory

/**
 * Categories offered for the selected company; selectedIndex is -1 when none of them is chosen.
 */
data class CategoriesState(val categories: List<PaymentCategory>, val selectedIndex: Int)
