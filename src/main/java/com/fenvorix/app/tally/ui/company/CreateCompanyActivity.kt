/*
 * Handles both creating a company and renaming one, depending on a boolean intent extra read in
 * onCreate. That flag sets the screen title and the button label, and it decides which CompanyApi
 * call submit makes. submit runs in lifecycleScope and rejects an empty name. Each API helper
 * shows the loading state around its call. On success it toasts and finishes; on error it toasts
 * the message and leaves the screen open for another try.
 */
package com.fenvorix.app.tally.ui.company

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActCreateCompanyBinding
import com.fenvorix.app.tally.modules.company.CompanyApi
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.utils.ifThenElse
import com.fenvorix.app.tally.utils.showToast
import com.fenvorix.app.tally.widgets.ActionBarStyle
import kotlinx.coroutines.launch

class CreateCompanyActivity : ScaffoldActivity() {
    companion object {
        const val PARAM_IS_MODIFY_COMPANY = "modify_company"
    }

    /**
     * Stays false when the extra is missing, so the screen opens in creation mode.
     */
    private var isModifyCompany = false

    override val contentLayoutResId: Int = R.layout.act_create_company

    override val actionBarStyle: ActionBarStyle = ActionBarStyle.Basic

    val binding: ActCreateCompanyBinding by lazy { ActCreateCompanyBinding.bind(content) }

    private val api: CompanyApi by lazy { CompanyApi() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is read once here; submit relies on it to pick between createCompany and
        // modifyCompanyName.
        isModifyCompany = intent.getBooleanExtra(PARAM_IS_MODIFY_COMPANY, false)
        setTitle(isModifyCompany.ifThenElse(R.string.modify_company_name, R.string.create_company))
        binding.createCompanySubmitButton.setOnClickListener { submit() }
        binding.createCompanySubmitButton.setText(
            isModifyCompany.ifThenElse(R.string.submit, R.string.create_company))
    }

    /**
     * The coroutine belongs to the activity's lifecycle, so leaving the screen cancels a request
     * that is still pending.
     */
    private fun submit() = lifecycleScope.launch {
        val newCompanyName = binding.createCompanyNameEditText.text.toString()
        // Only a completely empty field is rejected; a name made of spaces still reaches the API.
        if (newCompanyName.isEmpty()) {
            showToast("请输入公司名称")
            return@launch
        }
        if (isModifyCompany) {
            modifyCompanyName(newCompanyName)
        } else {
            createCompany(newCompanyName)
        }

    }

    private suspend fun createCompany(name: String) {
        loadingHandler.loading = true
        val createResult = api.createCompany(name)
        // Loading is turned off before the result is examined, so the toast and finish happen with
        // the indicator already hidden.
        loadingHandler.loading = false
        when (createResult) {
            is ApiResult.Success -> {
                showToast("创建成功")
                finish()
            }

            is ApiResult.Error -> {
                // The error is appended to the toast text, and the activity stays open so the user
                // can edit the name and submit again.
                showToast("创建失败 ${createResult.error}")
            }
        }
    }

    private suspend fun modifyCompanyName(name: String) {
        loadingHandler.loading = true
        val modifyResult = api.modifyCompanyName(name)
        // The same pattern as createCompany: clear loading, then finish on success or toast the
        // error.
        loadingHandler.loading = false
        when (modifyResult) {
            is ApiResult.Success -> {
                showToast("编辑成功")
                finish()
            }

            is ApiResult.Error -> {
                showToast("编辑失败 ${modifyResult.error}")
            }
        }
    }
}
