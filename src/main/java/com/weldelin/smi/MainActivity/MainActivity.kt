/*
 * Runs the main screen: it reads the stored name, shop id and category, subscribes to the
 * "ServiceNow" messaging topic, and shows a dashboard fragment in fl_container. A category of
 * exactly "MLA" picks the MLA versions of both the toolbar menu and the drawer menu. Each drawer
 * choice swaps one fragment into that same container, and logout clears the preferences and opens
 * the login screen. The back key unwinds to the dashboard, then exits on a second press.
 * hideActionbar and frameCount let other code change the toolbar and the counter, but frameCount
 * works only after onCreate has set up its label.
 */
package com.weldelin.smi.MainActivity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.weldelin.greenexvendor.Login.MainActivityInteractor
import com.weldelin.greenexvendor.Login.MainActivityPresenter
import com.weldelin.greenexvendor.Login.MainActivityView
import com.weldelin.smi.Archives.ArchivesFragment
import com.weldelin.smi.DashBoard.DashboardFragment
import com.weldelin.smi.EditProfileOne.EditProfileOneFragment
import com.weldelin.smi.FeedData.MainActivityFeed
import com.weldelin.smi.FrameListFragment.FrameListFragment
import com.weldelin.smi.Login.LoginActivity
import com.weldelin.smi.Message.MessageFragment
import com.weldelin.smi.R
import com.weldelin.smi.Utils.PreferenceRequestHelper
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, MainActivityView {

    private lateinit var preferenceObj: PreferenceRequestHelper
    private lateinit var textframecount: TextView
    private lateinit var name: TextView
    /**
     * Filled from the "shopid" preference key, not a key named after users.
     */
    private var userid: String = ""
    private var category: String = ""
    private var username: String = ""

    private val presenter = MainActivityPresenter(this@MainActivity, MainActivityInteractor())

    /**
     * Set by the first back press on the dashboard, which arms the exit; a posted task clears it
     * 2000 ms later.
     */
    var doubleBackToExitPressedOnce:Boolean=false



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        preferenceObj = PreferenceRequestHelper(this)
        // Each lookup defaults to "", so a missing category counts as non-MLA and picks the
        // default menus.
        username = preferenceObj.getStringValue("name", "")
        userid = preferenceObj.getStringValue("shopid", "")
        category = preferenceObj.getStringValue("category", "")
        // This subscription is requested again on every onCreate, including recreation after
        // rotation.
        FirebaseMessaging.getInstance().subscribeToTopic("ServiceNow")

        // Not added to the back stack, so the first branch of onBackPressed never reverses this
        // transaction.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, DashboardFragment())
                .commit()

        findViewById<Toolbar?>(R.id.my_toolbar)?.title="SMI KERALA"
        setSupportActionBar(findViewById(R.id.my_toolbar))
        println(category + "......................cat")
        // equals is an exact, case-sensitive match, so "mla" or " MLA" gets the default menus.
        if (category.equals("MLA")){
            findViewById<Toolbar>(R.id.my_toolbar).inflateMenu(R.menu.home_menu_mla)
        }else{
            findViewById<Toolbar>(R.id.my_toolbar).inflateMenu(R.menu.home_menu)
        }

        //Navigation Drawer

        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        val navView: NavigationView = findViewById(R.id.nav_view)
        if (category.equals("MLA")){
            navView.inflateMenu(R.menu.activity_admin_drawer_mla)
        }else{
            navView.inflateMenu(R.menu.activity_admin_drawer)
        }


        val menuNav = navView.menu
        val navMenuItem = menuNav.findItem(R.id.nav_camp)

        // Both drawer menus must contain nav_camp with a TextView action view; otherwise findItem
        // returns null or the cast fails.
        textframecount = navMenuItem.actionView as TextView

        val header = navView.getHeaderView(0)

        name = header.findViewById<TextView>(R.id.txtName)
        name.text = username

        // The toggle ties the toolbar's drawer icon to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
                this, drawerLayout, findViewById(R.id.my_toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        navView.setNavigationItemSelectedListener(this)

    }

    /**
     * Any value other than "hide", including an empty string, makes the toolbar visible.
     */
    fun hideActionbar(status: String) {
        if (status == "hide") {
            findViewById<Toolbar>(R.id.my_toolbar).visibility = View.GONE
        } else {
            findViewById<Toolbar>(R.id.my_toolbar).visibility = View.VISIBLE
        }

    }

    /**
     * Calling this before onCreate has run throws, because textframecount is lateinit.
     */
    fun frameCount(count: String) {
        textframecount.text = count
    }

    /**
     * No transaction here calls addToBackStack, so each choice replaces the screen without
     * history. An unknown id still closes the drawer and returns true, which marks the item as
     * selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_home -> {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_container, DashboardFragment())
                        .commit()
            }
            R.id.nav_camp -> {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_container, FrameListFragment())
                        .commit()

            }
            R.id.nav_profile -> {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_container, EditProfileOneFragment())
                    .commit()
            }
            R.id.nav_alert -> {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_container, MessageFragment())
                        .commit()

            }
            R.id.nav_feed -> {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_container, MainActivityFeed())
                    .commit()
            }
            R.id.nav_archives -> {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_container, ArchivesFragment())
                    .commit()

            }
            R.id.nav_logout -> {
                logout()
            }
        }

        // Runs for logout too, so the drawer closes while the confirmation dialog opens.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }


    /**
     * Only "Yes" clears every stored preference, starts LoginActivity and finishes this activity
     * so back cannot return here; "No" just cancels the dialog.
     */
    private fun logout() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Message")
        builder.setMessage("Are you sure want to logout?")
        builder.setPositiveButton(HtmlCompat.fromHtml("<font color='#000'>Yes</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)) { dialog, which ->
            PreferenceRequestHelper(this@MainActivity).clear()
            val i = Intent(this@MainActivity, LoginActivity::class.java)
            startActivity(i)
            finish()
        }
        builder.setNegativeButton(HtmlCompat.fromHtml("<font color='#000'>No</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)) { dialog, which ->
            dialog.cancel()
        }
        builder.show()
    }

    /**
     * Logs shareCount only; messageCount is not read.
     */
    override fun onSuccess(messageCount: String, shareCount: String) {
        println(shareCount + "................share count")
    }

    override fun onError() {

    }

    override fun onBackPressed() {

        // Decides the branch by the fragment that fl_container holds now.
        val currentfragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fl_container)

        // Back stack entries are popped first. After that, any screen other than the dashboard
        // returns to the dashboard, so only back on the dashboard leaves, on a second press.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else if (currentfragment is DashboardFragment && !doubleBackToExitPressedOnce){
            this.doubleBackToExitPressedOnce = true
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show()

            Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
        }else if(currentfragment !is DashboardFragment ){
            // Any other screen goes straight to a fresh dashboard rather than leaving the app.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, DashboardFragment())
                .commit()
        } else{
            super.onBackPressed()
        }

    }
}
