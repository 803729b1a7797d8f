/*
 * Holds one indication row: an integer id, a display name, the previous value, an editable new
 * value and warning details. Only scNewValue can be changed from outside: the fragment writes into
 * it as the user types, and the view model later reads it, paired with the id, when sending.
 * Equality, hashing and the string form all use all seven constructor fields.
 */
package com.quanenix.box.ui.facelift.indications

class Indication(
    private val id: Int,
    private val scName: String?,
    private val scOldValue: String?,
    private var scNewValue: String?,
    private var scMetric: String?,
    private var warningText: String?,
    private var warning: Boolean
) {
    fun getId(): Int {
        return id
    }

    fun getScName(): String? {
        return scName
    }

    fun getScNewValue(): String? {
        return scNewValue
    }

    fun getScOldValue(): String? {
        return scOldValue
    }

    fun isWarning(): Boolean {
        return warning
    }

    fun getWarningText(): String? {
        return warningText
    }

    /**
     * Setting a new value changes equals and hashCode, so an Indication compares and hashes
     * differently before and after an edit.
     */
    fun setScNewValue(scNewValue: String?) {
        this.scNewValue = scNewValue
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Indication) return false

        if (id != other.id) return false
        if (scName != other.scName) return false
        if (scOldValue != other.scOldValue) return false
        if (scNewValue != other.scNewValue) return false
        if (scMetric != other.scMetric) return false
        if (warningText != other.warningText) return false
        if (warning != other.warning) return false

        return true
    }

    /**
     * Uses the usual multiply-by-31 chain, with null strings counting as 0 and warning as 1 or 0.
     * For example, with id 0, every string null and warning true, each step keeps the result at
     * zero until the last step adds 1, giving 1.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (scName?.hashCode() ?: 0)
        result = 31 * result + (scOldValue?.hashCode() ?: 0)
        result = 31 * result + (scNewValue?.hashCode() ?: 0)
        result = 31 * result + (scMetric?.hashCode() ?: 0)
        result = 31 * result + (warningText?.hashCode() ?: 0)
        result = 31 * result + (if (warning) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "Indication(id=$id, scName=$scName, scOldValue=$scOldValue," +
                " scNewValue=$scNewValue, scMetric=$scMetric," +
                " warningText=$warningText, warning=$warning)"
    }
}
