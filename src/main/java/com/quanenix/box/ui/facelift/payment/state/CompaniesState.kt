package com.quanenix.box.ui.facelift.payment.state

import com.quanenix.box.pojo.Company

/**
 * Active companies in display order; selectedIndex is -1 when none of them is chosen.
 */
data class CompaniesState(val companies: List<Company>, val selectedIndex: Int)
