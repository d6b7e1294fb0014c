/*
 * Holds shared key constants so that writers and readers use matching strings.
 */
package com.fenvorix.app.tally.services

object FlashKeys {
    const val GO_HOME_AFTER_LOGIN = "go_home_after_login"
}
