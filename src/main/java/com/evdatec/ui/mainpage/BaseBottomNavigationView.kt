/*
 * Builds a bottom navigation bar inside a FrameLayout. Init inflates the binding and reads three
 * attributes that decide which optional tabs exist. It then adds the account and scan-ticket items
 * and shows or hides the QR item. A tap first runs the matching stored click lambda; canNavigate
 * then decides whether the tab becomes selected. selectItem can swap the listener out for a
 * moment, so selecting a tab from code runs no click handler.
 */
package com.evdatec.ui.mainpage

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.getStyledAttributes
import databinding.ViewBaseBottomNavigationBinding

class BaseBottomNavigationView(
    context: Context,
    attributeSet: AttributeSet
) : FrameLayout(context, attributeSet) {

    /**
     * Assigned once in init and never cleared; every access still goes through safe calls.
     */
    private var binding: ViewBaseBottomNavigationBinding? = null

    /**
     * These defaults match the fallbacks in readAttributes, which overwrites all three before
     * initMenu reads them.
     */
    private var scanTicketEnabled: Boolean = false
    private var qrEnabled: Boolean = false
    private var accountEnabled: Boolean = true

    /**
     * No-ops until setClickHandlers runs, so earlier taps only return canNavigate.
     */
    private var onHomeClicked: () -> Unit = {}
    private var onActivityClicked: () -> Unit = {}
    private var onAccountClicked: () -> Unit = {}
    private var onScanTicketClicked: () -> Unit = {}
    private var onQrClicked: () -> Unit = {}

    init {
        binding = ViewBaseBottomNavigationBinding.inflate(LayoutInflater.from(context), this, true)
        initView(context, attributeSet)
    }

    /**
     * The order value comes from an integer resource, so that resource sets where the account item
     * sits among the other menu items.
     */
    private fun addAccountItem() {
        if (accountEnabled) {
            binding?.bottomNavigation?.menu?.add(
                0,
                R.id.navigation_my_account,
                context.resources.getInteger(R.integer.bottom_nav_my_account_order_index),
                context.getString(R.string.bottom_navigation_account_title)
            )?.setIcon(R.drawable.ic_your_account)
        }
    }

    private fun addScanTicketItem() {
        if (scanTicketEnabled) {
            binding?.bottomNavigation?.menu?.add(
                0,
                R.id.navigation_scan_ticket,
                context.resources.getInteger(R.integer.bottom_nav_scan_ticket_order_index),
                context.getString(R.string.bottom_navigation_scan_ticket_title)
            )?.setIcon(R.drawable.ic_scan_ticket)
        }
    }

    /**
     * readAttributes must run before initMenu, because the add and update steps read the flags it
     * sets.
     */
    private fun initView(context: Context, attributeSet: AttributeSet) {
        readAttributes(context, attributeSet)
        fixTextEllipsis()
        initMenu()
        setupListeners()
    }

    /**
     * Sets the disabled color on icon and label, and turns off both clickable and enabled so the
     * view ignores taps.
     */
    private fun disableTab(tab: BottomNavigationItemView) {
        tab.setIconTintList(ContextCompat.getColorStateList(
            context,
            R.color.colorBottomNavigationItemDisabled
        ))
        tab.setTextColor(
            ContextCompat.getColorStateList(
                context,
                R.color.colorBottomNavigationItemDisabled
            )
        )
        tab.isClickable = false
        tab.isEnabled = false
    }

    /**
     * Mirrors disableTab with the normal item color, so calling the two in turn restores the tab
     * fully.
     */
    private fun enableTab(tab: BottomNavigationItemView) {
        tab.setIconTintList(ContextCompat.getColorStateList(
            context,
            R.color.colorBottomNavigationItemColor
        ))
        tab.setTextColor(
            ContextCompat.getColorStateList(
                context,
                R.color.colorBottomNavigationItemColor
            )
        )
        tab.isClickable = true
        tab.isEnabled = true
    }

    private fun initMenu() {
        addAccountItem()
        addScanTicketItem()
        updateQrItem()
    }

    private fun setupListeners() {
        setItemSelectionListener()
    }

    /**
     * The show branch only sets the item visible because qrEnabled is true there.
     */
    private fun updateQrItem() {
        if (qrEnabled) {
            showQrItem()
        } else {
            hideQrItem()
        }
    }

    /**
     * The listener returns this value, so it decides whether a tapped tab becomes selected; the
     * click handler has already run either way. It is false only without a logged-in session while
     * the guest setting is on.
     */
    private val canNavigate: Boolean
        get() = Indigo.appServices.accountManager.isLoggedIn() || !Indigo.appServices.managerProvider.apiClient.isGuestPaymentEnabled

    /**
     * With no attributes set, the bar gets the account item, no scan-ticket item, and a hidden QR
     * item.
     */
    private fun readAttributes(context: Context, attributeSet: AttributeSet) {
        context.getStyledAttributes(
            attributeSet,
            R.styleable.BaseBottomNavigationView
        ) {
            accountEnabled = getBoolean(
                R.styleable.BaseBottomNavigationView_showAccountTab,
                true
            )
            scanTicketEnabled = getBoolean(
                R.styleable.BaseBottomNavigationView_showScanTicketTab,
                false
            )
            qrEnabled = getBoolean(
                R.styleable.BaseBottomNavigationView_showQRTab,
                false
            )
        }
    }

    /**
     * Accepts every selection without calling any handler; selectItem uses it while it changes
     * selectedItemId.
     */
    private fun clearItemSelectionListener() {
        binding?.bottomNavigation?.setOnItemSelectedListener { true }
    }

    /**
     * The menu view is taken as the first child of the bar. In each item view, the large label
     * loses its padding and both labels are ellipsized at the end instead of wrapping.
     */
    private fun fixTextEllipsis() {
        val bottomNavigationView =
            binding?.bottomNavigation?.getChildAt(0) as BottomNavigationMenuView?
        bottomNavigationView?.let { view ->
            val menuCount = view.childCount
            for (i in 0 until menuCount) {
                val menuItemView = view.getChildAt(i) as BottomNavigationItemView
                val textSpace = menuItemView.findViewById<View>(R.id.navigation_bar_item_large_label_view)
                (textSpace as? TextView)?.let { textView ->
                    textView.setPadding(0, 0, 0, 0)
                    textView.ellipsize = TextUtils.TruncateAt.END
                }
                val labelTextView =
                    menuItemView.findViewById<View>(R.id.navigation_bar_item_small_label_view) as? TextView
                labelTextView?.ellipsize = TextUtils.TruncateAt.END
            }
        }
    }

    private fun setTabEnabled(tab: BottomNavigationItemView, enabled: Boolean) {
        if (enabled) {
            enableTab(tab)
        } else {
            disableTab(tab)
        }
    }

    private fun setItemSelectionListener() {
        // Each known id runs its handler before returning canNavigate. Any other id only returns
        // canNavigate.
        binding?.bottomNavigation?.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    onHomeClicked.invoke()
                    canNavigate
                }
                R.id.navigation_activity -> {
                    onActivityClicked.invoke()
                    canNavigate
                }
                R.id.navigation_my_account -> {
                    onAccountClicked.invoke()
                    canNavigate
                }
                R.id.navigation_scan_ticket -> {
                    onScanTicketClicked.invoke()
                    canNavigate
                }
                R.id.navigation_qr -> {
                    onQrClicked.invoke()
                    canNavigate
                }
                else -> {
                    canNavigate
                }
            }
        }
    }

    /**
     * Hides the QR item; without the showQRTab attribute init hides it this way.
     */
    fun hideQrItem() {
        binding?.bottomNavigation?.menu?.findItem(R.id.navigation_qr)?.isVisible = false
    }

    /**
     * When needToClearListener is true, the no-op listener is in place while selectedItemId
     * changes and the real listener is restored afterwards. Example: selectItem(navigation_qr,
     * true, navigation_home) with QR hidden selects home and never calls onHomeClicked.
     */
    fun selectItem(itemId: Int, needToClearListener: Boolean, defaultTabId: Int?) {
        if (needToClearListener) {
            clearItemSelectionListener()
        }
        binding?.let {
            val menuItem = it.bottomNavigation.menu.findItem(itemId)
            // A missing item gives null here, so it falls back just like a hidden one. With a null
            // defaultTabId the current selection stays.
            if (menuItem?.isVisible == true) {
                it.bottomNavigation.selectedItemId = itemId
            } else defaultTabId?.let { defaultId -> it.bottomNavigation.selectedItemId = defaultId }
        }
        if (needToClearListener) {
            setItemSelectionListener()
        }
    }

    /**
     * Touches only the QR and activity tabs. A tab with no item view in the menu view is skipped.
     */
    fun setMyActivityAndQrTabsEnabled(enabled: Boolean) {
        (binding?.bottomNavigation?.menuView as BottomNavigationMenuView?)
            ?.let {
                val qrTab = it.findItemView(R.id.navigation_qr)
                qrTab?.let { tab ->
                    setTabEnabled(tab as BottomNavigationItemView, enabled)
                }

                val activityTab = it.findItemView(R.id.navigation_activity)
                activityTab?.let { tab ->
                    setTabEnabled(tab as BottomNavigationItemView, enabled)
                }
            }
    }

    /**
     * Replaces all five handlers at once, so a caller that needs only one must still pass the
     * other four.
     */
    fun setClickHandlers(
        onHomeClicked: () -> Unit,
        onActivityClicked: () -> Unit,
        onAccountClicked: () -> Unit,
        onScanTicketClicked: () -> Unit,
        onQrClicked: () -> Unit,
    ) {
        this.onHomeClicked = onHomeClicked
        this.onActivityClicked = onActivityClicked
        this.onAccountClicked = onAccountClicked
        this.onScanTicketClicked = onScanTicketClicked
        this.onQrClicked = onQrClicked
    }

    /**
     * Has no effect when showQRTab was false, so the QR item can never appear unless the layout
     * enabled it.
     */
    fun showQrItem() {
        if (qrEnabled) {
            binding?.bottomNavigation?.menu?.findItem(R.id.navigation_qr)?.isVisible = true
        }
    }
}
