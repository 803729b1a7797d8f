/*
 * Turns an amount in hundredths into text with exactly two fraction digits, using the default
 * locale, so 12345 becomes "123.45".
 */
package com.quanenix.box.util

import java.text.DecimalFormat

class MoneyFormatter {

    companion object {


        fun formatPenny(penny: Long): String {
            val decimalFormat = DecimalFormat()
            decimalFormat.maximumFractionDigits = 2;
            decimalFormat.minimumFractionDigits = 2;
            return decimalFormat.format(penny.toDouble() / 100)
        }

    }

}
