/*
 * Stateless marker item that selects the create-company row type.
 */
package com.fenvorix.app.tally.ui.main.user

object CreateCompanyItemData
