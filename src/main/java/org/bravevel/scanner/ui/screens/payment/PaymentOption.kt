/*
 * Holds one payment option and splits its price into whole and fractional text parts for display.
 */
package org.bravevel.scanner.ui.screens.payment

data class PaymentOption(
    val title: String,
    val price: Double,
    val description: String,
    var isPopulair: Boolean = false,
    var isSelected: Boolean = false
) {
    /**
     * Returns the text before the '.' in Double.toString(); for example, 4.99 gives "4". With no
     * '.', as for NaN, it returns the whole string.
     */
    val priceBeforeDecimal: String
        get() {
            val priceStr = this.price.toString()
            val indexOfDecimal = priceStr.indexOf('.')
            if (indexOfDecimal != -1) {
                return priceStr.substring(0, indexOfDecimal)
            }
            return priceStr
        }

    /**
     * Returns the text after the '.'; for example, 4.99 gives "99" and 5.0 gives "0", not "00".
     * With no '.', it returns an empty string.
     */
    val priceAfterDecimal: String
        get() {
            val priceStr = this.price.toString()
            val indexOfDecimal = priceStr.indexOf('.')
            if (indexOfDecimal != -1) {
                return priceStr.substring(indexOfDecimal + 1)
            }
            return ""
        }
}
