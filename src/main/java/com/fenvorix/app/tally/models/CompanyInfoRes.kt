package com.fenvorix.app.tally.models

/**
 * 公司信息
 */
data class CompanyInfoRes(val names: List<String>, val groups: List<GroupItem>)
