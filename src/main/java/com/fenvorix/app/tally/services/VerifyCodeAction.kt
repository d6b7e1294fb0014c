/*
 * Kind of verify-code request, each with a fixed integer value.
 */
package com.fenvorix.app.tally.services

enum class VerifyCodeAction(val value: Int) {
    Login(2),
    ForgotPassword(3),
}
