/*
 * Holds a company's name together with the users listed under it.
 */
package com.fenvorix.app.tally.models

data class CompanyInfoAndUserListRes(val name: String, val userList: List<CompanyUserItem>)
