/*
 * Hosts four bottom-navigation tabs as fragments in one container, adding each fragment the first
 * time its tab is chosen and afterwards only showing or hiding it by tag. Hidden fragments are
 * capped at STARTED and the shown one at RESUMED, so only the visible tab is resumed. currentTag
 * records the last tab shown so that reselecting a visible tab does nothing. The "mine" tab opens
 * LoginActivity instead when the user is not logged in. backToHome and onNewIntent together let
 * other screens return here and optionally reselect the home tab.
 */
package com.fenvorix.app.tally

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.modules.useragreement.UserAgreementManager
import com.fenvorix.app.tally.services.IUserService
import com.fenvorix.app.tally.ui.LoginActivity
import com.fenvorix.app.tally.ui.main.GroupFragment
import com.fenvorix.app.tally.ui.main.HomeFragment
import com.fenvorix.app.tally.ui.main.ReportFragment
import com.fenvorix.app.tally.ui.main.UserFragment
import com.fenvorix.app.tally.utils.UIUtils
import com.fenvorix.app.tally.widgets.ActionBarStyle

class MainActivity : ScaffoldActivity(), BottomNavigationView.OnNavigationItemSelectedListener{

    companion object{
        private const val TAG = "MainActivity"

        private const val FRAGMENT_HOME = "home"
        private const val FRAGMENT_GROUP = "group"
        private const val FRAGMENT_USER = "user"
        private const val FRAGMENT_REPORT = "report"

        const val PARAM_GO_HOME = "go_home"

        /**
         * CLEAR_TOP with SINGLE_TOP finishes activities above an existing MainActivity and
         * delivers this intent to its onNewIntent rather than creating a new instance; passing
         * selectHomeTab = false only brings it forward without changing the tab.
         */
        fun backToHome(context: Context, selectHomeTab:Boolean = true){
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra(PARAM_GO_HOME, selectHomeTab)
            context.startActivity(intent)
        }
    }

    override val contentLayoutResId: Int = R.layout.activity_main
    override val actionBarStyle: ActionBarStyle = ActionBarStyle.Primary

    private val userService: IUserService by lazy { TallyApp.userService() }

    private val mainNavigationView: BottomNavigationView by lazy { findViewById(R.id.mainNavigationView)!! }

    /**
     * Starts as home even though no fragment exists yet, so replaceOrShow must also check that the
     * fragment is actually visible before skipping.
     */
    private var currentTag: String = FRAGMENT_HOME

    private val userAgreementManager = UserAgreementManager(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate, so the color is set before the base class sets up the
        // content.
        UIUtils.setStatusBarColor(this, resources.getColor(R.color.branding))
        super.onCreate(savedInstanceState)
        setTitle(R.string.app_name)
        basicActionBar.showBackButton = false

        // The listener must be attached before selecting home, because setting selectedItemId
        // calls onNavigationItemSelected, which adds the first fragment.
        mainNavigationView.setOnNavigationItemSelectedListener(this)
        mainNavigationView.selectedItemId = R.id.home
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only on first creation, so the agreement check repeats each
        // time the activity becomes visible.
        userAgreementManager.showAlertIfNeeded()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing or false extra leaves the current tab unchanged.
        if (intent?.getBooleanExtra(PARAM_GO_HOME, false) == true){
            mainNavigationView.selectedItemId = R.id.home
        }
    }

    /**
     * BottomNavigationView.OnNavigationItemSelectedListener
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.home ->{
                setTitle(R.string.app_name)
                replaceOrShow(FRAGMENT_HOME)
            }
            R.id.group ->{
                setTitle(R.string.group)
                replaceOrShow(FRAGMENT_GROUP)
            }
            R.id.mine ->{
                val hasLoggedIn = userService.hasLoggedIn()
                if (!hasLoggedIn){
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivity(intent)
                }else{
                    setTitle(R.string.mine)
                    replaceOrShow(FRAGMENT_USER)
                }
                // Returning false keeps the previous tab highlighted, so after logging in the user
                // must tap "mine" again to see it.
                return hasLoggedIn
            }
            R.id.report ->{
                setTitle(R.string.report)
                replaceOrShow(FRAGMENT_REPORT)
            }
        }
        // Returning true lets the navigation view mark the chosen item as selected.
        return true
    }

    private fun replaceOrShow(tag: String){
        // On the first call from onCreate, currentTag equals home but no fragment is found, so the
        // code falls through and adds HomeFragment.
        if (currentTag == tag){
            val fragment = supportFragmentManager.findFragmentByTag(currentTag)
            if (fragment?.isVisible == true){
                return
            }
        }

        val fragment = supportFragmentManager.findFragmentByTag(tag)
        val transaction = supportFragmentManager.beginTransaction()
        // After recreation, fragments restored by the fragment manager are found here by tag and
        // shown instead of being added twice.
        if (fragment == null){
            transaction.add(R.id.mainContainer, createFragment(tag), tag)
        }else{
            // Lifts the STARTED cap set when this fragment was last hidden, so it can resume
            // again.
            transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        }
        // A fragment just added in this transaction is not listed yet, so it is never hidden here.
        // Every other fragment is hidden and held at STARTED.
        supportFragmentManager.fragments.forEach{
            if (it.tag != tag){
                transaction.hide(it).setMaxLifecycle(it,Lifecycle.State.STARTED)
            }
        }
        // Lets the commit go through after state has been saved, for example from onNewIntent,
        // instead of throwing; such a change may be lost if the state is restored.
        transaction.commitAllowingStateLoss()

        currentTag = tag
    }

    private fun createFragment(tag: String):Fragment{
        // An unknown tag throws IllegalStateException through error().
        return when(tag){
            FRAGMENT_HOME -> HomeFragment()
            FRAGMENT_GROUP -> GroupFragment()
            FRAGMENT_USER -> UserFragment()
            FRAGMENT_REPORT -> ReportFragment()
            else -> error("Not support tag")
        }
    }

    /**
     * Works like tapping the home tab, because the selection goes through
     * onNavigationItemSelected.
     */
    fun selectHome(){
        mainNavigationView.selectedItemId = R.id.home
    }
}
