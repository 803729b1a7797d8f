/*
 * Holds a list of recipient companies together with an Int marking which one is selected.
 */
package com.quanenix.box.ui.facelift.payment.model

import com.quanenix.box.pojo.Company

data class RecipientsData(val items: List<Company>, val selected: Int)
