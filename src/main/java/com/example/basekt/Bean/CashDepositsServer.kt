/*
 * Carries four Boolean service flags read straight from same-named JSON keys.
 */
package com.example.basekt.Bean

data class CashDepositsServer(
    val CanSelfTake: Boolean,
    val IsCustomerSecurity: Boolean,
    val IsSevenDayNoReasonReturn: Boolean,
    val IsTimelyShip: Boolean
)
