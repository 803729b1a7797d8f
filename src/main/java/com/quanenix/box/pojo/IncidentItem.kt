package com.quanenix.box.pojo

import java.io.Serializable
import java.util.Date

/**
 * Incident record passed between screens as Serializable. The texts and the three dates are
 * nullable, so a missing field or a missing planned or actual time must be handled.
 */
data class IncidentItem(val id: Long,
                        val type: String?,
                        val address: String?,
                        val reason: String?,
                        val comment: String?,
                        val system: String?,
                        val img: String?,
                        val planOff: Date?,
                        val planOn: Date?,
                        val factOn: Date?,
                        val org: String?) : Serializable
