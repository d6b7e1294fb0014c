/*
 * Shows a settings screen as one vertical RecyclerView whose rows are plain item objects, each
 * drawn by the delegate registered for its class in onCreate. reloadList builds the whole row list
 * again on every onStart and hands it to the adapter. Which password row appears depends on the
 * login and password state that userService reports at that moment. Row taps run the lambdas
 * stored in the items: navigation rows get the row's Context, and action buttons capture the
 * activity.
 */
package com.fenvorix.app.tally.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActSettingsBinding
import com.fenvorix.app.tally.databinding.LayoutSettingsItemActionBinding
import com.fenvorix.app.tally.databinding.LayoutSettingsItemNavigationBinding
import com.fenvorix.app.tally.utils.FileUtils
import com.fenvorix.app.tally.utils.SPUtils
import com.fenvorix.app.tally.utils.UIUtils
import com.fenvorix.app.tally.utils.dp2px
import com.fenvorix.app.tally.utils.inflater
import com.fenvorix.app.tally.utils.push
import com.fenvorix.app.tally.utils.showToast
import com.fenvorix.app.tally.widgets.ActionBarStyle
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsActivity : ScaffoldActivity() {

    companion object {
        /**
         * Intent extra key read into hasCompany in onCreate; a missing extra leaves it false.
         */
        const val PARAM_HAS_COMPANY = "has_company"
    }

    override val contentLayoutResId: Int = R.layout.act_settings
    private val binding: ActSettingsBinding by lazy { ActSettingsBinding.bind(content) }
    override val actionBarStyle: ActionBarStyle = ActionBarStyle.Primary
    private var hasCompany = false

    private val adapter = MultiTypeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        UIUtils.setStatusBarColor(this, resources.getColor(R.color.branding))
        super.onCreate(savedInstanceState)

        hasCompany = intent.getBooleanExtra(PARAM_HAS_COMPANY,false)

        setTitle(R.string.settings)

        // Each row class needs its own delegate here. An item class without a registered delegate
        // cannot be rendered by the adapter.
        adapter.register(NavigationItem::class.java, SettingsNavigationItemDelegate())
        adapter.register(ActionItem::class.java, SettingsActionItemDelegate())
        adapter.register(DividerItem::class.java, SettingsDividerItemDelegate())

        binding.settingsList.adapter = adapter
        binding.settingsList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Reloading here, not only in onCreate, refreshes rows on return from a pushed screen; after a
     * first password is set, "set new password" becomes "reset password".
     */
    override fun onStart() {
        super.onStart()
        reloadList()
    }

    private fun reloadList() {
        // Logged out gives null and no password row. A null accountInfo counts as having no
        // password because of the == true check.
        val passwordAction = if (TallyApp.userService().hasLoggedIn()) {
            if (TallyApp.userService().accountInfo?.hasPassword() == true) {
                NavigationItem(getString(R.string.reset_password)) {
                    push(SetPasswordActivity::class.java) {
                        // MODE_RESET when the account already has a password, MODE_NEW_SET when
                        // one is being set for the first time.
                        it.putExtra(SetPasswordActivity.PARAM_MODE, SetPasswordActivity.MODE_RESET)
                    }
                }
            } else {
                NavigationItem(getString(R.string.set_new_password)) {
                    push(SetPasswordActivity::class.java) {
                        it.putExtra(SetPasswordActivity.PARAM_MODE, SetPasswordActivity.MODE_NEW_SET)
                    }
                }
            }
        } else null
        // Logged in, the order is divider, password, divider, clear cache, feedback, share,
        // divider, version, divider, logout, so 10 rows; logged out it is 9.
        val list = mutableListOf<Any>().apply {
            add(DividerItem)
            if (passwordAction != null) {
                add(passwordAction)
            }

            add(DividerItem)
            // Logs out before clearing SPUtils, then leaves the screen through backToHome using
            // the Context the row passes in.
            add(NavigationItem(getString(R.string.clear_cache_data)) {
                TallyApp.userService().logout()
                SPUtils.clear()
                MainActivity.backToHome(it, true)
            })

            add(NavigationItem(getString(R.string.connect_feedback)) { openEmail() })
            add(
                NavigationItem(getString(R.string.share_to_friends))
                { _ ->
                    doShare()
                }
            )
            add(DividerItem)
            // InfoItem has no navigation, so if the navigation delegate draws it, the row shows no
            // icon and ignores taps.
            add(InfoItem("当前版本 ${getVersion()} "))
            add(DividerItem)
            // The action lambda takes no argument, so the activity itself is passed to backToHome.
            add(ActionItem(getString(R.string.logout)) {
                TallyApp.userService().logout()
                MainActivity.backToHome(this@SettingsActivity, true)
            })
        }
        // The list is replaced as a whole, and notifyDataSetChanged rebinds every visible row.
        adapter.items = list
        adapter.notifyDataSetChanged()
    }

    private fun getVersion(): String {
        // The !! throws NullPointerException if the installed package has no versionName.
        return packageManager.getPackageInfo(packageName, 0).versionName!!
    }

    /**
     * Runs on lifecycleScope, so the copy and the share stop if the activity is destroyed while
     * the IO step runs.
     */
    private fun doShare() = lifecycleScope.launch {

        val dir = File(cacheDir, "app")
        if (!dir.exists()) {
            dir.mkdir()
        }
        val file = File(dir, "share_img")
        // A file left by an earlier share is reused as is, without copying the asset again.
        if ( file.exists()) {
            FileUtils.shareImage(this@SettingsActivity, file, "分享")
            return@launch
        }

        withContext(Dispatchers.IO) {
            //复制一份到cache目录，然后执行分享图片
            if(!file.createNewFile()){
                return@withContext false
            }
            try {
                FileUtils.copyFile(assets.open("share_img.png"), FileOutputStream(file))
                true
            } catch (e: IOException) {
                // A partial copy would be shared by every later share, so it is removed.
                file.delete()
                false
            }
        }.also {
            if (!it) {
                showToast("分享失败")
                return@launch
            }
            FileUtils.shareImage(this@SettingsActivity, file, "分享")
        }
    }

    private fun openEmail() {
        val uri = Uri.parse("mailto:feedback@tally.example")
        // ACTION_SENDTO with a mailto URI is meant for email apps. startActivity throws
        // ActivityNotFoundException if no app handles it.
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        startActivity(intent)
    }

    /**
     * Shared by the two row kinds that show text. DividerItem carries no title and does not
     * implement it.
     */
    interface SettingsItem {
        val title: String
    }

    /**
     * Open so InfoItem can extend it. A null navigation gives a row with no icon and no click
     * listener.
     */
    open class NavigationItem(title: String, navigation: ((Context) -> Unit)? = null) : SettingsItem {
        override val title: String = title
        val navigation: ((Context) -> Unit)? = navigation
    }

    /**
     * Drawn as a button. The action takes no Context, so any it needs must be captured.
     */
    class ActionItem(title: String, action: () -> Unit) : SettingsItem {
        override val title: String = title
        val action: () -> Unit = action
    }

    /**
     * A single instance appears several times in one list. Its delegate binds nothing, so sharing
     * it is harmless.
     */
    object DividerItem

    class InfoItem(title: String) : NavigationItem(title)

    class SettingsActionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: LayoutSettingsItemActionBinding = LayoutSettingsItemActionBinding.bind(itemView)
        /**
         * setOnClickListener replaces the listener a recycled holder held for its previous item.
         */
        fun bind(item: ActionItem) {
            binding.settingsItemActionButton.text = item.title
            binding.settingsItemActionButton.setOnClickListener { item.action() }
        }
    }

    class SettingsNavigationItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: LayoutSettingsItemNavigationBinding = LayoutSettingsItemNavigationBinding.bind(itemView)
        fun bind(item: NavigationItem) {
            binding.settingsItemTitle.text = item.title
            binding.settingsItemNavigationIcon.visibility = when (item.navigation) {
                null -> View.GONE
                else -> View.VISIBLE
            }
            // A row without navigation drops the listener a recycled holder may still carry.
            binding.root.setOnClickListener(null)
            item.navigation?.also { navigation ->
                binding.root.setOnClickListener { navigation(itemView.context) }
            }
        }
    }

    /**
     * Inflates with the parent but attachToRoot false, so the layout params come from the parent
     * and RecyclerView attaches the view itself.
     */
    class SettingsNavigationItemDelegate : ItemViewDelegate<NavigationItem, SettingsNavigationItemViewHolder>() {
        override fun onBindViewHolder(holder: SettingsNavigationItemViewHolder, item: NavigationItem) {
            holder.bind(item)
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): SettingsNavigationItemViewHolder {
            return SettingsNavigationItemViewHolder(context.inflater().inflate(R.layout.layout_settings_item_navigation, parent, false))
        }
    }

    class SettingsDividerItemDelegate : ItemViewDelegate<DividerItem, RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            // A blank full-width View 16dp tall acts as the spacer. No layout is inflated and
            // nothing is bound.
            return object : RecyclerView.ViewHolder(View(context).apply {
                this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(16))
            }) {}
        }

        /**
         * Left empty because every divider looks the same.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: DividerItem) {

        }
    }

    class SettingsActionItemDelegate : ItemViewDelegate<ActionItem, SettingsActionItemViewHolder>() {
        override fun onBindViewHolder(holder: SettingsActionItemViewHolder, item: ActionItem) {
            holder.bind(item)
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): SettingsActionItemViewHolder {
            // Same inflation pattern as the navigation delegate, using the action-button layout.
            return SettingsActionItemViewHolder(context.inflater().inflate(R.layout.layout_settings_item_action, parent, false))
        }
    }
}
