/*
 * Main-screen item carrying the IncidentItem list as given, possibly empty.
 */
package com.quanenix.box.pojo

data class MainScreenIncidents(val data: List<IncidentItem>): MainScreenItem()
