/*
 * Hosts the app's navigation graph under a bottom navigation bar, and loads the OpenCV and
 * NativeImageProcessor native code at startup. onCreate inflates the layout, styles toasts, wires
 * the bar to the NavController, then observes the view model so the bar and its spacer show or
 * hide together. Each destination change is reported back to the view model as a tab switch.
 */
package org.bravevel.scanner

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import org.bravevel.scanner.databinding.ActivityMainBinding
import org.bravevel.scanner.models.BottomNavigationTab
import org.bravevel.scanner.viewmodel.MainViewModel
import org.opencv.android.OpenCVLoader

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

	private lateinit var navController: NavController

	private val mainViewModel: MainViewModel by viewModels()
	/**
	 * Created on first use from the main thread only, so no locking is needed.
	 */
	private val binding: ActivityMainBinding by lazy(LazyThreadSafetyMode.NONE) {
		ActivityMainBinding.inflate(layoutInflater)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Must run before setupBottomNav, which looks up the nav host fragment inside this layout.
		setContentView(binding.root)
		setupToasty()
		setupBottomNav()
		OpenCVLoader.initDebug()
		System.loadLibrary("NativeImageProcessor")
		mainViewModel.isBottomNavVisible.observe(this) {
			binding.navView.visibility = if (it) View.VISIBLE else View.GONE
			binding.bottomSpaceView.visibility = if (!it) View.GONE else View.VISIBLE
		}
	}

	private fun setupToasty() {
		// If the font cannot be loaded, Toasty keeps its default configuration.
		ResourcesCompat.getFont(this, R.font.manrope_bold)?.let {
			Toasty.Config.getInstance()
				.setGravity(Gravity.TOP)
				.setToastTypeface(it)
				.setTextSize(12)
				.allowQueue(false)
				.apply()
		}
	}

	private fun setupBottomNav() {
		val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
		navController = navHostFragment.navController
		// A null tint keeps each menu icon's own colors.
		binding.navView.itemIconTintList = null
		binding.navView.setupWithNavController(navController)
		navController.addOnDestinationChangedListener { _, destination, _ ->
			onBottomNavigationDestinationChanged(destination)
		}
	}

	private fun onBottomNavigationDestinationChanged(destination: NavDestination) {
		val tab = BottomNavigationTab.get(destination.id)
		mainViewModel.onBottomTabSwitched(tab)
	}
}
