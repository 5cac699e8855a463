/*
 * Page choices, each pairing a constant with an identifier string that can differ from its name:
 * accountOrders has identifier account.orders.
 */
package org.bravevel.scanner.networking.models.request

enum class GenerateSessionUrlPage(val identifier: String) {
    home("home"),
    account("account"),
    accountOrders("account.orders"),
    accountAddresses("account.addresses"),
    accountInformation("account.information"),
    shopRoot("shop.root"),
    checkout("checkout"),
    checkoutCar("checkout.car"),
    custom("custom");
}
