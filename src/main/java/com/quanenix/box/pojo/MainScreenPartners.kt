/*
 * Main-screen item holding a list of PartnerItem entries, possibly empty.
 */
package com.quanenix.box.pojo

data class MainScreenPartners(val items: List<PartnerItem>): MainScreenItem()
