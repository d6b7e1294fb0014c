package com.fenvorix.app.tally.models

/**
 * Api响应信息封装类型
 */
data class ApiResWrapper<DataType>(val code: Int, val message: String = "", val data: DataType)
